/*
 * A BitmapDrawable that paints its bitmap through a BitmapShader clipped to a rounded rectangle.
 * onBoundsChange stretches the bitmap to fill the bounds and stores them in rect, and draw fills
 * that rect with corners of cornerRadius. create picks this class only for a positive radius and
 * otherwise returns a plain BitmapDrawable.
 */
package com.callenor.sos.image.rounded;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import com.callenor.sos.application.GlobalApplication;

public final class RoundedBitmapDrawable extends BitmapDrawable
{
	protected final RectF rect;
	protected final Paint paint;
	protected final int cornerRadius;
	
	private final BitmapShader shader;
	private final Matrix shaderMatrix;
	
	public RoundedBitmapDrawable(Resources res, Bitmap bitmap, int radius)
	{
		super(res, bitmap);
		cornerRadius = radius;
		
		// CLAMP repeats edge pixels outside the bitmap, though the matrix set in onBoundsChange
		// maps the bitmap exactly onto the bounds.
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shaderMatrix = new Matrix();
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setShader(shader);
		rect = new RectF();
	}
	
	public static BitmapDrawable create(Bitmap bm, int cornerRadius)
	{
		if (cornerRadius > 0)
		{
			// Resources come from the global application, so callers need no Context.
			return new RoundedBitmapDrawable(GlobalApplication.getGlobalApplicationContext().getResources(), bm, cornerRadius);
		}
		else
		{
			return new BitmapDrawable(GlobalApplication.getGlobalApplicationContext().getResources(), bm);
		}
	}
	
	@Override
	public final void draw(Canvas canvas)
	{
		// The same radius is used on both axes. Before bounds are first set, rect is empty and
		// nothing visible is drawn.
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
	}
	
	@Override
	public final int getOpacity()
	{
		// The rounded corners leave transparent pixels, so the drawable is never reported opaque.
		return PixelFormat.TRANSLUCENT;
	}
	
	@Override
	protected final void onBoundsChange(Rect r)
	{
		rect.set(r);
		
		shaderMatrix.set(null);
		// FILL stretches each axis independently, e.g. a 100×50 bitmap in 200×200 bounds is scaled
		// 2× across and 4× down.
		shaderMatrix.setRectToRect(new RectF(0, 0, getBitmap().getWidth(), getBitmap().getHeight()), rect, Matrix.ScaleToFit.FILL);
		shader.setLocalMatrix(shaderMatrix);
	}
	
	@Override
	public final void setAlpha(int alpha)
	{
		// Skips the redraw when the alpha is unchanged.
		if (alpha != paint.getAlpha())
		{
			paint.setAlpha(alpha);
			invalidateSelf();
		}
	}
	
	@Override
	public final void setColorFilter(ColorFilter cf)
	{
		paint.setColorFilter(cf);
		invalidateSelf();
	}
}
