/*
 * Does the copy on whatever thread runs it and only records the outcome in the shared request, so
 * whatever reports the outcome by reading request.succeeded must run after this.
 */
package unnamed;

import android.net.Uri;
import android.os.Environment;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.UriPathResolver;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * Copies the request's file into the public Downloads folder (keeping its name) and marks
 * request.succeeded; FileSaveCallbackRunnable then reports the outcome.
 */
public final class SaveFileRunnable implements Runnable {
    final FileSaveRequest request;

    public SaveFileRunnable(FileSaveRequest request) {
        this.request = request;
    }

    @Override
    public final void run() {
        try {
            final File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // The result of mkdirs is not checked; if the folder still cannot be made, copyFile
            // throws and the catch marks the request failed.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A file already in Downloads with the same name is overwritten by copyFile.
            final File target = new File(dir, this.request.file.getName());
            FileUtils.copyFile(this.request.file, target);
            // The media scan comes before success is recorded, so a throw here also counts as a
            // failure.
            UriPathResolver.scanMediaFile(GlobalApplication.getGlobalApplicationContext(), Uri.fromFile(target));
            this.request.succeeded = true;
        } catch (Exception e) {
            Logger.e(e);
            this.request.succeeded = false;
        }
    }
}
