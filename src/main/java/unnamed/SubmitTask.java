/*
 * Registering and draining are split: the task goes into the active map while holding the queue's
 * lock, and the cleanup task is handed to the shared executor only after the lock is released.
 */
package unnamed;

import com.callenor.digititem.image.lib.ImageTask;
import com.callenor.digititem.image.lib.TaskQueue;

/**
 * Adds a task to the queue's active tasks under its id and starts the drain on the shared executor.
 */
public final class SubmitTask implements Runnable {
	final TaskQueue queue;
	final ImageTask task;

	public SubmitTask(TaskQueue taskQueue, ImageTask task) {
		this.queue = taskQueue;
		this.task = task;
	}

	@Override
	public final void run() {
		synchronized (queue) {
			TaskQueue.getActiveTasks(queue).put(task.getId(), task);
		}

		TaskQueue.getSharedExecutor().execute(TaskQueue.getCleanupTask(queue));
	}
}
