/*
 * A read-only Set whose members are the decimal strings "0" up to size-1. It stores only the size,
 * plus a static cache of the strings for 0 to 99. contains parses the argument's string form,
 * toArray fills from the cache and builds larger numbers on demand, and every mutator throws
 * UnsupportedOperationException.
 */
package org.bson.tat;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import unnamed.RangeSetIterator;

public final class tat implements Set {

    /**
     * Built once at class load; index i holds String.valueOf(i).
     */
    private static final String[] a = new String[100];

    static {
        for (int i = 0; i < a.length; i++) {
            a[i] = String.valueOf(i);
        }
    }

    private final int b;

    public tat(int size) {
        this.b = size;
    }

    public static int a(tat set) {
        return set.b;
    }

    /**
     * Returns the cache array itself, so a write into it changes what toArray yields for every
     * instance.
     */
    public static String[] a() {
        return a;
    }

    @Override
    public final boolean add(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean contains(Object o) {
        // Any object is accepted through its string form. A non-numeric value, null included,
        // throws NumberFormatException. Example: with size 3, contains(5) gives false and
        // contains("2") gives true.
        int i = Integer.parseInt(String.valueOf(o));
        return (i >= 0) && (i < b);
    }

    @Override
    public final boolean containsAll(Collection c) {
        // An empty collection gives true; the loop stops at the first non-member.
        for (Object o : c) {
            if (!contains(o)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final Iterator<String> iterator() {
        return new RangeSetIterator(this);
    }

    @Override
    public final boolean remove(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size() {
        return b;
    }

    @Override
    public final Object[] toArray() {
        // A negative size fails here with NegativeArraySizeException.
        Object[] arr = new String[this.size()];
        for (int i = 0; i < b; i++) {
            // Example for size 102: indices 0 to 99 reuse the cached strings, and 100 and 101 are
            // created fresh.
            if (i < 100) {
                arr[i] = a[i];
            } else
                arr[i] = String.valueOf(i);
        }
        return arr;
    }

    @Override
    public final Object[] toArray(Object[] arr) {
        throw new UnsupportedOperationException();
    }
}
