/*
 * Lazily created singleton that tracks per-download state keyed by a long id: a path, a progress
 * listener, a Handler and a Runnable. cancel drops the path and runnable for an id, tells its
 * listener with a toast, and sends an empty message to its handler. Each new instance registers
 * with the application as a Disposable. dispose2 clears the static reference, so the next
 * getInstance builds a fresh manager.
 */
package com.callenor.sos.message;

import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.callenor.sos.R;
import com.callenor.sos.activity.chat.DownloadProgressListener;
import com.callenor.sos.application.Disposable;
import com.callenor.sos.application.GlobalApplication;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileDownloadManager implements Disposable {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile FileDownloadManager instance;

    private Map<Long, String> paths = new HashMap<>();
    private Map<Long, DownloadProgressListener> chatActivities = new HashMap<>();
    private Map<Long, Handler> handlers = new HashMap<>();
    /**
     * LinkedHashMap keeps runnables in insertion order.
     */
    private LinkedHashMap<Long, Runnable> runnables = new LinkedHashMap<>();

    private FileDownloadManager() {
    }

    /**
     * Double-checked locking creates and registers the instance only once while it is alive.
     */
    public static FileDownloadManager getInstance() {
        if (instance == null) {
            synchronized (FileDownloadManager.class) {
                if (instance == null) {
                    instance = new FileDownloadManager();
                    GlobalApplication.getGlobalApplicationContext().addDisposable(instance);
                }
            }
        }
        return instance;
    }

    /**
     * The folder sits under external storage and is created with any parents when missing. The
     * mkdirs result is not checked, so the returned File may not exist.
     */
    public static File getDownloadDir() {
        File downloadFolder = new File(Environment.getExternalStorageDirectory(), "/KakaoTalkDownload");
        if (downloadFolder.exists() == false) {
            downloadFolder.mkdirs();
        }
        return downloadFolder;
    }

    /**
     * An unknown id simply removes nothing. Listener and handler entries stay in their maps after
     * the call.
     */
    public final void cancel(long k) {
        this.paths.remove(k);
        this.runnables.remove(k);

        DownloadProgressListener chatActivity = this.chatActivities.get(k);
        if (chatActivity != null) {
            chatActivity.onCancel();
            // The toast is shown only when a listener exists for the id.
            Toast.makeText(GlobalApplication.getGlobalApplicationContext(), R.string.download_canceled, Toast.LENGTH_SHORT).show();
        }

        Handler handler = this.handlers.get(k);
        if (handler != null) {
            // what=0 is the signal the download's handler receives on cancel.
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public final void dispose2() {
        instance = null;
    }
}
