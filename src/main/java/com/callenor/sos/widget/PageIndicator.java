/*
 * A page indicator is simply a ViewPager page-change listener.
 */
package com.callenor.sos.widget;

import android.support.v4.view.ViewPager.OnPageChangeListener;

public interface PageIndicator extends OnPageChangeListener
{
}
