package unnamed;

import com.callenor.sos.net.AuthToken;
import com.callenor.sos.net.FileAcceptor;
import com.callenor.sos.net.RelayExecutor;
import com.callenor.sos.net.ThumbnailMode;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Per-download request state: priority, tag, count, progress, byte total, the acceptors waiting on
 * the file, and a future that settles once.
 */
public final class DownloadTask {
    private final AuthToken session;
    private final ThumbnailMode options;
    private final String fileName;
    private final List<FileAcceptor> packets = new LinkedList<FileAcceptor>();
    private final String key;
    private int priority;
    private String tag;
    private int count = 0;
    private long bytes = 0;
    private boolean finished = false;
    private int progress = 0;
    private boolean ready = false;
    private ResultFuture future = new ResultFuture();

    public DownloadTask(AuthToken session, String key, ThumbnailMode options) {
        this.session = session;
        this.key = key;
        this.options = options;
        // The file name depends only on the session token and options, not on the key, so tasks
        // with different keys can share it.
        this.fileName = RelayExecutor.getDownloadKey(this.session.getToken(), this.options);
    }

    public final int getPriority() {
        return priority;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    public final void setBytes(long bytes) {
        this.bytes = bytes;
    }

    public final void addPacket(FileAcceptor packet) {
        this.packets.add(packet);
    }

    /**
     * Only the first result counts; later calls leave the future unchanged.
     */
    public final void complete(Boolean result) {
        future.tryComplete(result);
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final String getKey() {
        return key;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getCount() {
        return count;
    }

    public final String getTag() {
        return tag;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Merges the request information of another task into this one.
     * <p>
     * Copies the tag and count if this task has none, takes the other priority when it is 0 or higher than this one,
     * raises the progress and adds the other task's packets.
     *
     * @param another Download request which is associated to this one.
     * @param fileCount number of files, bounding the progress
     * @return always false
     */
    public final boolean mergeFrom(DownloadTask another, int fileCount) {
        // Tag and count move together, and only when the other task has both set and this task
        // lacks either one.
        if (another.tag != null && another.count != 0 && (this.tag == null || this.count == 0)) {
            this.tag = another.tag;
            this.count = another.count;
        }
        // A priority of 0 on the other task always wins, even over a higher one here; otherwise
        // the larger value is kept.
        if (another.priority == 0 || this.priority < another.priority) {
            this.priority = another.priority;
        }
        // Both sides are clamped first, so the stored progress never goes past fileCount - 1. For
        // example, with 4 files and progress 3 against 7, the progress stays 3.
        if (this.clampProgress(fileCount) < another.clampProgress(fileCount)) {
            this.progress = another.clampProgress(fileCount);
        }
        // Packets from the other task are appended, not deduplicated, so merging the same task
        // twice adds its acceptors twice.
        this.packets.addAll(another.packets);
        return false;
    }

    public final long getBytes() {
        return bytes;
    }

    /**
     * Keeps progress within 0..fileCount-1. With fileCount 0 or less this always gives 0.
     */
    public final int clampProgress(int fileCount) {
        return Math.max(0, Math.min(progress, fileCount - 1));
    }

    public final List<FileAcceptor> getPackets() {
        return packets;
    }

    public final AuthToken getSession() {
        return session;
    }

    public final String getFileName() {
        return fileName;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final Future<Boolean> getFuture() {
        return future;
    }

    public final File getFile() {
        // Unlike getFileName, the target file also depends on the key.
        return RelayExecutor.getDownloadTargetFile(this.session.getToken(), this.key, this.options);
    }

    public final boolean isReady() {
        return ready;
    }

    /**
     * A state other than 0 marks the download as already read, so it waits longer between reads.
     */
    public final void setReadState(int state) {
        this.ready = state != 0;
    }

    public final ThumbnailMode getOptions() {
        return options;
    }

    public final void markFinished() {
        this.finished = true;
    }
}
