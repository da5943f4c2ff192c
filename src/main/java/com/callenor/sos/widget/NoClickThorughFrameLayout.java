/*
 * Frame layout that consumes every touch event reaching its own onTouchEvent, so taps on empty
 * areas never pass to views behind it, while children still get touches first.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class NoClickThorughFrameLayout extends FrameLayout
{
	public NoClickThorughFrameLayout(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	public NoClickThorughFrameLayout(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev)
	{
		return true;
	}
}
