/*
 * Stand-in for the linked deque of an outside collection library (com.library.core, served by no
 * registry), written from its callers (unnamed/AbstractLinkedCursor): a doubly linked deque guarded
 * by one lock. head is the node at the head end; prev links lead from it towards the other end.
 */
package com.library.core.util.collection.deque;

import java.util.concurrent.locks.ReentrantLock;

import unnamed.LinkedNode;

public class LinkedDeque<E> {
    /** Guards every change of the links; cursors hold it while they step. */
    public final ReentrantLock lock = new ReentrantLock();
    public LinkedNode<E> head;

    /**
     * Unlinks x; the caller holds the lock. The value is cleared, which marks the node as removed
     * for the cursors, and the node's own links stay so a cursor standing on it can move on.
     */
    public void unlink(LinkedNode<E> x) {
        LinkedNode<E> p = x.prev;
        LinkedNode<E> n = x.next;
        if (p != null) {
            p.next = n;
        }
        if (n != null) {
            n.prev = p;
        }
        if (head == x) {
            head = p;
        }
        x.value = null;
    }
}
