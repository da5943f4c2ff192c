package unnamed;

import android.graphics.drawable.AnimationDrawable;

/**
 * Null-tolerant version of AnimationStartRunnable. With no animation supplied, running does
 * nothing.
 */
public final class AnimationStartIfPresent implements Runnable {

    /** Supplied animation object. May be <code>null</code>. */
    final AnimationDrawable animation;

    /**
     * Create a new animation task for specified object.
     * @param animation Animation task provider.
     */
    public AnimationStartIfPresent(final AnimationDrawable animation) {
        this.animation = animation;
    }

    @Override
    public final void run() {
        if (null != this.animation) {
            this.animation.start();
        }
    }

}
