/*
 * Frame step that, while the view is still animating, calls advanceAnimation with the next frame
 * index, the frame total, the loop count and the loop limit it was built with.
 */
package unnamed;

import com.callenor.digititem.image.lib.AnimatedItemImageView;

/**
 * Runs after frame index has been shown for its duration and moves playback on to the next frame.
 */
public final class NextFrameTask extends FrameTask {
	final AnimatedItemImageView view;
	final int nextFrame;
	final int totalFrames;
	final int loopCount;
	final int loopLimit;

	public NextFrameTask(AnimatedItemImageView view, int index, int nextFrame, int totalFrames, int loopCount, int loopLimit) {
		super(index);
		this.view = view;
		this.nextFrame = nextFrame;
		this.totalFrames = totalFrames;
		this.loopCount = loopCount;
		this.loopLimit = loopLimit;
	}

	@Override
	public final void run() {
		// Once the animation has stopped, a queued step does nothing, so a late post cannot start
		// playback again.
		if (AnimatedItemImageView.isAnimating(view)) {
			AnimatedItemImageView.advanceAnimation(view, nextFrame, totalFrames, loopCount, loopLimit);
		}
	}
}
