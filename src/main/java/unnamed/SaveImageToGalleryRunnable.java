/*
 * Runnable that saves the image described by an ImageSaveRequest into the external image
 * collection and sets request.succeeded, which ImageSaveCallbackRunnable later reads. It inserts a
 * MediaStore row and opens an output stream for it, falling back to an app image file. It then
 * either copies a JPEG source file byte for byte or compresses a bitmap, which is decoded from the
 * file for other formats or supplied by the caller. Any exception deletes the row and marks
 * failure; on success a non-positive size recorded in the row is corrected.
 */
package unnamed;

import com.callenor.sos.R;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.ImageFormat;
import com.callenor.sos.util.ImageUtils;
import com.callenor.sos.util.UriPathResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.util.Date;

public final class SaveImageToGalleryRunnable implements Runnable {

    final ImageSaveRequest request;

    public SaveImageToGalleryRunnable(ImageSaveRequest paramImageSaveRequest) {
        this.request = paramImageSaveRequest;
    }

    @Override
    public final void run() {
        ContentResolver localContentResolver = GlobalApplication.getGlobalApplicationContext().getContentResolver();
        // The title is the app name and the current time in yyyy_MM_dd HH:mm form, joined by an
        // underscore.
        String str1 = String.format("%s_%s",
                new Object[] { GlobalApplication.getGlobalApplicationContext().getString(R.string.app_name),
                        DateFormat.format("yyyy_MM_dd HH:mm", System.currentTimeMillis()).toString() });
        // The same ContentValues object is reused for the size update at the end, so these columns
        // are written again then.
        ContentValues localObject1 = new ContentValues();
        ((ContentValues) localObject1).put("title", str1);
        ((ContentValues) localObject1).put("description", (String) null);
        ((ContentValues) localObject1).put("mime_type", this.request.mimeType);
        ((ContentValues) localObject1).put("datetaken", new Long(new Date().getTime()));
        Uri localUri1 = null;
        try {
            localUri1 = localContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    (ContentValues) localObject1);

            if (localUri1 != null) {
                OutputStream localOutputStream;
                try {
                    localOutputStream = localContentResolver.openOutputStream(localUri1);
                } catch (FileNotFoundException localFileNotFoundException) {
                    // fall back to a file of the application's own
                    Logger.w(localFileNotFoundException);
                    // The inserted row is removed before switching to a file from
                    // ApplicationHelper.createImageFile, and the Uri becomes a file Uri so later
                    // steps use that file.
                    localContentResolver.delete(localUri1, null, null);
                    ApplicationHelper.getSharedInstance();
                    File file = ApplicationHelper.createImageFile();
                    localUri1 = Uri.fromFile(file);
                    localOutputStream = new FileOutputStream(file);
                }
                if (this.request.filePath != null) {
                    InputStream localInputStream = new FileInputStream(this.request.filePath);
                    // Only the format is sniffed from this first stream, which is then closed; the
                    // file is opened again for the actual copy.
                    ImageFormat localImageFormat = ImageUtils.detectImageFormat(localInputStream);
                    localInputStream.close();
                    Logger.i("image format: " + localImageFormat.name());
                    // JPEG sources are copied unchanged through a channel transfer; other formats
                    // are decoded into request.bitmap, replacing any bitmap the caller set, and
                    // re-encoded below.
                    if (localImageFormat == ImageFormat.JPEG) {
                        Logger.i("file channel copy");
                        FileInputStream localFileInputStream = new FileInputStream(this.request.filePath);
                        FileChannel localFileChannel1 = localFileInputStream.getChannel();
                        WritableByteChannel localWritableByteChannel = Channels.newChannel(localOutputStream);
                        try {
                            // A failure is logged and rethrown so the outer catch deletes the row
                            // and reports failure; the finally closes the input stream and both
                            // channels either way.
                            localFileChannel1.transferTo(0L, localFileChannel1.size(), localWritableByteChannel);
                        } catch (Exception localException) {
                            Logger.e(localException);
                            throw localException;
                        } finally {
                            localFileInputStream.close();
                            if (localFileChannel1 != null) {
                                localFileChannel1.close();
                            }
                            if (localWritableByteChannel != null) {
                                localWritableByteChannel.close();
                            }
                        }
                    } else {
                        this.request.bitmap = ImageUtils.decodeFileSafe(this.request.filePath);
                    }

                }

                // Runs for a caller-supplied bitmap or one decoded above; an encoding failure is
                // only logged, so the save can still count as succeeded.
                if (this.request.bitmap != null) {
                    Logger.i("bitmap compress copy");
                    try {
                        // Only the exact string image/png selects PNG at full quality; any other
                        // MIME type gets JPEG at quality 90.
                        if (this.request.mimeType.equals("image/png")) {
                            this.request.bitmap.compress(Bitmap.CompressFormat.PNG, 100, localOutputStream);
                        } else {
                            this.request.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, localOutputStream);
                        }
                    } catch (Exception localException) {
                        Logger.e(localException);
                    }
                }
                if (localOutputStream != null) {
                    localOutputStream.close();
                }
                // generateThumbnail is called only for image/jpeg; a null mimeType makes this
                // comparison throw, which the outer catch turns into a failure.
                if (this.request.mimeType.equals("image/jpeg")) {
                    APICompatibility.getInstance().generateThumbnail(localContentResolver, localUri1);
                }
            } else {
                localContentResolver.delete(localUri1, null, null);
                localUri1 = null;
            }

        } catch (Exception localException) {
            Logger.e(localException);
            // Clearing the Uri after deleting the row is what marks the request as failed below.
            if (localUri1 != null) {
                localContentResolver.delete(localUri1, null, null);
                localUri1 = null;
            }
        }
        if (localUri1 != null) {
            this.request.succeeded = true;
            // succeeded depends only on whether a Uri survived the steps above.
            UriPathResolver.scanMediaFile(GlobalApplication.getGlobalApplicationContext(), localUri1);
            Cursor localCursor = localContentResolver.query(localUri1, null, null, null, null);
            if (localCursor == null) {
                if (localCursor != null) {
                    localCursor.close();
                }
            } else {
                try {
                    if (localCursor.moveToNext()) {
                        String str2 = localCursor.getString(localCursor.getColumnIndex("_data"));
                        if (str2 != null) {
                            File localFile = new File(str2);
                            long l = localCursor.getLong(localCursor.getColumnIndex("_size"));
                            // A recorded size of zero or less with a non-empty file on disk is
                            // replaced by the file length; for example _size 0 with a 2048-byte
                            // file stores 2048.
                            if ((l <= 0L) && (localFile.length() > 0L)) {
                                localObject1.put("_size", Long.valueOf(localFile.length()));
                                localContentResolver.update(localUri1, localObject1, null, null);
                            }

                        }

                    }

                } finally {
                    if (localCursor != null) {
                        localCursor.close();
                    }
                }
            }

        } else {
            this.request.succeeded = false;
        }
    }
}
