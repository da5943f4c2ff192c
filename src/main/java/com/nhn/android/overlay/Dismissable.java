/*
 * Single query reporting whether something is currently visible.
 */
package com.nhn.android.overlay;

public interface Dismissable {
    public boolean isVisible();
}
