package com.callenor.sos.util;

/**
 * Marks an activity that opens with the modal transition (ActivityTransition).
 */
public interface TextFormatMarker {
}
