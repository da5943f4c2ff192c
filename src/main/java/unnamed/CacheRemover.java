/*
 * Under the same queue lock that CacheEvictor uses, removes a task from the active set so it will
 * not start, and cancels it if it is currently in the queued set.
 */
package unnamed;

import com.callenor.digititem.image.lib.ImageTask;
import com.callenor.digititem.image.lib.TaskQueue;

public final class CacheRemover implements Runnable {
	final TaskQueue cache;
	final int key;

	public CacheRemover(TaskQueue taskQueue, int key) {
		this.cache = taskQueue;
		this.key = key;
	}

	@Override
	public final void run() {
		synchronized (cache) {
			TaskQueue.getActiveTasks(cache).remove(key);
			ImageTask task = (ImageTask) TaskQueue.getQueuedTasks(cache).get(key);
			if (task != null)
				task.cancel();
		}
	}
}
