/*
 * Runnable that calls NetworkTool.runPing on the running thread and sends the resulting String to
 * the handler as the message obj with what set to 0, so the reply is handled on the handler's
 * thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.callenor.sos.util.NetworkTool;

public final class SendMessageRunnable implements Runnable {

    final Context context;
    final Handler handler;

    public SendMessageRunnable(Context paramContext, Handler handler) {
        this.context = paramContext;
        this.handler = handler;
    }

    @Override
    public final void run() {
        String runPing = NetworkTool.runPing();
        this.handler.sendMessage(Message.obtain(this.handler, 0, runPing));
    }
}
