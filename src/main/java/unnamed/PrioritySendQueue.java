/*
 * Thread-safe priority queue of network tasks ordered by OwnerComparator. take blocks until a task
 * is available, and offer never blocks because PriorityBlockingQueue is unbounded.
 */
package unnamed;

import com.callenor.sos.net.NetworkTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

public final class PrioritySendQueue<T> {
    /**
     * 10 is only the initial capacity; the queue grows as tasks are added.
     */
    private final BlockingQueue<NetworkTask<T>> queue = new PriorityBlockingQueue<>(10, new OwnerComparator(this));

    public final void clear() { this.queue.clear(); }

    public final boolean offer(NetworkTask<T> task) { return this.queue.offer(task); }

    public final NetworkTask<T> take() throws InterruptedException { return this.queue.take(); }
}
