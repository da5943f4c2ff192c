/*
 * Queues a flush of the owning fetch job's friend manager, passing null.
 */
package unnamed;

import com.callenor.sos.manager.FriendManager;

class FriendUpdateCallback implements Runnable {
	final FriendFetchJob owner;

	FriendUpdateCallback(FriendFetchJob job) {
		owner = job;
	}

	@Override
	public void run() {
		FriendManager.queueFlush(owner.manager, null);
	}
}
