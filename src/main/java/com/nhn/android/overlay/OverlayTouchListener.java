/*
 * Marker type with no methods; DraggableOverlay keeps one as a field.
 */
package com.nhn.android.overlay;

public interface OverlayTouchListener {
}
