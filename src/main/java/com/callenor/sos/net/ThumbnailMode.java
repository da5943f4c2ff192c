/*
 * Thumbnail modes, each with a one-letter code and a lowercase name. The name getter is protected
 * and the code getter is public.
 */
package com.callenor.sos.net;

public enum ThumbnailMode {
    DOWN("D", "down"),
    MINI("M", "mini");

    private final String name;
	private final String code;

	ThumbnailMode(String code, String name) {
		this.code = code;
		this.name = name;
	}

	protected final String getName() {
		return this.name;
	}

	public final String getCode() {
		return this.code;
	}
}
