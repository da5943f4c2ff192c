/*
 * Pager for an image gallery that uses a 30 dp page margin and stops paging while more than one
 * finger is down or flipping is turned off.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.callenor.sos.compatibility.APICompatibility;

public class ImageGalleryViewPager extends ExtendedViewPager {

	private boolean flipEnabled = true;

	public ImageGalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyPageMargin();
	}
	
	private void applyPageMargin() {
		// 30 dp in pixels by screen density; density 2 gives 60 px.
		float dp = 30;
		float scale = getContext().getResources().getDisplayMetrics().density;
		setPageMargin((int)(dp * scale));
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
        // A move with two or more pointers, or any move while flipping is off, is neither
        // intercepted here nor handled in onTouchEvent, so the pager does not scroll.
        if (event.getAction() == MotionEvent.ACTION_MOVE  && (APICompatibility.getInstance().getPointerCount(event) > 1 || !flipEnabled)) return false;
        return super.onInterceptTouchEvent(event);
    }
    
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE  && (APICompatibility.getInstance().getPointerCount(event) > 1 || !flipEnabled)) return false;
        return super.onTouchEvent(event);
    }

	public void setFlipEnabled(boolean enabled) {
        flipEnabled = enabled;
    }
	
}
