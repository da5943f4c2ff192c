/*
 * Button that centres its left or right icon and its text together as one group.
 * setCompoundDrawablesWithIntrinsicBounds records the icon's side and width, readAttributes sets
 * the gap between icon and text, and onLayout recomputes the padding from the current text on
 * every layout.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.callenor.sos.ColorArray;

import unnamed.SwipeDirection;

public class IconButton extends Button {
	
	protected int iconWidth;
	
	protected int iconPadding;
	
	protected SwipeDirection iconSide;
	
	Rect textBounds = new Rect();
	
	public IconButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Default gap, replaced by readAttributes with the styled dimension or 0.
		iconPadding = 3;
		readAttributes(context, attrs);
	}
	
	public IconButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		iconPadding = 3;
		readAttributes(context, attrs);
	}
	
	protected void readAttributes(Context context, AttributeSet attrs) {
		if (textBounds == null) {
			textBounds = new Rect();
		}
		TypedArray typedArray = context.obtainStyledAttributes(attrs, ColorArray.borderAttrs);
		int padding = typedArray.getDimensionPixelSize(0, 0);
		typedArray.recycle();
		setIconPadding(padding);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		Paint p = getPaint();
		String s = getText().toString();
		p.getTextBounds(s, 0, s.length(), textBounds);
		int w = iconWidth + iconPadding + textBounds.width();
		
		// Example: width 200, icon 24, gap 6 and text 70 make a 100-wide group, so pw = 50 and the
		// drawable padding becomes -44.
		int pw = (int)(((double)getWidth()) / 2.0  - ((double)w) / 2.0);
		setCompoundDrawablePadding(-pw+iconPadding);
		// NONE keeps the current padding.
		switch(iconSide) {
		case LEFT:
			setPadding(pw, getPaddingTop(), getPaddingRight(), getPaddingBottom());
			break;
		case RIGHT:
			setPadding(getPaddingLeft(), getPaddingTop(), pw, getPaddingBottom());
			break;
		}
	}
	
	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
		
		// A left icon takes precedence over a right one; top and bottom icons are not tracked.
		if (left != null) {
			iconWidth = left.getIntrinsicWidth();
			iconSide = SwipeDirection.LEFT;
		} else if(right != null) {
			iconWidth = right.getIntrinsicWidth();
			iconSide = SwipeDirection.RIGHT;
		} else {
			iconSide = SwipeDirection.NONE;
		}
		requestLayout();
	}
	
	public void setIconPadding(int pixel) {
		iconPadding = pixel;
		requestLayout();
	}
	
}
