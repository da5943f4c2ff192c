/*
 * Wraps each bitmap in a RoundedBitmapDrawable built from the context's resources, applying one
 * fixed corner radius.
 */
package com.callenor.sos.image.rounded;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Creates bitmap drawables with rounded corners using {@link RoundedBitmapDrawable}.
 */
public final class RoundedBitmapFactory implements BitmapDrawableFactory
{
	/**
	 * The radius is set once in the constructor and reused for every drawable this factory
	 * creates.
	 */
	private int radius;

	public RoundedBitmapFactory(int radius)
	{
		this.radius = radius;
	}
	
	@Override
	public final BitmapDrawable createDrawable(Context context, Bitmap bitmap)
	{
		return new RoundedBitmapDrawable(context.getResources(), bitmap, radius);
	}
}
