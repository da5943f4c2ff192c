package unnamed;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * Animation listener for posting completion messages.
 * @see android.view.animation.Animation.AnimationListener
 */
public final class AnimationEndListener implements Animation.AnimationListener {

	/** Message display handler. */
	final Handler handler;

	/**
	 * Create a new message provider for specified messaging gateway.
	 * @param messageHandler Messaging interface.
	 */
	public AnimationEndListener(final Handler messageHandler) {
		// May be null. In that case end events are dropped.
		this.handler = messageHandler;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		if (null != handler) {
			// Sends a message with what set to 0 only on end. Start and repeat callbacks do
			// nothing.
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}

}
