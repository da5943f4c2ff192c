/*
 * Holds active and queued ImageTasks in SparseArrays keyed by task id. All changes go through
 * helper tasks run on a static executor: CacheRemover for cancels and SubmitTask for submissions,
 * with CacheEvictor as the cleanup task. Static accessors give those helpers the order, both
 * arrays, the cleanup task and the shared executor.
 */
package com.callenor.digititem.image.lib;

import android.util.SparseArray;

import com.callenor.sos.util.ExecutorHelper;
import com.callenor.sos.util.LocoThread;

import java.util.concurrent.Executor;

import unnamed.CacheEvictor;
import unnamed.CacheRemover;
import unnamed.SubmitTask;

@SuppressWarnings("unused")
public final class TaskQueue {
	private final TaskOrder order;
	/**
	 * Both executors are static, so every TaskQueue shares them.
	 */
	private static final Executor sharedExecutor = ExecutorHelper.newBoundedCachedThreadPool(new LocoThread("SingleExecutor", 3), 1);
	private static final Executor executor = ExecutorHelper.newBoundedCachedThreadPool(new LocoThread("SingleExecutor", 3), 1);
	private final SparseArray<ImageTask> activeTasks = new SparseArray<ImageTask>();
	private final SparseArray<ImageTask> queuedTasks = new SparseArray<ImageTask>();
	private final CacheEvictor cleanupTask = new CacheEvictor(this, (byte) 0);

	public TaskQueue() {
		this(TaskOrder.FIFO);
	}

	public TaskQueue(TaskOrder order) {
		this.order = order;
	}

	public final void cancelById(int id) {
		executor.execute(new CacheRemover(this, id));
	}

	public final void submit(ImageTask task) {
		// A cancel for the same id is handed to the executor before the submission itself.
		this.cancelById(task.getId());
		executor.execute(new SubmitTask(this, task));
	}

	public static TaskOrder getOrder(TaskQueue taskQueue) {
		return taskQueue.order;
	}

	public static Executor getSharedExecutor() {
		return sharedExecutor;
	}
	
	public static SparseArray getActiveTasks(TaskQueue taskQueue) {
		return taskQueue.activeTasks;
	}
	
	public static SparseArray getQueuedTasks(TaskQueue taskQueue) {
		return taskQueue.queuedTasks;
	}
	
	public static CacheEvictor getCleanupTask(TaskQueue taskQueue) {
		return taskQueue.cleanupTask;
	}
}
