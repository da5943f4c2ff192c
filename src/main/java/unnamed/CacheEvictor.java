/*
 * Drains a TaskQueue's active tasks one at a time, from the front for FIFO order and from the back
 * otherwise. Under the queue's lock, each task moves from active to queued. It then runs without
 * the lock and afterwards leaves queued, so CacheRemover can cancel it while it runs. Once no
 * active tasks remain, the loop clears queued and ends.
 */
package unnamed;

import com.callenor.digititem.image.lib.ImageTask;
import com.callenor.digititem.image.lib.TaskOrder;
import com.callenor.digititem.image.lib.TaskQueue;

public final class CacheEvictor implements Runnable {
	final TaskQueue cache;

	private CacheEvictor(TaskQueue taskQueue) {
		this.cache = taskQueue;
	}

	public CacheEvictor(TaskQueue taskQueue, byte unused) {
		this(taskQueue);
	}

	@Override
	public final void run() {
		while (true) {
			int i;
			ImageTask task;

			synchronized (cache) {
				if (TaskQueue.getActiveTasks(cache).size() == 0) {
					TaskQueue.getQueuedTasks(cache).clear();
					break;
				}

				i = TaskQueue.getActiveTasks(cache).keyAt(TaskQueue.getOrder(cache) == TaskOrder.FIFO ? 0 : TaskQueue.getActiveTasks(cache).size() - 1);
				task = (ImageTask) TaskQueue.getActiveTasks(cache).get(i);
				TaskQueue.getActiveTasks(cache).remove(i);
				TaskQueue.getQueuedTasks(cache).put(i, task);
			}

			if (task != null) {
				task.run();
			}

			synchronized (cache) {
				TaskQueue.getQueuedTasks(cache).remove(i);
			}

			Thread.yield();
		}
	}
}
