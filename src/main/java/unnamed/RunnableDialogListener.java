/*
 * Adapts a Runnable to a dialog button listener: any click runs it, whatever the button, and a
 * null runnable makes the click do nothing here.
 */
package unnamed;

import android.content.DialogInterface;

public class RunnableDialogListener implements android.content.DialogInterface.OnClickListener {

    private final Runnable callback;

    public RunnableDialogListener(Runnable runnable) {
        callback = runnable;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        if (callback != null) {
            callback.run();
        }
    }

}
