/*
 * Cursor over an IndexedLinkedList that starts at the list's head and steps to each node's prev
 * link, supplying the two hooks AbstractLinkedCursor uses to walk the nodes.
 */
package unnamed;

import com.common.collect.linked.list.impl.IndexedLinkedList;

public final class LinkedListCursor extends AbstractLinkedCursor {
    final IndexedLinkedList owner;

    private LinkedListCursor(IndexedLinkedList indexedlinkedlist) {
        super(indexedlinkedlist);
        owner = indexedlinkedlist;
    }
    public LinkedListCursor(IndexedLinkedList indexedlinkedlist, byte byte0) {
        this(indexedlinkedlist);
    }

    @Override
    final LinkedNode firstNode() {
        return owner.head;
    }

    @Override
    final LinkedNode nextNode(LinkedNode linkednode) {
        return linkednode.prev;
    }
}
