/*
 * Switches a progress bar's visibility from a loading-complete flag; GONE also gives up its layout
 * space.
 */
package com.callenor.sos.util;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Page-load progress bar state.
 */
public final class ProgressBarHelper {
    private ProgressBarHelper() {
    }

    /** Hides the bar once loading is complete and shows it while loading. */
    public static void setCompleted(ProgressBar progressBar, boolean completed) {
        progressBar.setVisibility(completed ? View.GONE : View.VISIBLE);
    }
}
