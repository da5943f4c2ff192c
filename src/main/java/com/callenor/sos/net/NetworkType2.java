/*
 * Enumerates the two network kinds, WIFI and MOBILE, each with a display label that getLabel
 * returns.
 */
package com.callenor.sos.net;

import java.util.concurrent.atomic.AtomicInteger;

public enum NetworkType2 {
    WIFI("WIFI"),
    MOBILE("MOBILE");

    private final String label;

    private final AtomicInteger counter;

    NetworkType2(String label) {
        this.label = label;
        this.counter = new AtomicInteger();
    }

    public final String getLabel() {
        return label;
    }
}
