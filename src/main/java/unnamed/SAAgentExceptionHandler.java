/*
 * Uncaught-exception handler for an agent's thread. It renders the throwable's stack trace into a
 * string, then gets the application's adapter through the default accessor and releases it.
 */
package unnamed;

import com.samsung.accessory.api.SAAdapter;
import com.samsung.android.sdk.accessory.SAAdapterAccessor;
import com.samsung.android.sdk.accessory.SAAgent;
import com.samsung.android.sdk.accessory.SAException;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SAAgentExceptionHandler implements Thread.UncaughtExceptionHandler {

	final SAAgent agent;
	
	public SAAgentExceptionHandler(SAAgent agent) {
		this.agent = agent;
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		SAAgent.a();
		StringWriter localStringWriter = new StringWriter();
		PrintWriter localPrintWriter = new PrintWriter(localStringWriter);
		throwable.printStackTrace(localPrintWriter);
		localStringWriter.toString();
		localPrintWriter.close();
		SAAgent.a();
		// hand the application's adapter back to the accessor before the thread dies
		try {
			SAAdapter adapter = SAAdapterAccessor.getDefault().getAdapter(agent.getApplicationContext());
			SAAdapterAccessor.getDefault().release(adapter);
		} catch (SAException e) {
			e.printStackTrace();
		}
	}
}
