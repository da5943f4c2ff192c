/*
 * A horizontal row of ImageViews, one per page, all using the same drawable. Only the dot of the
 * current page is set selected, so a state-list drawable can draw it differently. setResourceId
 * must come before setCount, because the dots read the id when they are made.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of page dots under a ViewPager: one dot per page drawn with the given drawable, the dot
 * of the current page in its selected state.
 */
public class ViewPagerIndicator extends LinearLayout {

    /**
     * 0 until set; dots made before that get no image.
     */
    private int resourceId;
    private int current;

    public ViewPagerIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** The drawable of a dot; its selected state marks the current page. */
    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setCount(int count) {
        removeAllViews();
        // 3 dp in pixels: on a screen with density 2.0 that is 6 px on each side.
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(resourceId);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(dot, params);
        }
        // Keeps the current page in range: with 3 pages and a stored page of 5 it becomes 2, and
        // with 0 pages it becomes 0.
        setCurrentPage(Math.min(current, Math.max(count - 1, 0)));
    }

    public void setCurrentPage(int page) {
        current = page;
        for (int i = 0; i < getChildCount(); i++) {
            // A page out of range is still stored but selects no dot.
            getChildAt(i).setSelected(i == page);
        }
    }
}
