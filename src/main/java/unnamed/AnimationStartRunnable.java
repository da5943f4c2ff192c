package unnamed;

import android.graphics.drawable.AnimationDrawable;

public final class AnimationStartRunnable implements Runnable {

	/** Supplied animation object. Must not be <code>null</code>. */
	final AnimationDrawable animation;

	/**
	 * Create a new animation task for specified object.
	 * @param animation Animation task provider.
	 */
	public AnimationStartRunnable(final AnimationDrawable animation) {
		this.animation = animation;
	}

	@Override
	public final void run() {
		// There is no null check, so a null animation throws NullPointerException. Use
		// AnimationStartIfPresent when it may be null.
		animation.start();
	}

}
