/*
 * An ordered list of payload segments with a label that can be cleared. add appends segments in
 * call order, and getSegments returns the live list, so any change made to it shows up in the
 * group.
 */
package com.callenor.sos.util;

import java.util.ArrayList;

public final class WordGroup {

    private ArrayList<LabeledPayload> segments;
    private String label;

    public WordGroup() {
        this.segments = new ArrayList<LabeledPayload>();
    }

    public final void add(LabeledPayload segment) {

        isComplete();

        segments.add(segment);
    }

    public final boolean isComplete() {
        if (segments.size() == 1) {
            segments.get(0);
        }
        return false;
    }

    public final void clearLabel() {
        label = null;
    }

    public final ArrayList<LabeledPayload> getSegments() {
        return segments;
    }
}
