/*
 * Enumerates pre-download settings, each with a stored integer and a display label that toString
 * returns.
 */
package com.callenor.sos.net;

public enum PreDownloadPolicy {
    NEVER(0, "Never"),
    ALWAYS(1, "Always"),
    WIFI(2, "Wifi");

    private String label;
    private int value;

    PreDownloadPolicy(int value, String label) {
        this.value = value;
        this.label = label;
    }

    /**
     * Maps 0, 1 and 2 to their constants. Any other integer returns the caller's fallback, which
     * may be null.
     */
    public static PreDownloadPolicy fromValue(int i, PreDownloadPolicy item) {
        switch (i) {
            case 0:
                return NEVER;
            case 1:
                return ALWAYS;
            case 2:
                return WIFI;
        }
        return item;
    }

	public final int getValue() {
		return this.value;
	}

	@Override
	public final String toString() {
		return this.label;
	}
}
