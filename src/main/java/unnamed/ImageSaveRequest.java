/*
 * Mutable record for one image save: path, MIME type, optional bitmap, callback and a succeeded
 * flag starting false; the constructor takes path, callback, then MIME type.
 */
package unnamed;

import android.graphics.Bitmap;

import com.callenor.sos.util.TaskCallback;

public final class ImageSaveRequest {

    String mimeType;
    String filePath;
    Bitmap bitmap;
    boolean succeeded = false;
    TaskCallback callback;

    public ImageSaveRequest(String paramString, TaskCallback taskCallback, String paramString2) {
        this.filePath = paramString;
        this.callback = taskCallback;
        this.mimeType = paramString2;
    }
}
