/*
 * HttpRequestHandler that reports every success and failure message as handled by returning true,
 * and on finish hides the given ImageView.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.callenor.sos.data.HttpRequestHandler;

public final class ImageLoadHandler extends HttpRequestHandler {

    final Drawable placeholder;
    final ImageView imageView;

    public ImageLoadHandler(Drawable paramDrawable, ImageView imageView) {
        this.placeholder = paramDrawable;
        this.imageView = imageView;
    }

    @Override
    public final boolean handleSuccess(Message paramMessage) {
        boolean bool = true;
        return bool;
    }

    @Override
    public final boolean handleFailure(Message paramMessage) {
        boolean bool = true;
        return bool;
    }

    @Override
    protected final void onFinish(Message paramMessage) {
        super.onFinish(paramMessage);
        // The view is set to GONE only when both a placeholder drawable and a view were supplied;
        // the placeholder is only tested here, never drawn.
        if ((this.placeholder != null) && (this.imageView != null)) {
            this.imageView.setVisibility(View.GONE);
        }
    }
}
