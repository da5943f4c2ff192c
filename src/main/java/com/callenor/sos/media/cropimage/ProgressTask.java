package com.callenor.sos.media.cropimage;

/**
 * Background work of a MonitoredActivity that shows progress while the activity is visible.
 */
public abstract class ProgressTask {
    /** Ends the task's progress display; called when the activity is destroyed. */
    public abstract void finish();

    /** Called when the activity becomes visible again. */
    public abstract void showProgress();

    /** Called when the activity stops being visible. */
    public abstract void hideProgress();
}
