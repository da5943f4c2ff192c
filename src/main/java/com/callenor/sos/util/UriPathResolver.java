/*
 * Resolves a content or file Uri to a local file path for each media kind. It first asks the
 * content resolver for the data column, falls back to the Uri's own path, and throws
 * FileNotFoundException when neither yields one. Images with no local path, or whose stored path
 * is an http address, are copied into a temporary file. The class also asks the platform media
 * scanner to pick up a file, and queues image or file saves on the shared IO task queue with one
 * request shared by the work and result runnables.
 */
package com.callenor.sos.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.MediaColumns;

import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.contact.ContactProvider;
import com.callenor.sos.contact.ContactResolveException;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.HwManager;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.message.MimeType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

import unnamed.ImageSaveCallbackRunnable;
import unnamed.ImageSaveRequest;
import unnamed.SaveImageToGalleryRunnable;
import unnamed.FileSaveRequest;
import unnamed.FileSaveCallbackRunnable;
import unnamed.SaveFileRunnable;

public final class UriPathResolver {

    private static final String[] DATA_PROJECTION = { MediaColumns.DATA };
    private static final String[] IMAGE_PROJECTION = { MediaColumns.DATA,
            ImageColumns.ORIENTATION };
    private static final String[] AUDIO_DATA_PROJECTION = { MediaColumns.DATA };

    /**
     * Returns null for a null Uri instead of throwing; otherwise it reads the data column of the
     * first row and falls back to uri.getPath().
     */
    public static String getDataPath(Uri uri) throws FileNotFoundException {
        String filePath = null;

        if (null != uri) {
            ContentResolver mContentResolver = GlobalApplication
                    .getGlobalApplicationContext().getContentResolver();
            Cursor cursor = mContentResolver.query(uri, DATA_PROJECTION, null,
                    null, null);
            // The finally block closes the cursor even when reading the column throws.
            try {
                if ((cursor != null) && cursor.moveToFirst()) {
                    int colIndex = cursor
                            .getColumnIndex(DATA_PROJECTION[0]);
                    filePath = cursor.getString(colIndex);
                } else {
                    Logger.w("cursor is null or no result has returned");
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            if (filePath == null) {
                filePath = uri.getPath();
            }
            if (filePath == null)
                throw new FileNotFoundException("filePath is null");
        }
        return filePath;
    }

    /**
     * Unlike getDataPath, a null Uri throws here, and a file Uri returns its path with no query.
     * Query errors are logged and swallowed so that the fallbacks below still run.
     */
    public static String getImagePath(Uri uri) throws FileNotFoundException {
        String filePath = null;
        InputStream in = null;
        OutputStream out = null;
        if (null == uri) {
            throw new FileNotFoundException("uri is null");
        }

        if ("file".equals(uri.getScheme())) {
            filePath = uri.getPath();
        } else {
            Cursor cursor = null;
            try {
                ContentResolver mContentResolver = GlobalApplication
                        .getGlobalApplicationContext().getContentResolver();
                cursor = mContentResolver.query(uri, IMAGE_PROJECTION, null,
                        null, null);
                if ((cursor != null) && cursor.moveToFirst()) {
                    int colIndex = cursor
                            .getColumnIndex(IMAGE_PROJECTION[0]);
                    filePath = cursor.getString(colIndex);
                }
            } catch (Exception e) {
                Logger.w(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // content without a local path is copied into a temporary file
            if (StringUtils.isBlank(filePath)
                    && "content".equals(uri.getScheme())
                    || StringUtils.startsWith(filePath, "http")) {
                // Because && binds tighter than ||, the copy runs either for a content Uri with a
                // blank path or for any stored path starting with http, whatever the scheme.
                try {
                    ContentResolver mContentResolver2 = GlobalApplication
                            .getGlobalApplicationContext().getContentResolver();
                    in = mContentResolver2.openInputStream(uri);
                    // The copy goes to a new temp file from the application helper; if opening or
                    // copying fails, the error is logged and filePath keeps its earlier value.
                    File tempFile = ApplicationHelper.getSharedInstance()
                            .createTempFileDefault();
                    out = new FileOutputStream(tempFile);
                    IOUtils.copy(in, out);
                    filePath = tempFile.getAbsolutePath();
                } catch (Exception e) {
                    Logger.w("cannot make a file", e);
                } finally {
                    // Both streams are closed quietly, including when either one is still null.
                    IOUtils.closeQuietly(in);
                    IOUtils.closeQuietly(out);
                }
            }
            // A null path falls back to the Uri's own path before the final null check.
            if (filePath == null) {
                filePath = uri.getPath();
            }
            if (filePath == null)
                throw new FileNotFoundException("filePath is null");

            Logger.d(">>> getImageFilePathFromUri - filePath : " + filePath);
        }

        return filePath;
    }

    /**
     * Uses the same lookup as getDataPath with the audio projection: a null Uri gives null, and a
     * missing row falls back to the Uri path.
     */
    public static String getAudioPath(Uri uri) throws FileNotFoundException {
        String filePath = null;
        if (null != uri) {
            ContentResolver mContentResolver = GlobalApplication
                    .getGlobalApplicationContext().getContentResolver();
            Cursor cursor = mContentResolver.query(uri, AUDIO_DATA_PROJECTION,
                    null, null, null);
            try {
                if ((cursor != null) && cursor.moveToFirst()) {
                    int colIndex = cursor
                            .getColumnIndex(AUDIO_DATA_PROJECTION[0]);
                    filePath = cursor.getString(colIndex);
                } else {
                    Logger.w("cursor is null or no result has returned");
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (filePath == null) {
                filePath = uri.getPath();
            }
            if (filePath == null)
                throw new FileNotFoundException("filePath is null");
        }

        return filePath;
    }

    /**
     * Exports the contact as a vCard file and returns its absolute path. A resolve failure is
     * rethrown as FileNotFoundException carrying the exception's toString text, and a null file
     * throws with the Uri path.
     */
    private static String resolveContactUri(Uri sourceUri)
            throws FileNotFoundException {

        File destFile;
        try {
            destFile = ContactProvider.getInstance().exportVCard(sourceUri);

        } catch (ContactResolveException e) {
            throw new FileNotFoundException(e.toString());
        }
        if (destFile == null) {
            throw new FileNotFoundException(sourceUri.getPath());
        }
        return destFile.getAbsolutePath();
    }

    /**
     * Chooses the resolver by MIME kind, and a long message uses the Uri path directly. A null
     * Uri, or any kind not listed, returns null.
     */
    public static String getPathForMimeType(Uri uri, MimeType mimeType) throws FileNotFoundException {
        String path = null;
        if (null != uri) {
            switch (mimeType) {
            case Image: {
                path = getImagePath(uri);
                break;
            }
            case Video: {
                path = getDataPath(uri);
                break;
            }
            case Audio: {
                path = getAudioPath(uri);
                break;
            }
            case Contact: {
                path = resolveContactUri(uri);
                break;
            }
            case LongMessage: {
                path = uri.getPath();
                Logger.d("decoded path from LongMessage file uri: " + path);
                break;
            }
            }
        }
        return path;
    }

    /**
     * Does nothing when the device flag check is true. Otherwise the second device check decides
     * which broadcast goes first: a scan request for this one file, or a media-mounted broadcast
     * for the whole external storage root. The other broadcast is sent only if the first one
     * throws.
     */
    public static void scanMediaFile(Context context, Uri fileContentUri) {
        if (!HwManager.getInstance().checkDeviceFlag()) {
            if (HwManager.getInstance().isNonHtcApi10Plus()) {
                try {
                    context.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            fileContentUri));
                } catch (Exception e) {
                    context.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(Environment
                                    .getExternalStorageDirectory())));
                }
            } else {
                try {
                    context.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(Environment
                                    .getExternalStorageDirectory())));
                } catch (Exception e) {
                    context.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            fileContentUri));
                }
            }
        }
    }

    /**
     * The extension argument carries a MIME type. An empty or all-whitespace value becomes
     * image/jpeg, while null passes through unchanged because isWhitespace(null) is false.
     */
    public static void enqueueImageTask(String source,
            TaskCallback callback, String extension) {
        if (StringUtils.isWhitespace(extension)) {
            extension = "image/jpeg";
        }
        ImageSaveRequest request = new ImageSaveRequest(source,
                callback, extension);
        // The save runnable and its result runnable share one request object, and both are handed
        // to the IO queue together.
        ImageSaveCallbackRunnable resultRunnable = new ImageSaveCallbackRunnable(request);
        SaveImageToGalleryRunnable taskRunnable = new SaveImageToGalleryRunnable(request);
        IOTaskQueue.getInstance().addTaskForResult(taskRunnable,
                resultRunnable);
    }

    /**
     * Uses the same pairing as enqueueImageTask, for a plain file with no type argument.
     */
    public static void enqueueFileTask(File source, TaskCallback callback) {
        FileSaveRequest request = new FileSaveRequest(source, callback);
        FileSaveCallbackRunnable resultRunnable = new FileSaveCallbackRunnable(request);
        SaveFileRunnable taskRunnable = new SaveFileRunnable(request);
        IOTaskQueue.getInstance().addTaskForResult(taskRunnable,
                resultRunnable);
    }

}
