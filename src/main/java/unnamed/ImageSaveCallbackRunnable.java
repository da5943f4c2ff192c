/*
 * Runnable that reports an ImageSaveRequest's outcome to its TaskCallback: onSuccess or onFailure
 * by the succeeded flag that SaveImageToGalleryRunnable sets, and nothing when the callback is
 * null.
 */
package unnamed;

public final class ImageSaveCallbackRunnable implements Runnable {

    final ImageSaveRequest request;

    public ImageSaveCallbackRunnable(ImageSaveRequest paramImageSaveRequest) {
        this.request = paramImageSaveRequest;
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
