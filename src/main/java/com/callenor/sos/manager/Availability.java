/*
 * Maps the integer availability codes 0, 1 and 2 from the server configuration to availability
 * states.
 */
package com.callenor.sos.manager;

public enum Availability {

    Enabled(1), Disabled(0), ExpiredToken(2);

    private final int value;

    private Availability(int value) {
        this.value = value;
    }

    public int getValue() { return value; }

    public static Availability fromValue(final int value) {
        for (Availability availability : Availability.values()) {
            if (availability.getValue() == value) {
                return availability;
            }
        }
        // Any unknown code, for example 5, falls back to Disabled.
        return Disabled;
    }
}
