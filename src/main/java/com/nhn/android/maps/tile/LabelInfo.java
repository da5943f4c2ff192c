/*
 * Pairs an integer code with a label, either from a bare code with a null label or copied from a
 * holder's error code and message.
 */
package com.nhn.android.maps.tile;

public final class LabelInfo {
	public int code;
	public String label;

	public LabelInfo(int code) {
		this.code = code;
		label = null;
	}

	public LabelInfo(GestureDetector2 holder) {
		code = holder.error.code;
		label = holder.error.message;
	}
}
