package unnamed;

import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.data.HttpRequestHandler;
import com.callenor.sos.util.ImageDisplayOptions;

/**
 * Request handler that never vetoes. With options present it may adjust the view's layout and
 * scale type and set an image resource. With null options the view is left untouched.
 */
public final class ImageLoadHandler3 extends HttpRequestHandler {

	/** Supplied display options. May be <code>null</code>. */
	final ImageDisplayOptions options;
	
	/** Supplied image view. Must not be <code>null</code>. */
	final ImageView imageView;
	
	/**
	 * Create a handler for fetching an image into a view with specified file
	 * data information and display options.
	 * @param image Image file data information.
	 * @param params Display settings.
	 * @param display Image view with display information.
	 */
	public ImageLoadHandler3(final HttpReqData image, final ImageDisplayOptions params,
			final ImageView display) {
		super(image);
		this.options = params;
		this.imageView = display;
	}

	@Override
	public final boolean a(final Message request) {
		
		// always continue.
		return true;
	}
	
	@Override
	public final boolean b(final Message response) {
		
		// if present, change display options of target view.
		if (null != this.options) {
			// Layout params and scale type change only when adjustBounds is set. A null scaleType
			// keeps the current one.
			if (this.options.adjustBounds) {
				final ViewGroup.LayoutParams p = this.imageView.getLayoutParams();
				p.width = this.options.maxHeight;
				p.height = this.options.padding;
				if (null != this.options.scaleType) {
					this.imageView.setScaleType(this.options.scaleType);
				}
			}
			
			// set image resource if present
			if (0 < this.options.maxWidth) {
				// Zero or a negative value leaves the current image in place.
				this.imageView.setImageResource(this.options.maxWidth);
			}
		}

		// always place image on view.
		return true;
	}

}
