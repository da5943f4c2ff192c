/*
 * Image view whose height shrinks in proportion when it is offered less width than its layout
 * params ask for. A boolean styled attribute decides whether bitmaps pass through
 * ImageUtils.toRoundedCorners before display.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.callenor.sos.ColorArray;
import com.callenor.sos.util.ImageUtils;

public class MeasuredInParentImageView extends ImageView
{
	private final int defaultSize = 12;
	private int       layoutWidth;
	private int       layoutHeight;
	private boolean   grayscale;

	public MeasuredInParentImageView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		final TypedArray attratys = context.obtainStyledAttributes(attrs, ColorArray.leadingAttrs);
		// Index 0 is the first attribute in ColorArray.leadingAttrs; it defaults to false.
		grayscale = attratys.getBoolean(0, false);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		// MATCH_PARENT and WRAP_CONTENT are negative, so only fixed sizes take this path. Example:
		// params of 200x100 and an offered width of 150 give an exact height of 150 / 200 * 100 =
		// 75.
		if (layoutWidth > 0 && layoutHeight > 0) {
			final int desiredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
			if (desiredWidth < layoutWidth) {
				final int heightAdjust = (int) (((float) desiredWidth / layoutWidth) * layoutHeight);
				super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(heightAdjust, View.MeasureSpec.EXACTLY));
				return;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setImageBitmap(final Bitmap bm)
	{
		if (bm == null) {
			super.setImageBitmap(null);
		}
		else {
			final Bitmap bitmap = grayscale ? ImageUtils.toRoundedCorners(bm) : bm;
			super.setImageBitmap(bitmap);
		}
	}

	@Override
	public void setLayoutParams(final android.view.ViewGroup.LayoutParams params)
	{
		super.setLayoutParams(params);
		layoutWidth = params.width;
		layoutHeight = params.height;
	}
}
