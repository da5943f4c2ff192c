/*
 * Walks the nodes of a LinkedDeque one at a time, with subclasses choosing the starting node and
 * the stepping direction. The position and its value are captured under the deque's lock, in the
 * constructor and in advance, so next can return a value even if its node is removed afterwards.
 * remove unlinks the node last returned, taking the same lock.
 */
package unnamed;

import com.library.core.util.collection.deque.LinkedDeque;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.locks.ReentrantLock;

abstract class AbstractLinkedCursor implements Iterator {
  final LinkedDeque owner;
  LinkedNode next;
  /**
   * Read together with next, so the element returned is the one seen when the cursor reached that
   * node.
   */
  Object nextValue;
  private LinkedNode lastReturned;

  AbstractLinkedCursor(LinkedDeque deque) {
    this.owner = deque;
    ReentrantLock accessLock = deque.lock;
    accessLock.lock();

    try {
      this.next = this.firstNode();
      this.nextValue = this.next == null?null:this.next.value;
    } finally {
      accessLock.unlock();
    }

  }

  abstract LinkedNode firstNode();

  abstract LinkedNode nextNode(LinkedNode node);

  private void advance() {
    ReentrantLock accessLock = this.owner.lock;
    accessLock.lock();

    try {
      LinkedNode p = this.next;
      LinkedNode candidate;
      // skip removed nodes; a self-linked node means restart from the first node
      while(true) {
        candidate = this.nextNode(p);
        if(candidate == null) {
          candidate = null;
          break;
        }

        if(candidate.value != null) {
          break;
        }

        if(candidate == p) {
          candidate = this.firstNode();
          break;
        }

        p = candidate;
      }

      this.next = candidate;
      this.nextValue = this.next == null?null:this.next.value;
    } finally {
      accessLock.unlock();
    }

  }

  @Override
  public boolean hasNext() {
    return this.next != null;
  }

  @Override
  public Object next() {
    if(this.next == null) {
      throw new NoSuchElementException();
    } else {
      // Remembered for remove, which clears it, so a second remove without another next throws
      // IllegalStateException.
      this.lastReturned = this.next;
      Object x = this.nextValue;
      this.advance();
      return x;
    }
  }

  @Override
  public void remove() {
    LinkedNode l = this.lastReturned;
    if(l == null) {
      throw new IllegalStateException();
    } else {
      this.lastReturned = null;
      ReentrantLock accessLock = this.owner.lock;
      accessLock.lock();

      try {
        // A null value marks a node already taken out, so it is not unlinked twice.
        if(l.value != null) {
          this.owner.unlink(l);
        }
      } finally {
        accessLock.unlock();
      }

    }
  }
}
