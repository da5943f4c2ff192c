/*
 * HTTP request handler that, on success, copies padding, maximum width and height, scale type and
 * the adjust-view-bounds flag from its display options onto its ImageView. Both success and
 * failure return true.
 */
package unnamed;

import android.os.Message;
import android.widget.ImageView;

import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.data.HttpRequestHandler;
import com.callenor.sos.util.ImageDisplayOptions;

/**
 * Applies the display options (padding, maximum size, scale type, bounds) to the view when the
 * image has loaded; every message is then passed on to the caller's handler in the request data.
 */
public final class ImageOptionsListener extends HttpRequestHandler {
    final ImageDisplayOptions options;
    final ImageView imageView;

    public ImageOptionsListener(HttpReqData reqData, ImageDisplayOptions options, ImageView imageView) {
        super(reqData);
        this.options = options;
        this.imageView = imageView;
    }

    @Override
    public final boolean handleSuccess(Message message) {
        // If either the options or the view is null, success leaves the view untouched.
        if (this.options != null && this.imageView != null) {
            // The same padding value is used on all four sides.
            this.imageView.setPadding(this.options.padding, this.options.padding, this.options.padding, this.options.padding);
            // A maximum of zero or less keeps the view's current limit; for example, maxWidth 0
            // skips setMaxWidth while maxHeight 200 still applies.
            if (this.options.maxWidth > 0) {
                this.imageView.setMaxWidth(this.options.maxWidth);
            }
            if (this.options.maxHeight > 0) {
                this.imageView.setMaxHeight(this.options.maxHeight);
            }
            if (this.options.scaleType != null) {
                this.imageView.setScaleType(this.options.scaleType);
            }
            // Unlike the size limits, adjustBounds is always applied, so a false value clears an
            // earlier true.
            this.imageView.setAdjustViewBounds(this.options.adjustBounds);
        }
        return true;
    }

    @Override
    public final boolean handleFailure(Message message) {
        // Failure changes nothing on the view.
        return true;
    }
}
