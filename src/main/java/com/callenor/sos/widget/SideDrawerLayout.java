/*
 * Changes how a DrawerLayout intercepts touches while its drawer is open. When the drawer is
 * closed, or when a touch lands outside the open drawer child, interception is left to
 * DrawerLayout. Inside the drawer, a move is intercepted only when its direction from the last
 * down point is nearly horizontal, and the stored down event is replayed first so DrawerLayout
 * sees the whole gesture. swipeState carries the result from the move to the final up or cancel,
 * and drawing, hover and intercept calls to DrawerLayout log exceptions instead of throwing them.
 */
package com.callenor.sos.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.callenor.sos.log.Logger;

public class SideDrawerLayout extends DrawerLayout {

    /**
     * Found on the first check made while the drawer is open, then cached.
     */
    private View drawerChild;
    /**
     * Copy of the last down event, replayed to DrawerLayout when a horizontal swipe starts.
     */
    private MotionEvent lastDownEvent;
    private int drawerGravity = Gravity.RIGHT;
    /**
     * -1 after a down, 0 when the last move was not horizontal, and 1 once a horizontal swipe has
     * been handed to DrawerLayout.
     */
    private int swipeState = -1;

    private static double angleDegrees(double cx, double cy, double x, double y) {
        // atan2 is given (dx, dy), so the angle is measured from the downward vertical: a move of
        // (10, 0) gives 90, (0, 10) gives 0 and (-10, 0) gives -90.
        return 180.0 * Math.atan2(x - cx, y - cy) / Math.PI;
    }

    public SideDrawerLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SideDrawerLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean shouldInterceptSwipe(final MotionEvent event) {
        if (!isDrawerOpen(drawerGravity)) {
            return super.onInterceptTouchEvent(event);
        }
        if (drawerChild == null) {
            drawerChild = getDrawerChildView();
        }

        boolean bNoneActionInterceptTarget = isOutsideView(drawerChild, (int) event.getX(), (int) event.getY());

        if (bNoneActionInterceptTarget) {
            return super.onInterceptTouchEvent(event);
        }

        // Check for horizontal swipes
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:

                swipeState = -1;
                lastDownEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_MOVE:

                // If no down was recorded, the current move serves as its own origin, which gives
                // an angle of 0 and no swipe.
                if (lastDownEvent == null) {
                    lastDownEvent = MotionEvent.obtain(event);
                }
                double angle = Math.abs(angleDegrees(lastDownEvent.getX(), lastDownEvent.getY(), event.getX(), event.getY()));
                // After abs, moves to the left and to the right both give 90; (10, -1) gives about
                // 95.7 and passes, while (10, 1) gives about 84.3 and is rejected.
                if (angle > 85 && angle < 105) {
                    swipeState = 1;
                    // The replayed down's result is ignored; only the move decides whether to
                    // intercept.
                    super.onInterceptTouchEvent(lastDownEvent);
                    boolean actual = super.onInterceptTouchEvent(event);
                    return actual;
                } else {
                    swipeState = 0;
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending a horizontal swipe always intercepts, so children do not receive the up
                // or cancel.
                if (swipeState == 1) {
                    super.onInterceptTouchEvent(event);
                    return true;
                }
                break;
        }

        return false;
    }

    private boolean isOutsideView(View view, final int x, final int y) {
        final int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        final int myLeft = loc[0];
        final int myTop = loc[1];
        final int myRight = myLeft + view.getWidth();
        final int myBottom = myTop + view.getHeight();

        // Uses the view's on-screen position; points exactly on an edge count as inside.
        return (x < myLeft || x > myRight || y < myTop || y > myBottom);
    }

    private View getDrawerChildView() {
        View view = null;
        for (int i = 0; i < getChildCount(); i++) {
            try {
                if (isDrawerOpen(getChildAt(i))) {
                    view = getChildAt(i);
                    break;
                }
            } catch (Exception e) {
                // 対象外なので続ける
            }
        }

        return view;
    }

    @Override
    protected boolean drawChild(final Canvas canvas, View child, final long drawingTime) {
        boolean ret = false;
        try {
            ret = super.drawChild(canvas, child, drawingTime);
        } catch (Exception e) {
            Logger.w(e);
        }
        return ret;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onInterceptHoverEvent(final MotionEvent ev) {

        final float x = ev.getX();
        final float y = ev.getY();
        Logger.v("(%f,%f)", x, y);

        boolean ret = false;
        // Hover events go to DrawerLayout only while the drawer is closed; while it is open, false
        // is returned.
        if (!isDrawerOpen(drawerGravity)) {

            try {
                ret = super.onInterceptHoverEvent(ev);
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {

        // Any exception from the swipe check is logged, and the touch is then not intercepted.
        boolean bHover = false;
        try {
            bHover = shouldInterceptSwipe(event);
        } catch (Exception e) {
            Logger.e(e);
        }

        return bHover;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(final boolean b) {
        boolean bOpen = isDrawerOpen(drawerGravity);

        // While the drawer is open, children's requests are dropped, so they cannot stop this
        // layout from checking for swipes.
        if (!bOpen) {
            try {
                super.requestDisallowInterceptTouchEvent(b);
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }
}
