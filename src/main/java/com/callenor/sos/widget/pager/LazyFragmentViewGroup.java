/*
 * A FrameLayout that posts a LazyFragmentUpdater to its message queue on its first layout pass
 * only. The callback stored through setCallback is read by other code through the static
 * getCallback. Posting, instead of acting inside onLayout, defers that work until the current
 * layout pass is over.
 */
package com.callenor.sos.widget.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.LazyFragmentUpdater;

/**
 * Holder of a lazily shown fragment's view: once it has been laid out it tells its callback,
 * which may then fill it.
 */
public class LazyFragmentViewGroup extends FrameLayout {

    /**
     * Told once the group has its size.
     */
    public interface Callback {
        void onLayoutReady(LazyFragmentViewGroup group);
    }

    private Callback callback;
    /**
     * Set on the first layout and never cleared, so later layouts post nothing.
     */
    private boolean laidOut;

    public LazyFragmentViewGroup(Context context) {
        super(context);
    }

    public LazyFragmentViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Callback getCallback(LazyFragmentViewGroup group) {
        return group.callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!laidOut) {
            laidOut = true;
            post(new LazyFragmentUpdater(this));
        }
    }
}
