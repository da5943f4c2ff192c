package unnamed;

import android.content.Context;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.BaseRunnable;
import com.callenor.sos.util.DateTimeUtils;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Appends one timestamped line to a private app file each time it runs.
 */
public final class FileWriteTask extends BaseRunnable {

    /** Name of file that the content is appended to. */
    final String fileName;

    /** Content to be added to file. */
    final String content;

    /**
     * Create a new file writer task for the given information.
     * @param name Name of file.
     * @param data Data content of file.
     */
    public FileWriteTask(final String name, final String data) {
        this.fileName = name;
        this.content = data;
    }

    @Override
    public final void run() {

        OutputStream os = null;
        try {

            // Get file to add stuff.
            os = GlobalApplication.getGlobalApplicationContext()
                    .openFileOutput(fileName, Context.MODE_APPEND);

            // Write to file.
            IOUtils.write(
                    "[" + DateTimeUtils.formatDate(System.currentTimeMillis()) + "] "
                            + content
                            + "\n", os);
        } catch (IOException ex) {
            // A write failure is only logged, and a close failure is ignored.
            Logger.e(ex);
        } finally {

            // Close file object.
            try {
                if (null != os) {
                    os.close();
                }
            } catch (IOException ex) {
                // do nothing
            }
        }
    }

}
