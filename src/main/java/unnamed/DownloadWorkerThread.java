/*
 * Single consumer for DownloadQueue. It repeatedly takes the next file name from the first
 * non-empty lane whose limit exceeds the active download count, looks up the task and starts it
 * through RelayExecutor. The worker increments downloadingCount under the owner's lock. The
 * release listener returns that slot after a started download, and the worker returns it itself
 * when the start fails or is skipped. The thread ends when all lanes are empty or it is
 * interrupted.
 */
package unnamed;

import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.net.RelayExecutor;

final class DownloadWorkerThread extends Thread {
    final DownloadQueue owner;

    private DownloadWorkerThread(DownloadQueue owner) {
        this.owner = owner;
    }

    /**
     * The byte argument only selects this constructor; its value is ignored.
     */
    DownloadWorkerThread(DownloadQueue owner, byte unused) {
        this(owner);
    }

    @Override
    public final void run() {
        Logger.v(LogTag.Relay, "thread - [STARTED] download Handler thread");
        while(!isInterrupted()) {
            boolean allRequestsEmpty;
            String key = null;

            owner.lock.lock();
            try {
                while(true) {
                    allRequestsEmpty = true;
                    for(StringQueue downloadQueue: owner.requests) {
                        if(!downloadQueue.isEmpty()) {
                            allRequestsEmpty = false;
                            break;
                        }
                    }
                    if(allRequestsEmpty) {
                        // nothing left to download; the next enqueue starts a new worker
                        owner.worker = null;
                        break;
                    }
                    Logger.v(LogTag.Relay, "download - downloadingCount: %d - Relay Download Handler", owner.downloadingCount);
                    // Lanes are scanned in list order, so an earlier lane wins when its limit
                    // allows. For example, with downloadingCount 2, a lane with limit 2 is passed
                    // over and one with limit 4 is served.
                    for(StringQueue downloadQueue: this.owner.requests) {
                        if(!downloadQueue.isEmpty()
                                && this.owner.downloadingCount < downloadQueue.getLimit()) {
                            key = downloadQueue.dequeue();
                            break;
                        }
                    }

                    if(key != null)
                        break;
                    // No lane can start a download now. await releases the lock until enqueue or a
                    // freed slot signals, and then the scan repeats.
                    owner.condition.await();
                }

                if(allRequestsEmpty)
                    break;
                // The slot is reserved before the lock is released, so the next scan sees the
                // raised count when it checks lane limits.
                owner.downloadingCount += 1;
            } catch(InterruptedException interrupt) {
                // An interrupt can only arrive during await, before any slot is reserved, so
                // leaving here needs no count adjustment.
                break;
            } finally {
                owner.lock.unlock();
            }

            boolean success = false;
            DownloadTask task = null;

            try {
                synchronized (owner.requestsByKey) {
                    // The name may no longer map to a task if the task finished and its key was
                    // removed after the name was queued. Then nothing starts, and the slot is
                    // returned below.
                    task = owner.requestsByKey.get(key);
                }

                if(task != null) {
                    // An expired session is reported as finished without downloading, and the
                    // removed listener is passed so the key can be dropped.
                    if(task.getSession().isExpired())
                        RelayExecutor.notifyFinished(task, null, owner.removedListener);
                    else
                        success = RelayExecutor.startDownload(owner.executor, task, owner.releaseListener, owner.removedListener);
                }
            } finally {
                // a started download frees its slot through the release listener
                if(!success) {
                    owner.lock.lock();
                    try {
                        if(owner.downloadingCount > 0)
                            owner.downloadingCount -= 1;
                        owner.condition.signal();
                    } finally {
                        owner.lock.unlock();
                    }
                }
            }
        }
        Logger.v(LogTag.Relay, "thread - [FINISHED] Download Handler thread");
    }

}
