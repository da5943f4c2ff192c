/*
 * Three priority levels, each carrying a number: High holds 1, Low holds 10.
 */
package com.callenor.sos.net;

public enum Priority {
    High(1),
    Normal(5),
    Low(10);

    private final int value;

    Priority(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
