/*
 * Callback interface notified with a DownloadTask through onFinished.
 */
package unnamed;

public interface TaskListener {
    void onFinished(DownloadTask task);
}
