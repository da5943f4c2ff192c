/*
 * Wraps found text as a LabeledPayload whose type is always EmoticonType.SMILEY.
 */
package com.callenor.sos.util;

/**
 * A dictionary keyword (emoticon) found in text.
 */
public final class Token extends LabeledPayload {

    public Token(String text) {
        super(EmoticonType.SMILEY, text);
    }
}
