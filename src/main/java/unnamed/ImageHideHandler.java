package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.data.HttpRequestHandler;

/**
 * Handler that never vetoes. When the request completes it hides the image view and queues a
 * follow-up task on the main thread.
 */
public final class ImageHideHandler extends HttpRequestHandler {

	/** Target view. May be <code>null</code>. */
	final ImageView imageView;
	
	/**
	 * Animation object handed to the follow-up task.
	 * May be <code>null</code>.
	 */
	final AnimationDrawable animation;
	
	/**
	 * Create a new handler that hides the view once the request completes.
	 * @param view Target container for operation.
	 * @param wave Animation for the follow-up task.
	 */
	public ImageHideHandler(final ImageView view,
			final AnimationDrawable wave) {
		this.imageView = view;
		this.animation = wave;
	}

	@Override
	public final boolean a(final Message msg) {
		// always begin operation
		return true;
	}
	
	@Override
	public final boolean b(final Message msg) {
		// always write the changes
		return true;
	}
	
	@Override
	protected final void c(final Message msg) {
		// The base completion runs first, before the view is hidden.
		super.c(msg);
		
		// if container is present, hide it.
		if (null != this.imageView) {
			this.imageView.setVisibility(View.GONE);

			// Posting runs the task after this call returns. With a null view nothing is posted
			// and the animation goes unused.
			GlobalApplication.getGlobalApplicationContext().getMainHandler().post(
					new StopTaskRunnable(this));
		}
	}

}
