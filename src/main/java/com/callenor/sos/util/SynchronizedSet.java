/*
 * Wraps a set so each single operation holds the wrapper's monitor, and iteration copies the
 * elements under that lock. Removing through the iterator goes back through the wrapper's remove,
 * so it changes the real set while the copy being walked stays the same.
 */
package com.callenor.sos.util;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * A set whose every call is synchronized on the set; iteration walks a copy taken under the lock,
 * so it never fails while other threads change the set.
 */
public final class SynchronizedSet<E> extends AbstractSet<E> {
    /**
     * Calls made directly on this set, not through the wrapper, take no lock.
     */
    private final Set<E> set;

    public SynchronizedSet(Set<E> set) {
        this.set = set;
    }

    /**
     * Only these five calls are overridden. Inherited bulk methods such as addAll call them one
     * element at a time, so each element is locked but the whole operation is not atomic.
     */
    @Override
    public synchronized boolean add(E e) {
        return set.add(e);
    }

    @Override
    public synchronized boolean remove(Object o) {
        return set.remove(o);
    }

    @Override
    public synchronized boolean contains(Object o) {
        return set.contains(o);
    }

    @Override
    public synchronized void clear() {
        set.clear();
    }

    @Override
    public synchronized int size() {
        return set.size();
    }

    @Override
    public Iterator<E> iterator() {
        final ArrayList<E> copy;
        synchronized (this) {
            copy = new ArrayList<E>(set);
        }
        final Iterator<E> it = copy.iterator();
        return new Iterator<E>() {
            private E last;

            public boolean hasNext() {
                return it.hasNext();
            }

            public E next() {
                last = it.next();
                return last;
            }

            public void remove() {
                SynchronizedSet.this.remove(last);
            }
        };
    }
}
