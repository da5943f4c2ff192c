/*
 * Joins converted items with ", " and skips null or empty conversions; the Collection overload
 * delegates to the Iterator one.
 */
package com.callenor.sos.util;

import java.util.Collection;
import java.util.Iterator;

/**
 * Joins items with ", " after converting each one to text; empty texts are left out.
 */
public final class TextJoiner {
    private TextJoiner() {
    }

    public static <T> String join(Iterator<T> items, ToStringConverter<? super T> converter) {
        final StringBuilder sb = new StringBuilder();
        while (items.hasNext()) {
            final String text = converter.convert(items.next());
            if (text == null || text.length() == 0) {
                continue;
            }
            // The separator is added only when text is already present, so skipped items never
            // leave doubled commas: "a", "", "b" gives "a, b".
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(text);
        }
        return sb.toString();
    }

    public static <T> String join(Collection<T> items, ToStringConverter<? super T> converter) {
        return join(items.iterator(), converter);
    }
}
