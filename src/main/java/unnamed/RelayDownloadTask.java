/*
 * Downloads one relay task into a temporary file and moves it onto the target file, retrying with
 * a growing delay until it succeeds, the session expires or the task's try limit is reached.
 * Before each try, trailer values are fetched and stored on the task and the executor if the task
 * has none. The executor's wake lock is taken at the start and given up after the third try or at
 * the end. Whatever the outcome, the finally block reports it to the callback and the completion
 * listener. A LoadException leaves a marker file, so later runs for the same token and key return
 * at once.
 */
package unnamed;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LogHudManager;
import com.callenor.sos.net.AuthToken;
import com.callenor.sos.net.LoadException;
import com.callenor.sos.net.RelayExecutor;
import com.callenor.sos.net.ReceiveException;
import com.callenor.sos.net.SendException;
import com.callenor.sos.receiver.NetworkConnectivityReceiver;
import com.callenor.sos.receiver.NetworkType;
import com.callenor.sos.util.ByteDumper;

import java.io.File;
import java.io.IOException;

public final class RelayDownloadTask
        implements Runnable {

    final DownloadTask task;

    final File targetFile;

    final TaskListener callback;

    final DownloadListener completion;

    final RelayExecutor executor;

    public RelayDownloadTask(final RelayExecutor executor, DownloadTask task, File targetFile, TaskListener callback, DownloadListener completion) {
        this.executor = executor;
        this.task = task;
        this.targetFile = targetFile;
        this.callback = callback;
        this.completion = completion;
    }

    @Override
    public final void run() {
        final AuthToken supplier = task.getSession();
        boolean successful = false;
        long bytesCopied = 0;
        // Tracks whether this run still holds the wake lock, so it is released once, either in the
        // retry loop or in finally.
        boolean acquired = true;
        // left behind by a fatal failure; while it exists no further attempt is made
        final File markerFile = RelayExecutor.getTokenFile(supplier.getToken(), task.getKey());
        final File tempFile = RelayExecutor.getRelayFile(this.targetFile, task.getKey());
        Logger.i(LogTag.Relay, "download - task started %s - %s", task.getFileName(), task.getKey());
        try {
            RelayExecutor.acquireRelayWakeLock(this.executor);

            // Returning here still runs finally, which reports the task as not successful and
            // releases the wake lock.
            if (markerFile.exists()) {
                return;
            }

            boolean result = false;
            long count = 0;
            // Retry delay in seconds, reset to 1 or doubled after each failed try.
            int sleep = 1;

            loop:
            while (true) {
                count++;
                if (task.getSession().isExpired()) {
                    break loop;
                }
                // An already handled target counts as success without downloading; result stays
                // false, so the checks after the loop only log.
                if (RelayExecutor.isDownloadedFileHandled(task, this.targetFile)) {
                    successful = true;
                    break loop;
                }

                Logger.v(LogTag.Relay, "relayDownloadLoop(try: %d, retry-interval: %d sec)", count, sleep);
                try {
                    // fetch the trailer when the task has none yet
                    if (task.getTag() == null || task.getCount() == 0) {
                        final ConnectionInfo trailer = RelayExecutor.getTrailerInfo(supplier.getToken());
                        if (trailer == null || !trailer.containsKey(Actions.h) || !trailer.containsKey(Actions.p)) {
                            throw new ReceiveException("RelayManager: failed to gettrailer");
                        }
                        try {
                            final String newToken = trailer.getString(Actions.h);
                            final int newSize = trailer.getIntValue(Actions.p);
                            // The values are kept both in the executor, under the session token,
                            // and on the task, so later tries skip this fetch.
                            this.executor.setTrailerInfo(supplier.getToken(), newToken, newSize);
                            task.setTag(newToken);
                            task.setCount(newSize);
                        } catch (Exception e) {
                            // A bad trailer becomes a ReceiveException, which the inner catch logs
                            // before the next try.
                            throw new ReceiveException("RelayManager: failed to gettrailer information");
                        }
                    }

                    result = RelayExecutor.downloadFile(tempFile, task);

                } catch (RelayTransferException e) {
                    // A transfer failure clears the trailer on the task and in the executor, so
                    // the next try fetches a fresh one.
                    task.setTag((String) null);
                    task.setCount(0);
                    RelayExecutor.removeTrailerInfo(this.executor, supplier.getToken());
                    Logger.w(LogTag.Relay, e);
                } catch (ReceiveException e) {
                    Logger.w(LogTag.Relay, e);
                }

                // A priority of 0 means no try limit. Otherwise it caps the tries: with priority
                // 3, tries 1 and 2 are retried and the loop stops after try 3.
                if (!result && (task.getPriority() == 0 || count < task.getPriority())) {
                    // With a network and a trailer the delay resets to 1 second. Otherwise it
                    // doubles through 2, 4 and up to 512, then stays capped at 600.
                    if (NetworkConnectivityReceiver.getNetworkType() != NetworkType.NONE
                            && task.getTag() != null) {
                        sleep = 1;
                    } else if (sleep <= 600) {
                        sleep = Math.min(600, sleep * 2);
                    }
                    if (count >= 3) {
                        // give the lock up once retries drag on
                        if (acquired) {
                            RelayExecutor.releaseRelayWakeLock(this.executor);
                            acquired = false;
                        }
                        // With the screen off the delay is at least 10 seconds, so even a reset
                        // delay of 1 becomes 10.
                        if (!RelayExecutor.getPowerManager(this.executor).isScreenOn()) {
                            sleep = Math.max(sleep, 10);
                        }
                    }
                    // Converts seconds to milliseconds; an interrupt during the wait ends the run
                    // through the InterruptedException handler.
                    Thread.sleep(sleep * 1000);
                    continue;
                }

                Logger.v(LogTag.Relay, "download - break retry loop [downloaded : %s, retry : %d/%d] - %s", result ? "yes" : "no", count, task.getPriority(), task.getFileName());
                break loop;
            }

            // Success needs a true result, an existing temp file, a successful rename onto the
            // target and a passing handled check.
            if (!result) {
                Logger.v(LogTag.Relay, "download - not downloaded - %s", task.getFileName());
            } else if (!tempFile.exists()) {
                Logger.w(LogTag.Relay, "download - no download file - %s", task.getFileName());
            } else if (tempFile.exists() && !tempFile.renameTo(this.targetFile)) {
                Logger.w(LogTag.Relay, "download - failed to rename file - %s", task.getFileName());
            } else {
                // The size in the debug log is the length of the renamed target file.
                bytesCopied = this.targetFile.length();
                if (RelayExecutor.isDownloadedFileHandled(task, this.targetFile)) {
                    successful = true;
                } else {
                    Logger.w(LogTag.Relay, "download - failed to handle downloaded file");
                }
            }
        } catch (LoadException e) {
            try {
                tempFile.delete();
                // The marker is created after the temp file is deleted; if it already exists,
                // createNewFile leaves it unchanged.
                markerFile.createNewFile();
            } catch (IOException ioe) {
                Logger.e(LogTag.Relay, ioe);
            }
            Logger.e(LogTag.Relay, e);
        } catch (SendException e) {
            // Unlike a LoadException, a SendException leaves no marker, so a later run may try
            // again.
            tempFile.delete();
            Logger.e(LogTag.Relay, e);
        } catch (InterruptedException e) {
            Logger.e(LogTag.Relay, e);
        } finally {
            // Elapsed time is counted from the session's timestamp, not from the start of this
            // run.
            final long elapsed = System.currentTimeMillis() - supplier.getTimestamp();
            final String suffix = "(" + task.getOptions().getCode() + ") ";
            if (successful) {
                LogHudManager.getInstance().logDebug("DOWNLOADED" + suffix + ByteDumper.formatSize(bytesCopied) + " " + elapsed + "ms");
            } else {
                Logger.i(LogTag.Relay, "download - !DOWNLOADED");
                LogHudManager.getInstance().logDebug("!DOWNLOADED" + suffix + elapsed + "ms");
            }
            // These calls run on every exit path, including the early return and the exceptions
            // handled above.
            RelayExecutor.notifyFinished(task, Boolean.valueOf(successful), this.callback);
            completion.onReleased();
            if (acquired) {
                RelayExecutor.releaseRelayWakeLock(this.executor);
            }
            Logger.i(LogTag.Relay, "download - task finished(%s) %s - %s", successful ? "done" : "!done", task.getFileName(), task.getKey());
        }
    }
}
