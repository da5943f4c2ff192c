/*
 * A ViewPager subclass with no behaviour of its own; both constructors only forward to the
 * superclass.
 */
package com.callenor.sos.widget.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the main tabs; its pages come from a LazyFragmentPagerAdapter.
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
