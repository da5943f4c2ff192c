/*
 * When invoked, runs the owning ErrorDialogTask2's callback, and does nothing if that callback is
 * null.
 */
package unnamed;

final class ErrorDialogCallback implements Runnable
{
    final ErrorDialogTask2 owner;

    ErrorDialogCallback(ErrorDialogTask2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        if (this.owner.callback != null)
        {
            this.owner.callback.run();
        }
    }
}
