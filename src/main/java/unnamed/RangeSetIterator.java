/*
 * Read-only iterator that counts from 0 up to the size given by tat.a(set), returning the entry of
 * the shared tat.a() array where one exists.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.bson.tat.tat;

/**
 * Iterator over the decimal strings "0" to size-1 of an org.bson.tat.tat set, in ascending order.
 */
public final class RangeSetIterator implements Iterator<String> {
    private final tat set;
    private int index;

    public RangeSetIterator(tat set) {
        this.set = set;
    }

    @Override
    public final boolean hasNext() {
        // The size is read on every call, so a change to the set during iteration is seen.
        return index < tat.a(set);
    }

    @Override
    public final String next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        String[] cached = tat.a();
        int i = index++;
        // Indexes past the array are formatted when needed; for example, with a 10-entry array,
        // index 12 yields String.valueOf(12).
        return i < cached.length ? cached[i] : String.valueOf(i);
    }

    @Override
    public final void remove() {
        // The set is read-only.
        throw new UnsupportedOperationException();
    }
}
