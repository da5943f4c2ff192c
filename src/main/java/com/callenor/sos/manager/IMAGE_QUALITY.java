/*
 * Image quality levels with int codes 0 to 2; fromValue maps a code back and returns HIGH for any
 * unknown code.
 */
package com.callenor.sos.manager;

public enum IMAGE_QUALITY {
    LOW(0),
    HIGH(1),
    ORIGINAL(2)
    ;

    final int value;

    IMAGE_QUALITY(int value) {
      this.value= value;
    }

    public static IMAGE_QUALITY fromValue(int value) {
        for (IMAGE_QUALITY availability : IMAGE_QUALITY.values()) {
            if (availability.value == value) {
                return availability;
            }
        }
        return HIGH;
    }
}
