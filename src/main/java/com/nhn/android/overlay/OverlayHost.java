package com.nhn.android.overlay;

/**
 * Marker interface.
 */
public interface OverlayHost {
}
