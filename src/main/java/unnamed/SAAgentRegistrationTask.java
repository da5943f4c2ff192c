/*
 * Runnable that asks the default accessor for the adapter matching the value SAAgent.a gives for
 * this agent; an SAException is printed, not rethrown.
 */
package unnamed;

import com.samsung.android.sdk.accessory.SAAdapterAccessor;
import com.samsung.android.sdk.accessory.SAAgent;
import com.samsung.android.sdk.accessory.SAException;

public class SAAgentRegistrationTask implements Runnable {

	final SAAgent agent;
	
	public SAAgentRegistrationTask(SAAgent agent) {
		this.agent = agent;
	}
	
	@Override
	public void run() {
		try {
			SAAdapterAccessor.getDefault().getAdapter(SAAgent.a(agent));
		} catch (SAException e) {
			e.printStackTrace();
		}
	}

}
