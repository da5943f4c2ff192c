/*
 * Three drag states for a crop highlight: idle, moving or growing.
 */
package com.callenor.sos.media.cropimage;

/**
 * What a drag on a crop highlight is doing.
 */
public enum TouchListener {
    None,
    Move,
    Grow
}
