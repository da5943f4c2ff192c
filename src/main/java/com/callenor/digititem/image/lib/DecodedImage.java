/*
 * Wraps an ImageDecode and passes on its size, frame count, loop count and flags. It adds a
 * per-image frame cache and a display density that the caller sets. Only create attaches a
 * decoder, since the field is private, so an instance built with the bare constructor has none.
 */
package com.callenor.digititem.image.lib;

import android.os.Build;

import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("unused")
public final class DecodedImage {
	private ImageDecode decoder;
	private int density;
	private ConcurrentHashMap<Integer, Frame> frameCache;
	
	DecodedImage() {}
	
	static DecodedImage create(ImageDecode decoder) {
		DecodedImage instance = new DecodedImage();
		instance.decoder = decoder;
		
		return instance;
	}
	
	public final int getFrameCount() {
		return this.decoder.getFrameCount();
	}
	
	public final void setDensity(int density) {
		this.density = density;
	}
	
	public final Frame getFrame(int frameIndex) {
		// On API 8 and lower every call goes straight to the decoder, with no caching.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			return this.decoder.getFrame(frameIndex);
		} else {
			if (this.frameCache == null) {
				// The map is created on first use and sized to the frame count; a
				// ConcurrentHashMap lets concurrent callers read and fill it.
				this.frameCache = new ConcurrentHashMap<Integer, Frame>(this.decoder.getFrameCount());
			}
			
			Integer key = Integer.valueOf(frameIndex);
			Frame frame = this.frameCache.get(key);
			if (frame == null) {
				// The decoder sets a new frame object on each call, so each index caches its own.
				frame = this.decoder.getFrame(frameIndex);
				// ConcurrentHashMap does not accept null values, so the decoder must return a
				// frame here.
				this.frameCache.put(key, frame);
			}
			
			return frame;
		}
	}
	
	public final int getDensity() {
		return this.density;
	}
	
	public final int getWidth() {
		return this.decoder.getWidth();
	}
	
	public final int getHeight() {
		return this.decoder.getHeight();
	}
	
	public final boolean isAnimated() {
		return this.decoder.isAnimated();
	}
	
	public final int getLoopCount() {
		return this.decoder.getLoopCount();
	}
	
	public final boolean isLoaded() {
		return this.decoder.isLoaded();
	}
	
	public final void clearFrameCache() {
		// The map itself is kept, so later getFrame calls fill it again.
		if (this.frameCache != null) {
			if (!this.frameCache.isEmpty()) {
				this.frameCache.clear();
			}
		}
	}
	
	final int getBackgroundColor() {
		return this.decoder.getBackgroundColor();
	}
	
}
