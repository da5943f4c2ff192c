/*
 * Base for playback steps that belong to one animation frame, keeping the frame whose display
 * scheduled them.
 */
package unnamed;

/**
 * A playback step posted on the main handler for one frame of an AnimatedItemImageView.
 */
public abstract class FrameTask implements Runnable {
	/** The frame whose display schedules this step. */
	public final int index;

	protected FrameTask(int index) {
		this.index = index;
	}
}
