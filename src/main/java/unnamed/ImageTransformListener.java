/*
 * Request handler bound to one ImageView: success makes the view visible, failure removes its
 * drawable, and both return true.
 */
package unnamed;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.callenor.sos.data.HttpRequestHandler;

/**
 * Handler of a circle-cropped image load: the view is shown once the image arrives and cleared
 * when the load fails, so no stale picture stays.
 */
public final class ImageTransformListener extends HttpRequestHandler {
    final ImageView view;

    public ImageTransformListener(ImageView view) {
        this.view = view;
    }

    @Override
    public final boolean handleSuccess(Message message) {
        this.view.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public final boolean handleFailure(Message message) {
        // Failure leaves the visibility as it was and changes only the image.
        this.view.setImageDrawable(null);
        return true;
    }
}
