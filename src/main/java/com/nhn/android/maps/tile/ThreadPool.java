/*
 * Runs a fixed number of worker threads that share one message queue, sends each tile item to
 * every worker, and shuts them down. startWorkers must run before dispatch or stopWorkers, because
 * it creates the worker list they iterate over.
 */
package com.nhn.android.maps.tile;

import com.nhn.android.tilecache.TileItem;

import java.util.ArrayList;

public final class ThreadPool {
	private MessageQueue queue;
	private ArrayList<SelectorThread> workers;
	/**
	 * Static, so the count set by the most recent constructor applies to every pool.
	 */
	public static int threadCount = 0;

	public ThreadPool() {
		threadCount = 2;
	}

	public final void stopWorkers() {
		synchronized (this) {
			for (int i = workers.size() - 1; i >= 0; i--) {
				workers.get(i).shutdown();
				workers.remove(i);
			}
			// After shutting the workers down, puts a "stop" string on the shared queue; enqueue
			// also wakes any thread blocked waiting on that queue.
			this.queue.enqueue("stop");
		}
	}

	public final void dispatch(TileItem item) {
		synchronized (this) {
			for (int i = workers.size() - 1; i >= 0; --i) {
				// Each worker gets the same item, so an item is queued once per worker.
				workers.get(i).enqueue(item);
			}

		}
	}

	public final void startWorkers(MessageQueue queue) {
		this.queue = queue;
		workers = new ArrayList<SelectorThread>();
		for (int i = 0; i < threadCount; i++) {
			SelectorThread worker = new SelectorThread(this.queue);
			// Threads are named by index, e.g. NWThread_0 and NWThread_1 for the default count of
			// 2.
			worker.setName("NWThread_" + i);
			worker.start();
			workers.add(worker);
		}
	}
}
