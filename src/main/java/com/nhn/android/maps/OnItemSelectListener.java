/*
 * Callback ItemOverlay calls when its selection moves to another item or to null.
 */
package com.nhn.android.maps;

public interface OnItemSelectListener {

	void onItemSelected(ItemOverlay overlay, OverlayItem item);
}
