/*
 * Contract for turning a Bitmap into a BitmapDrawable with access to a Context, with one shared
 * BitmapDrawableCreator instance as the default implementation.
 */
package com.callenor.sos.image.rounded;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import unnamed.BitmapDrawableCreator;

public interface BitmapDrawableFactory
{
	/**
	 * Created once when the interface is initialized and shared by every caller.
	 */
	public static final BitmapDrawableFactory DEFAULT_FACTORY = new BitmapDrawableCreator();
	
	BitmapDrawable createDrawable(Context context, Bitmap bitmap);
}
