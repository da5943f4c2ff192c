/*
 * Stand-in for the linked list of an outside collection library (com.common.collect, served by no
 * registry), written from its caller (unnamed/LinkedListCursor): a LinkedDeque whose cursor starts at
 * head and follows prev links.
 */
package com.common.collect.linked.list.impl;

import com.library.core.util.collection.deque.LinkedDeque;

public class IndexedLinkedList<E> extends LinkedDeque<E> {
}
