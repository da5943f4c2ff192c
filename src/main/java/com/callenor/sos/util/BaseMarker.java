package com.callenor.sos.util;

/**
 * Marks an activity that opens with the base transition (ActivityTransition).
 */
public interface BaseMarker {
}
