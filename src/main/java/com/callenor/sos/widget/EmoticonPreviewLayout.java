/*
 * Hosts an AnimatedItemImageView centered in a frame that starts GONE. show cancels any pending
 * hide, loads the source, makes the frame visible, posts a relayout and starts the animation. The
 * frame callback, the click listener and the hider runnable reach the layout through the static
 * helpers. autoHiding is true only while a hide is queued; each schedule replaces the earlier one,
 * and the hide itself clears the flag.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.callenor.digititem.image.lib.AnimatedItemImageView;

import unnamed.EmoticonClickListener;
import unnamed.EmoticonPreviewDelayCallback;
import unnamed.EmoticonPreviewHider;
import unnamed.EmoticonPreviewRelayout;

/**
 * Preview of an animated emoticon over the input area: it plays once, hides itself a while after
 * the animation ends, and replays when tapped.
 */
public class EmoticonPreviewLayout extends FrameLayout {

    private final AnimatedItemImageView preview;
    private final EmoticonPreviewHider hider = new EmoticonPreviewHider(this);
    /**
     * Tells the collaborators whether a hide runnable is queued, so they do not queue a second
     * one.
     */
    private boolean autoHiding;

    public EmoticonPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new AnimatedItemImageView(context, attrs);
        preview.setFrameCallback(new EmoticonPreviewDelayCallback(this));
        preview.setOnClickListener(new EmoticonClickListener(this));
        addView(preview, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(View.GONE);
    }

    public static boolean isAutoHiding(EmoticonPreviewLayout layout) {
        return layout.autoHiding;
    }

    public static void cancelHideOf(EmoticonPreviewLayout layout) {
        // Removes the queued runnable before clearing the flag, so a hide already posted cannot
        // fire later with the flag false.
        layout.removeCallbacks(layout.hider);
        layout.autoHiding = false;
    }

    public static void scheduleHideOf(EmoticonPreviewLayout layout, long delayMillis) {
        layout.autoHiding = true;
        // Removes any earlier post first, so only one hide is queued: scheduling 1000 ms at t=0
        // and again at t=300 hides at t=1300, not at t=1000.
        layout.removeCallbacks(layout.hider);
        layout.postDelayed(layout.hider, delayMillis);
    }

    /** The auto-hide delay has passed: the preview goes away. */
    public static void triggerNotifyAutoHiding(EmoticonPreviewLayout layout) {
        layout.autoHiding = false;
        layout.setVisibility(View.GONE);
    }

    /** Shows and plays the emoticon of that source. */
    public void show(String source) {
        // Runs first, so a hide queued for the previous emoticon cannot take down this one.
        cancelHideOf(this);
        preview.setSource(source);
        setVisibility(View.VISIBLE);
        // Posted, not run inline, so it runs after the frame has gone from GONE to VISIBLE and can
        // be measured.
        post(new EmoticonPreviewRelayout(this, preview));
        preview.startAnimation();
    }
}
