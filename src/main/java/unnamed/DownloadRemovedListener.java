/*
 * Runs when a download task finishes. It removes the task's file name from the owner's
 * requestsByKey under the map's own monitor, so a later enqueue of that name creates a fresh
 * entry.
 */
package unnamed;

import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;

final class DownloadRemovedListener implements TaskListener {
    final DownloadQueue owner;

    DownloadRemovedListener(DownloadQueue owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinished(DownloadTask task) {
        synchronized (owner.requestsByKey) {
            owner.requestsByKey.remove(task.getFileName());
            Logger.v(LogTag.Relay, "download - removed key: %s", task.getFileName());
        }
    }
}
