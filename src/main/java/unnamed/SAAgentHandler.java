/*
 * Handler bound to the given looper; for each message it calls SAAgent.a with the agent and the
 * message's obj cast to Intent.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.sdk.accessory.SAAgent;

public final class SAAgentHandler extends Handler {

	final SAAgent agent;
	
	public SAAgentHandler(SAAgent agent, Looper looper) {
		super(looper);
		this.agent = agent;
	}

	@Override
	public final void handleMessage(Message message) {
		SAAgent.a(agent, (Intent) message.obj);
	}

}
