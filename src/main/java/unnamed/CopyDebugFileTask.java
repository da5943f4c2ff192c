/*
 * Extends BaseRunnable so the IO queue can execute it; both paths are fixed at construction.
 */
package unnamed;

import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.BaseRunnable;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Copies a debug file (for example the database) to another path, on the IO queue.
 */
public final class CopyDebugFileTask extends BaseRunnable {
    private final String src;
    private final String dst;

    public CopyDebugFileTask(String src, String dst) {
        this.src = src;
        this.dst = dst;
    }

    @Override
    public void run() {
        try {
            // Commons IO creates missing parent folders and replaces an existing target; an IO
            // failure is only logged, not thrown.
            FileUtils.copyFile(new File(src), new File(dst));
            Logger.d("copied %s to %s", src, dst);
        } catch (IOException e) {
            Logger.e(e);
        }
    }
}
