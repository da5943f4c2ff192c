/*
 * Shows the intro screen: a ViewPager whose adapter and page-change listener both receive this
 * activity, with a page indicator beside it.
 */
package com.callenor.sos.activity.intro;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.callenor.sos.R;
import com.callenor.sos.activity.BaseFragmentActivity;
import com.callenor.sos.widget.ViewPagerIndicator;

import unnamed.IntroPageChangeListener;
import unnamed.IntroPagerAdapter;

public class IntroActivity extends BaseFragmentActivity {

    private ViewPager viewPager;

    private ViewPagerIndicator indicator;

    /**
     * Static access to the indicator, which stays null until onCreate has run.
     */
    public static ViewPagerIndicator getIndicator(
            IntroActivity activity) {
        return activity.indicator;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.view_intro);

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new IntroPagerAdapter(this));
        viewPager.setOnPageChangeListener(new IntroPageChangeListener(this));

        indicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        indicator.setResourceId(R.drawable.bg_coupon_indicator);
        // The indicator count is fixed at 7 here rather than read from the adapter.
        indicator.setCount(7);
    }

}
