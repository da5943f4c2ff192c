/*
 * Adapts a plain Runnable to a dialog button listener; the dialog and the which index are ignored,
 * so one instance can serve any button.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Runs the given action when the button is clicked; a null action makes the click do nothing.
 */
public final class RunnableClickListener3 implements DialogInterface.OnClickListener {
    private final Runnable action;

    public RunnableClickListener3(Runnable action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.action != null) {
            this.action.run();
        }
    }
}
