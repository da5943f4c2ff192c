/*
 * Maps integer codes 0 to 3 to callback kinds; fromCode falls back to Default for any unmatched
 * code, such as 7.
 */
package com.callenor.sos.manager;

public enum ActivityFinishCallback {
	Default(0),
	Color(1),
	Image(2),
	Theme(3);
	
	private final int code;

	ActivityFinishCallback(int code) {
		this.code = code;
	}

	public static ActivityFinishCallback fromCode(int code) {
		for (ActivityFinishCallback cb : values()) {
			if (cb.code == code) {
				return cb;
			}
		}
		return ActivityFinishCallback.Default;
	}
	
	public int getCode() {
		return code;
	}
}
