/*
 * A ViewPager whose swiping can be switched off. It also declines to intercept touches that land
 * on visible child views listed for the current page, so those children get the gesture. The child
 * ids for each page are kept in a concurrent map keyed by page position.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.callenor.sos.log.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExtendedViewPager extends ViewPager {

    private Map<Integer, List<Integer>> childIdsByPage = new ConcurrentHashMap<>();
    private boolean swipeEnabled = true;

    /**
     * Builds a tag of the form "android:switcher:<viewId>:<index>". For example, viewId 5 and
     * index 2 give "android:switcher:5:2".
     */
    public static String makeFragmentName(int viewId, Object index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private List<Integer> getPageChildIds(int position) {
        return childIdsByPage.get(position);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (!swipeEnabled) {
            return false;
        }

        // A page with no entry in the map yields null and skips the hit test.
        List<Integer> ids = getPageChildIds(getCurrentItem());
        if (ids != null && ids.size() > 0) {

            for (Integer id : ids) {
                View v = findViewById(id);
                if (v != null && v.getVisibility() == View.VISIBLE) {
                    Rect hitRect = new Rect();
                    v.getHitRect(hitRect);
                    // If page contains a view which accepts scroll event, don't swipe.
                    if (hitRect.contains((int) ev.getX(), (int) ev.getY())) {
                        return false;
                    }
                }
            }
        }

        // Any exception from the parent's interception is logged and treated as no interception,
        // so the touch still goes to the children.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            Logger.w(e);
        }
        return false;
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }
}
