package com.callenor.sos.widget;

/**
 * Posted to the handler after the search text is cleared; searchPending is false at that point.
 */
public abstract class ExpandableListWidget$SearchEventRunnable
        implements Runnable {
    public boolean searchPending;
    final ExpandableListWidget widget;

    public ExpandableListWidget$SearchEventRunnable(ExpandableListWidget widget) {
        this.widget = widget;
    }
}
