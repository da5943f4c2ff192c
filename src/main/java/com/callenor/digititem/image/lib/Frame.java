/*
 * Holds one decoded frame: its rectangle within the image, its duration, its dispose mode and its
 * pixels. No Java code here sets the fields; drawFrame reads them to paint the frame.
 */
package com.callenor.digititem.image.lib;

import android.annotation.SuppressLint;

@SuppressWarnings("unused")
public final class Frame {
	private int frameIndex;
	private int x;
	private int y;
	private int width;
	private int height;
	private int duration;
	private int dispose;
	private int[] pixels;

	public final int getDuration() {
		return this.duration;
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getDispose() {
		return this.dispose;
	}

	public final int[] getPixels() {
		return this.pixels;
	}

	public final int getHeight() {
		return this.height;
	}

	public final int getX() {
		return this.x;
	}

	public final int getY() {
		return this.y;
	}
	
	@Override
	@SuppressLint("DefaultLocale")
	public final String toString() {
		// The last value is the length of the pixel array, or 0 when there are no pixels.
		return String.format("{x: %d, y: %d, width: %d, height: %d, \nframeIndex: %d, duration: %d, dispose: %d, frame: %d}\n",
				this.x, this.y, this.width, this.height, this.frameIndex, this.duration, this.dispose, this.pixels != null ? this.pixels.length : 0);
	}
}
