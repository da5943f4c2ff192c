/*
 * Schedules file downloads by name across several StringQueue lanes, which one worker thread
 * drains. enqueue records each task in requestsByKey, merging a repeat request for the same file
 * name into the existing task. It then pushes the name into a lane and wakes the worker through
 * the shared lock and condition. downloadingCount is guarded by lock and counts active downloads;
 * the worker and the two listeners change it and signal the condition. The worker field is set
 * here and cleared by the worker itself once every lane is empty.
 */
package unnamed;

import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.net.QueueOrder;
import com.callenor.sos.net.RelayExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class DownloadQueue {
    final RelayExecutor executor;
    final Lock lock;
    final Condition condition;

    int downloadingCount;
    List<StringQueue> requests;
    Map<String, DownloadTask> requestsByKey;
    TaskListener removedListener;
    DownloadListener releaseListener;

    Thread worker;

    public DownloadQueue(RelayExecutor executor, StringQueue... overflow) {
        this.executor = executor;

        lock = new ReentrantLock();
        condition = this.lock.newCondition();

        downloadingCount = 0;

        requests = new ArrayList<>();
        requestsByKey = new HashMap<>();

        removedListener = new DownloadRemovedListener(this);
        releaseListener = new DownloadReleaseListener(this);

        worker = null;

        // List order matters: the worker scans requests from index 0, so earlier lanes are served
        // first.
        for(StringQueue downTask : overflow)
            requests.add(downTask);
    }

    public final Future<Boolean> enqueue(DownloadTask task) {
        DownloadTask ref = null;

        // The map is guarded by its own monitor rather than lock, so the removed listener can drop
        // keys without taking lock.
        synchronized (requestsByKey) {
            ref = requestsByKey.get(task.getFileName());
            if(ref == null)
                requestsByKey.put(task.getFileName(), task);
        }

        // A second request for a file already in the map is merged into the existing task, and
        // that task's future is returned, so both callers share one download.
        if(ref != null)
            synchronized (ref) {
                ref.mergeFrom(task, requests.size());
                task = ref;
            }

        Logger.v(LogTag.Relay, "download - request oldReqNull ? %s", ref == null ? "true" : "false");

        lock.lock();
        try {
            int index = task.clampProgress(requests.size());
            // The value from clampProgress counts lanes from the end of the list: with three
            // lanes, 0 selects requests[2] and 2 selects requests[0].
            StringQueue downTask = requests.get(requests.size() - index - 1);

            // A merged repeat request is queued again only when the chosen lane is LIFO; otherwise
            // the existing entry is relied on.
            if(ref == null || downTask.getOrder() == QueueOrder.LIFO)
                downTask.enqueue(task.getFileName());

            // This check runs under lock, so only one worker is started while none is running.
            if(worker == null) {
                worker = new DownloadWorkerThread(this, (byte) 0);
                worker.start();
            }

            condition.signal();
        } finally {
            lock.unlock();
        }

        return task.getFuture();
    }

    public final DownloadTask findRequest(String fileName) { return this.requestsByKey.get(fileName); }

    public final void stop() {
        Thread worker = this.worker;
        if(worker != null)
            worker.interrupt();
    }
}
