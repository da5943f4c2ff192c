/*
 * Rescales a tile bitmap by the current scale factor, cropping a half-size window first when an
 * offset is given; subclasses supply draw. getScale reads the factor under the object lock, and
 * one bounds rectangle is reused per instance.
 */
package com.nhn.android.maps.tile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import com.nhn.android.maps.geo.GridPoint;

public abstract class BitmapScaler
{
	public abstract void draw(TileBitmap bitmap);


	private float scale = 1.0f;

	private final RectF bounds = new RectF();

	public final float getScale()
	{
		synchronized (this)
		{
			return this.scale;
		}
	}

	public final Bitmap scaleBitmap(Bitmap srcBitmap, GridPoint offset, Bitmap.Config format)
	{
		if (srcBitmap != null)
		{
			float scale = getScale();

			// The source is returned as is when the scale is about 1 and there is no non-negative
			// offset; otherwise a new bitmap is drawn.
			if (!FloatUtils.nearlyEqual(scale, 1.0f) || (offset != null && offset.x >= 0 && offset.y >= 0))
			{
				// Casting truncates, e.g. a 256 by 256 bitmap at scale 1.5 gives a 384 by 384
				// target.
				int width = (int)(srcBitmap.getWidth() * scale);
				int height = (int)(srcBitmap.getHeight() * scale);

				Bitmap.Config config = srcBitmap.getConfig();
				if (config == null)
				{
					config = format;
				}

				Bitmap newBitmap = Bitmap.createBitmap(width, height, config);
				Canvas canvas = new Canvas(newBitmap);

				// Source region: a half-size window starting at the offset
				Rect src = null;
				if (offset != null && offset.x >= 0 && offset.y >= 0)
				{
					src = new Rect();
					// Example: a 256 high source with offset.y 40 gives top 88 and bottom 216, a
					// window half the source's height and width.
					src.top = srcBitmap.getHeight() / 2 - offset.y;
					src.bottom = src.top + srcBitmap.getHeight() / 2;
					src.left = offset.x;
					src.right = src.left + srcBitmap.getWidth() / 2;
				}
				this.bounds.set(0, 0, width, height);

				Paint paint = new Paint();
				paint.setFilterBitmap(true);

				canvas.drawBitmap(srcBitmap, src, this.bounds, paint);

				srcBitmap = newBitmap;
			}
		}
		return srcBitmap;
	}
}
