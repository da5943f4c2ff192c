/*
 * Decodes a GIF or WebP file through the native method chosen by format. decode records the path
 * and makes a first native call with -1. getFrame then makes one call per frame index and returns
 * frameInfo. No Java code here assigns frameInfo, the size or the flags, so they hold whatever is
 * read after those calls. Every native call holds the static LOCK, so only one runs at a time
 * across all instances.
 */
package com.callenor.digititem.image.lib;

import android.text.TextUtils;

public final class ImageDecode {
	private int backgroundColor;
	private Frame frameInfo;
	private String path;
	private int frameCount;
	private boolean animated;
	private boolean loaded;
	private int height;
	private int loopCount;
	private int width;
	private ImageFormat format;
	
	private static final Object LOCK = new Object();
	
	private ImageDecode() {}
	
	@SuppressWarnings("unused")
	private ImageDecode(ImageFormat format) {
		this.format = format;
	}
	
	public static DecodedImage decode(String path, ImageFormat format) {
		ImageDecode decoder = new ImageDecode(format);
		decoder.decodeSource(path);
		
		return DecodedImage.create(decoder);
	}
	
	private void decodeSource(String path) {
		synchronized (this) {
			this.path = path;
			synchronized (LOCK) {
				// A null format throws NullPointerException in this switch, and NONE matches no
				// case, so no native call is made.
				switch (format) {
					case WEBP:
						nativeWebpImageDecode(path, -1, true);
						break;
					case GIF:
						nativeGifImageDecode(path, -1, true);
						break;
				}
			}
		}
	}
	
	private native void nativeWebpImageDecode(String path, int flag, boolean load_data);
	private native void nativeGifImageDecode(String path, int flag, boolean load_data);
	
	public final Frame getFrame(int frameIndex) {
		// Returns null if decodeSource never ran or was given an empty path.
		if (TextUtils.isEmpty(path)) return null;
		
		synchronized (LOCK) {
			switch (format) {
				case WEBP:
					nativeWebpImageDecode(path, frameIndex, true);
					break;
				case GIF:
					nativeGifImageDecode(path, frameIndex, true);
					break;
			}
		}
		
		return frameInfo;
	}

	final int getWidth() {
		return width;
	}
	
	final int getHeight() {
		return height;
	}
	
	final int getBackgroundColor() {
		return backgroundColor;
	}
	
	final boolean isAnimated() {
		return animated;
	}
	
	final boolean isLoaded() {
		return loaded;
	}

	final int getFrameCount() {
		return frameCount;
	}
	
	final int getLoopCount() {
		return loopCount;
	}
}
