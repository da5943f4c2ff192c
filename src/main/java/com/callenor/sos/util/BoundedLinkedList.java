/*
 * A linked list capped at maxSize that drops its oldest element whenever add would push it past
 * the cap.
 */
package com.callenor.sos.util;

import java.util.LinkedList;

public final class BoundedLinkedList<E> extends LinkedList<E> {

    private int maxSize;

    public BoundedLinkedList(int maxSize) {
        super();
        this.maxSize = maxSize;
    }

    @Override
    public final boolean add(E object) {
        synchronized (this) {
            // With maxSize 3, a fourth add removes the head first, which leaves three elements.
            if (super.size() >= maxSize) {
                super.removeFirst();
            }
            boolean added = super.add(object);
            return added;
        }
    }
}
