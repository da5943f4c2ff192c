/*
 * requestLayout only marks this view for layout on the next pass instead of sending a layout
 * request up through its parents.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.util.AttributeSet;

public class LayoutSuppressingKillerImageView extends KillerImageView
{
	public LayoutSuppressingKillerImageView(final Context context)
	{
		super(context);
	}

	public LayoutSuppressingKillerImageView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void requestLayout()
	{
		forceLayout();
	}
}
