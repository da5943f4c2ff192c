/*
 * Linked list node holding one value with next and prev links.
 */
package unnamed;

public final class LinkedNode<E> {
    public LinkedNode<E> next;
    public LinkedNode<E> prev;
    public E value;

    public LinkedNode(E obj) {
        value = obj;
    }
}
