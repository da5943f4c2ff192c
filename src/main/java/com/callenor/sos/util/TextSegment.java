/*
 * A plain-text chunk that passes its string and the TEXT emoticon type to the base payload.
 */
package com.callenor.sos.util;

public final class TextSegment extends LabeledPayload {

    protected TextSegment(String text) {
        super(EmoticonType.TEXT, text);
    }
}
