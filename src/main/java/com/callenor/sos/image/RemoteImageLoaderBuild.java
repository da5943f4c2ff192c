/*
 * Collects ImageLoader options; only the placeholder is required. The defaults are ARGB_8888, the
 * default drawable factory, no fade, no key, callback or scale type, and useResolution off. build
 * passes the builder to the ImageLoader constructor, which copies each field. Changing the builder
 * afterwards therefore does not affect loaders already built.
 */
package com.callenor.sos.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.callenor.sos.image.rounded.BitmapDrawableFactory;

public final class RemoteImageLoaderBuild {
	Bitmap.Config config = Bitmap.Config.ARGB_8888;
	boolean fadeIn;
	BitmapDrawableFactory transition = BitmapDrawableFactory.DEFAULT_FACTORY;
	String key;
	ImageLoadCallback callback;
	ImageView.ScaleType scaleType;
	final Drawable placeholder;
	boolean useResolution;
	
	public RemoteImageLoaderBuild(Drawable placeholder) {
		this.placeholder = placeholder;
	}

	public final RemoteImageLoaderBuild setConfig(Bitmap.Config config) {
		this.config = config;
		return this;
	}

	public final RemoteImageLoaderBuild setCallback(ImageLoadCallback callback) {
		this.callback = callback;
		return this;
	}
	
	/**
	 * When the key equals Actions.deletable, tryLoad treats each request's key as a file path. Any
	 * other value is passed to ResourceRepository.getFile.
	 */
	public final RemoteImageLoaderBuild setKey(String key) {
		this.key = key;
		return this;
	}
	
	public final ImageLoader build() {
		return new ImageLoader(this);
	}

	public final RemoteImageLoaderBuild setFadeIn() {
		this.fadeIn = true;
		return this;
	}

}
