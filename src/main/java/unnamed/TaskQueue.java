/*
 * Queue whose pop order depends on QueueOrder: LIFO pushes and pops at the head like a stack,
 * while any other order appends at the tail and polls the head. The limit is not enforced here;
 * getLimit asks the limit source on each call.
 */
package unnamed;

import com.callenor.sos.net.QueueOrder;

import java.util.LinkedList;
import java.util.NoSuchElementException;

class TaskQueue<T>  {
    private LinkedList<T> items;
    private DownLimitSource limitSource;
    private QueueOrder order;

    public TaskQueue(DownLimitSource limitSource, QueueOrder order) {
        this.items = new LinkedList<>();
        this.limitSource = limitSource;
        this.order = order;
    }

    public final QueueOrder getOrder() {
        return this.order;
    }

    public final void enqueue(T t) {
        if (this.order == QueueOrder.LIFO) {
            this.items.addFirst(t);
        } else {
            this.items.offer(t);
        }
    }

    public final T dequeue() {
        T t = null;
        if (this.order == QueueOrder.LIFO) {
            try {
                // removeFirst throws on an empty list; catching it makes an empty LIFO queue
                // return null, just as poll does.
                t = this.items.removeFirst();
            } catch (NoSuchElementException e) {
            }
        } else {
            t = this.items.poll();
        }
        return t;
    }

    public final boolean isEmpty() {
        return this.items.isEmpty();
    }

    public final int getLimit() {
        return this.limitSource.getLimit();
    }
}
