/*
 * Runnable that reports a FileSaveRequest's outcome to its TaskCallback: onSuccess if succeeded is
 * true, otherwise onFailure, and nothing at all when the callback is null.
 */
package unnamed;

public final class FileSaveCallbackRunnable implements Runnable {

    final FileSaveRequest request;

    public FileSaveCallbackRunnable(FileSaveRequest paramFileSaveRequest) {
        this.request = paramFileSaveRequest;
    }

    @Override
    public final void run() {
        if (this.request.callback != null) {
            if (this.request.succeeded) {
                this.request.callback.onSuccess();
            } else {
                this.request.callback.onFailure();
            }
        }
    }
}
