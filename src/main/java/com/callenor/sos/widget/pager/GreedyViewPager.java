/*
 * A ViewPager that installs a GreedyPageChangeListener on the superclass in each constructor and
 * diverts later setOnPageChangeListener calls into its own field. Other code reads that field
 * through getPageChangeListener.
 */
package com.callenor.sos.widget.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import unnamed.GreedyPageChangeListener;

/**
 * A pager inside a scrolling parent that keeps the swipe to itself while a page is dragged or
 * settles. Page change listeners set on it are still told every change.
 */
public class GreedyViewPager extends ViewPager {

    private OnPageChangeListener pageChangeListener;

    public GreedyViewPager(Context context) {
        super(context);
        super.setOnPageChangeListener(new GreedyPageChangeListener(this));
    }

    public GreedyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPageChangeListener(new GreedyPageChangeListener(this));
    }

    public static OnPageChangeListener getPageChangeListener(GreedyViewPager pager) {
        return pager.pageChangeListener;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Does not call super, so the superclass keeps the listener installed by the constructor.
        pageChangeListener = listener;
    }
}
