/*
 * Runs on the image library's worker as an ImageTask: an existing file is reused, otherwise it is
 * fetched from the download URL built for the emoticon name, with the app's headers.
 */
package unnamed;

import com.callenor.digititem.image.lib.ImageTask;
import com.callenor.digititem.image.lib.SourceListener;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.data.SimpleHttpURLConnection;
import com.callenor.sos.data.URIManager;
import com.callenor.sos.log.Logger;

import java.io.File;

/**
 * Downloads an emoticon file that is not on disk yet, then hands its path to the listener. The
 * task id is the view's hash, so a newer request for the view cancels it.
 */
public final class EmoticonLoadTask extends ImageTask {
    private final String emoticonName;
    private final File file;
    private final SourceListener listener;

    public EmoticonLoadTask(int id, String emoticonName, File file, SourceListener listener, byte unused) {
        super(id);
        this.emoticonName = emoticonName;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // A task cancelled while queued does no network work.
        if (isCancelled()) {
            return;
        }
        try {
            if (!file.exists()) {
                SimpleHttpURLConnection http = new SimpleHttpURLConnection(URIManager.buildDwUrl(emoticonName));
                http.addHeaders(DataManager.buildHeaders());
                http.downloadTo(file);
            }
            // Cancellation is checked again after the download, so a request replaced meanwhile
            // does not reach the listener; the exists check keeps a failed download from being
            // reported.
            if (!isCancelled() && file.exists()) {
                listener.onSourceReady(file.getAbsolutePath());
            }
        } catch (Exception e) {
            Logger.w(e);
        }
    }
}
