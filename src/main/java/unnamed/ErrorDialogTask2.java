/*
 * When run, shows CustomErrorDialog's retry dialog with an ErrorDialogCallback. When the dialog
 * invokes that callback, it runs this task's callback, if one was given.
 */
package unnamed;

import com.callenor.sos.application.DirectoryManager;
import com.callenor.sos.util.CustomErrorDialog;

public final class ErrorDialogTask2 implements Runnable
{
    final DirectoryManager manager;
    final Runnable callback;

    public ErrorDialogTask2(DirectoryManager manager, Runnable runnable)
    {
        this.manager = manager;
        this.callback = runnable;
    }

    @Override
    public final void run()
    {
        CustomErrorDialog.showRetryDialog(new ErrorDialogCallback(this));
    }
}
