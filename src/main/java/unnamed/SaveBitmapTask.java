/*
 * TraceableCallable that encodes a bitmap as PNG and hands the bytes to
 * ResourceRepository.storeStream under the given folder and file name, returning Boolean true on
 * success and false after logging any storage exception.
 */
package unnamed;

import android.graphics.Bitmap;

import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.TraceableCallable;
import com.callenor.sos.util.ResourceRepository;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public final class SaveBitmapTask extends TraceableCallable {

    final Bitmap bitmap;
    final String folder;
    final String fileName;

    public SaveBitmapTask(Bitmap bitmap, String folder, String fileName) {
        this.bitmap = bitmap;
        this.folder = folder;
        this.fileName = fileName;
    }

    private Boolean saveBitmap() {
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        // The whole encoded image is held in memory before storing; PNG is lossless, so the
        // quality value 100 has no effect.
        this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, localByteArrayOutputStream);
        ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(
                localByteArrayOutputStream.toByteArray());
        try {
            ResourceRepository.storeStream(this.fileName, this.folder, localByteArrayInputStream);
            return true;
        } catch (Exception localException) {
            Logger.e(localException);
        } finally {
            try {
                // Closing a ByteArrayInputStream frees nothing, so errors here are ignored.
                localByteArrayInputStream.close();
            } catch (Exception localIOException5) {
                // do nothing.
            }
        }
        return false;
    }

    @Override
    public final Object call() {
        return saveBitmap();
    }
}
