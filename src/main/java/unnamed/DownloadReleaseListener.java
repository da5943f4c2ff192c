/*
 * Runs when a started download ends. It frees one slot in the owner's downloadingCount without
 * going below zero and signals the worker, which may be waiting for a free slot.
 */
package unnamed;

final class DownloadReleaseListener implements DownloadListener {
    final DownloadQueue owner;


    DownloadReleaseListener(DownloadQueue owner) {
        this.owner = owner;
    }

    @Override
    public final void onReleased() {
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
