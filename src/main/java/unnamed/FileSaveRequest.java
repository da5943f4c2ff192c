/*
 * Mutable record of a file to save, its callback, and a succeeded flag that starts false.
 */
package unnamed;

import com.callenor.sos.util.TaskCallback;

import java.io.File;

public final class FileSaveRequest {

    File file;
    boolean succeeded = false;
    TaskCallback callback;

    public FileSaveRequest(File paramFile, TaskCallback paramTaskCallback) {
        this.file = paramFile;
        this.callback = paramTaskCallback;
    }
}
