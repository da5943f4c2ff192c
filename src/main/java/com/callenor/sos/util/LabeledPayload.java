/*
 * An immutable base for segmented-text chunks. Subclasses supply the text and its EmoticonType
 * once, and both getters are final, so subclasses cannot change them.
 */
package com.callenor.sos.util;

import com.callenor.sos.api.Labeled;

/**
 * A chunk of segmented text: its text (label) and its kind (payload).
 */
public abstract class LabeledPayload implements Labeled {
    private final EmoticonType payload;
    private final String label;

    protected LabeledPayload(EmoticonType payload, String label) {
        this.payload = payload;
        this.label = label;
    }

    @Override
    public final String getLabel() {
        return label;
    }

    public final EmoticonType getPayload() {
        return payload;
    }
}
