/*
 * Flows child views left to right into wrapped lines and places the resulting block inside the
 * padding according to the gravity attribute. onMeasure measures each child, starts a new line
 * wherever the next child would overflow the content width, and stores the line count and total
 * content height in lineCount and gravity. onLayout depends on those two fields from the preceding
 * measure pass: it repeats the same line breaking and hands each finished line to layoutLine,
 * which sets the children's horizontal positions. Children must carry FrameLayout.LayoutParams,
 * whose margins count toward line width and height.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.callenor.sos.ColorArray;

public class FloatingLayout extends ViewGroup {
	/**
	 * Total height of all lines from the last onMeasure; onLayout uses it for CENTER_VERTICAL,
	 * BOTTOM and FILL_VERTICAL.
	 */
	private int gravity;
	private int lineCount;
	private int gravity2 = Gravity.TOP | Gravity.LEFT;
	
	/**
	 * With FILL_HORIZONTAL, also puts the equal gap before the first and after the last child of a
	 * line, not only between children.
	 */
	private boolean justify;

	public FloatingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, ColorArray.androidGravityAttrs);
		gravity2 = typedArray.getInt(0, gravity2);
		typedArray.recycle();
	}
	
	public FloatingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, ColorArray.androidGravityAttrs, defStyle, 0);
		gravity2 = typedArray.getInt(0, gravity2);
		typedArray.recycle();
	}
	
	/**
	 * Lays out children from viewIndex up to end (exclusive) as one line whose top is y; an empty
	 * range lays out nothing.
	 */
	private void layoutLine(int viewIndex, int end, int y) {
		int lineWidth = 0;
		int tallestViewHeight = 0;
		
		for (int i=viewIndex; i<end; i++) {
			View childView = getChildAt(i);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)childView.getLayoutParams();
			lineWidth += lp.leftMargin + childView.getMeasuredWidth() + lp.rightMargin;
			tallestViewHeight = Math.max(lp.topMargin + childView.getMeasuredHeight() + lp.bottomMargin, tallestViewHeight);
		}
		
		//compute first child view's position
		int x = getPaddingLeft();
		// Example: content width 300 and line width 200 start the line at paddingLeft + 50 for
		// CENTER_HORIZONTAL and at measuredWidth - paddingRight - 200 for RIGHT; LEFT and
		// FILL_HORIZONTAL start at the left padding.
		switch (gravity2 & Gravity.HORIZONTAL_GRAVITY_MASK) {
		case Gravity.CENTER_HORIZONTAL:
			x += ((getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) - lineWidth) / 2;
			break;
		case Gravity.RIGHT:
			x = getMeasuredWidth() - getPaddingRight() - lineWidth;
			break;
		case Gravity.LEFT:
			break;
		case Gravity.FILL_HORIZONTAL:
			break;
		}
		
		int dx = 0;
		// Leftover width is split into equal gaps, only for lines of two or more children.
		// Example: leftover 100 and three children give dx = 100 / 2 = 50; with justify it is 100
		// / 4 = 25, so the line starts 25 in. Integer division drops the remainder.
		if ((gravity2 & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL && end - viewIndex > 1) {
			int producersCount = 0;
			if (justify) producersCount += 2;   //space before the first and after the last child view
			dx = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - lineWidth) / (end - viewIndex - 1 + producersCount);
		}
		
		int spacer = 0;
		if (justify) spacer = dx;   //space before the first child view
		for (int i=viewIndex; i<end; i++) {  //layout child views
			View childView = getChildAt(i);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)childView.getLayoutParams();
			
			int xx = (x + spacer) + lp.leftMargin;
			childView.layout(xx, y, xx+childView.getMeasuredWidth(), y+childView.getMeasuredHeight());
			
			x += lp.leftMargin + childView.getMeasuredWidth() + lp.rightMargin;
			x += dx;   //this spacer is for FILL_HORIZONTAL
		}
	}
	
	public FrameLayout.LayoutParams createLayoutParams(AttributeSet attrs) {
		return new FrameLayout.LayoutParams(getContext(), attrs);
	}

	protected FrameLayout.LayoutParams createLayoutParams(android.view.ViewGroup.LayoutParams layoutParams) {
		  return new FrameLayout.LayoutParams(layoutParams);
	}
	
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
		return layoutParams instanceof FrameLayout.LayoutParams;
	}
	
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return createLayoutParams(attrs);
	}
	
	@Override
	protected LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams layoutParams) {
		return createLayoutParams(layoutParams);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int left = getPaddingLeft();
		final int right = getPaddingRight();
		final int top = getPaddingTop();
		final int bottom = getPaddingBottom();
		final int width = getMeasuredWidth() - left - right;
		final int height = getMeasuredHeight() - top - bottom;
		
		int lineWidth = 0;   //it has to be initialized to 0
		int lineHeight = 0;
		
		//compute the first line's y top
		int y = top;
		// Example: content height 400 and a line block of 250 put the first line at top + 75 for
		// CENTER_VERTICAL, and at measuredHeight - paddingBottom - 250 for BOTTOM.
		switch(gravity2 & Gravity.VERTICAL_GRAVITY_MASK) {
		case Gravity.TOP:
			break;
		case Gravity.CENTER_VERTICAL:
			y += (height - gravity) / 2;
			break;
		case Gravity.BOTTOM:
			y = getMeasuredHeight() - bottom - gravity;
			break;
		case Gravity.FILL_VERTICAL:
			break;
		}
		
		//compute dy (the y difference between the boundaries of neighboring lines)
		int dy = 0;
		if ((gravity2 & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
			int producersCount = 2;   //space above the first line and below the last line
			// Equal gaps above, between and below the lines. Example: 400 high, 250 of lines, two
			// lines: dy = 150 / 3 = 50, so the first line starts at top + 50.
			dy = (height - gravity) / (lineCount - 1 + producersCount);
			y += dy;   //the first line is also spaced from the top
		}
		
		int viewCount = getChildCount();
		int viewIndex = 0;
		for(int i=0; i<viewCount; i++) {
			View childView = getChildAt(i);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)childView.getLayoutParams();
			int w = lp.leftMargin + childView.getMeasuredWidth() + lp.rightMargin;
			// This break rule must stay identical to onMeasure's, or lineCount and gravity would
			// describe different lines. When the first child alone overflows, an empty line is
			// flushed before it.
			if (lineWidth + w > width) { //over over the right boundary of the line, so need to flow to the next line
				layoutLine(viewIndex, i, y);
				y += dy;   //this spacer is for FILL_VERTICAL
				y += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
				viewIndex = i;
			}
			lineWidth += w;
			lineHeight = Math.max(lp.topMargin + childView.getMeasuredHeight() + lp.bottomMargin, lineHeight);
		}
		// The last line is never flushed inside the loop, so it is placed here.
		layoutLine(viewIndex, viewCount, y);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		
		int lineCount = 1;

		//these four variables are used to compute the parent's width and height
		int maxLineWidth = 0;
		int maxLineHeight = 0;
		int lineWidth = 0;
		
		int lineHeight = 0;
		int viewCount = getChildCount();
		int y = 0;
		for(int i=0; i<viewCount; i++) {
			View childView = getChildAt(i);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)childView.getLayoutParams();
			// heightUsed is the current line's top, so children on later lines are offered less
			// height.
			measureChildWithMargins(childView, MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST), 0, MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST), y);
			
			int w = lp.leftMargin + childView.getMeasuredWidth() + lp.rightMargin;
			if (lineWidth + w > widthSize) {
				//line break
				lineWidth = 0;
				// A line's height is final only at the break, so y grows here.
				y += lineHeight;
				lineHeight = 0;
				lineCount++;
			}
			lineWidth += w;
			maxLineWidth = Math.max(lineWidth, maxLineWidth);
			
			int h = lp.topMargin + childView.getMeasuredHeight() + lp.bottomMargin;
			lineHeight = Math.max(h, lineHeight);   //height of the largest element in the line
		}
		// Tops of all earlier lines plus the last line's height; with no children this is 0 and
		// lineCount stays 1.
		maxLineHeight = y + lineHeight;
		this.lineCount = lineCount;
		gravity = maxLineHeight;
 
		int width = Math.max(getSuggestedMinimumWidth(), getPaddingLeft() + maxLineWidth + getPaddingRight());
		int height = Math.max(getSuggestedMinimumHeight(), getPaddingTop() + maxLineHeight + getPaddingBottom());
		// EXACTLY specs are kept as given; otherwise content plus padding is reported, but at
		// least the suggested minimum.
		setMeasuredDimension(
				MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : width,
				MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : height);
	}

	/**
	 * Stores the flag only; the change shows on the next layout pass.
	 */
	public void setJustify(boolean justify) {
		this.justify = justify;
	}

}
