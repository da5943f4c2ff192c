/*
 * Tells TouchListener whether a drop may be dispatched now or deferred.
 */
package com.nhn.android.overlay;

public interface GestureDetector2 {
    boolean isAvailable();
}
