/*
 * A queue of pending messages for worker threads, with every operation guarded by the instance
 * monitor. Producers enqueue and wake any waiters; consumers block in awaitNotEmpty and then take
 * the tile with the largest size value. The queue holds at most 200 entries, and full queues evict
 * one tile item by its width value to make room.
 */
package com.nhn.android.maps.tile;

import com.nhn.android.tilecache.TileItem;

import java.util.ArrayList;

public final class MessageQueue {
	private final ArrayList<Object> messages = new ArrayList<Object>();

	public final void clear() {
		synchronized (this) {
			// Removes entries from the end so the remaining indices stay valid.
			for (int i = messages.size() - 1; i >= 0; --i)
				messages.remove(i);
		}
	}

	/**
	 * Scans from the end and removes only the last entry whose height equals id; returns whether
	 * one was found.
	 */
	public final boolean removeById(int id) {
		synchronized (this) {
			for (int i = messages.size() - 1; i >= 0; --i) {
				Object msg = messages.get(i);
				if (msg instanceof TileItem
						&& ((TileItem) msg).getHeight() == id) {
					messages.remove(i);
					return true;
				}
			}
			return false;
		}
	}

	public final boolean enqueue(Object message) {
		synchronized (this) {
			// When full, the first tile item with width 12 is evicted. If none exists, the message
			// is rejected and false is returned.
			if (messages.size() == 200) {
				for (int i = 0; i < messages.size(); ++i) {
					Object msg = messages.get(i);
					if ((msg instanceof TileItem)
							&& ((TileItem) msg).getWidth() == 12) {
						messages.remove(i);
						break;
					}
				}
				if (messages.size() == 200) {
					return false;
				}
			}
			messages.add(message);
			notifyAll();
			return true;
		}
	}

	public final boolean awaitNotEmpty() throws InterruptedException {
		synchronized (this) {
			// The loop re-checks after each wake-up, so a wake-up that finds the queue still empty
			// goes back to waiting.
			while (messages.size() == 0) {
				wait();
			}
			return true;
		}
	}

	public final Object takeHighestPriority() {
		synchronized (this) {
			int n = messages.size();
			if (n != 0) {
				Object msg = messages.get(0);
				int maxIndex = 0;
				// If the head entry is not a TileItem, it is returned at once with no scan.
				// Otherwise the first tile with the largest getSize wins, so ties keep the earlier
				// entry.
				if (msg instanceof TileItem) {
					int maxPriority = ((TileItem) msg).getSize();
					for (int i = 1; i < n; ++i) {
						msg = messages.get(i);
						if (msg instanceof TileItem) {
							TileItem tile = (TileItem) msg;
							if (maxPriority < tile.getSize()) {
								maxPriority = tile.getSize();
								maxIndex = i;
							}
						}
					}
				}
				return (Object) messages.remove(maxIndex);
			}
			// An empty queue gives null rather than blocking.
			return null;
		}
	}

	public final void removeStale() {
		synchronized (this) {
			for (int i = messages.size() - 1; i >= 0; --i) {
				Object msg = messages.get(i);
				// Drops every tile item whose width is 8, scanning backwards so removals do not
				// skip entries.
				if ((msg instanceof TileItem)
						&& ((TileItem) msg).getWidth() == 8) {
					messages.remove(i);
				}
			}
		}
	}
}
