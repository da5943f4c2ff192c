package unnamed;

import android.graphics.Color;
import android.os.Message;
import android.widget.ImageView;

import com.callenor.sos.R;
import com.callenor.sos.data.HttpRequestHandler;

/**
 * Replaces the view's image with the reload drawable on a transparent background. The request is
 * never vetoed.
 */
public final class ImageResetHandler extends HttpRequestHandler {

	/** Supplied image view. Must not be <code>null</code>. */
	final ImageView imageView;

	/**
	 * Create a new handler that resets an image view.
	 * @param imageView Position that will be reset.
	 */
	public ImageResetHandler(final ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public final boolean a(final Message request) {
		
		// always perform operation.
		return true;
	}
	
	@Override
	public final boolean b(final Message response) {
		
		// show the reload image on a transparent background.
		imageView.setImageResource(R.drawable.reload);
		imageView.setBackgroundColor(Color.TRANSPARENT);
		
		// always place image on view.
		return true;
	}

}
