/*
 * Copies the file held by a FileSaveRequest into the shared video collection and records the
 * outcome in the request's succeeded flag. A MediaStore row is inserted first, with up to three
 * attempts, and the bytes go to that row's output stream or, when there is no row or its stream
 * can't be opened, to a file from ApplicationHelper.createVideoFile. After copying into a row, the
 * task asks UriPathResolver to scan it and fills in a missing size on the row. All resolver and
 * file access goes through the global application context.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.UriPathResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public final class VideoExportTask implements Runnable {

    /** Task provider. */
    final FileSaveRequest exporter;

    /**
     * Create a new video exporter to specified destination.
     * @param exporter Parent enclosure.
     */
    public VideoExportTask(final FileSaveRequest exporter) {
        this.exporter = exporter;
    }

    @Override
    public final void run() {

        // Prepare metadata for exported video file.
        final int MEDIA_COLUMN_SIZE = 9;
        // Nine matches the columns this map holds before the size fix: the five base columns set
        // below plus the four false flags added on a retry; the size fix adds a tenth.
        final ContentValues values = new ContentValues(MEDIA_COLUMN_SIZE);

        // Track creation time of this file.
        final long now = System.currentTimeMillis();

        // Add media extras.
        final String nowDate = "yyyy_MM_dd HH:mm";
        // Title and display name are formatted from the same instant with the same pattern, so
        // both carry identical text, and exports within the same minute get the same title.
        values.put(MediaStore.MediaColumns.TITLE, DateFormat.format(nowDate, now).toString());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, DateFormat.format(nowDate, now).toString());
        values.put(MediaStore.MediaColumns.DATE_ADDED, now);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Audio.AudioColumns.ARTIST, "Example Media");

        // Register the media entry.
        Uri media = null;
        // The first attempt sends only the five base columns; only an exception, not a null
        // result, leads to the flagged retry in the catch.
        try {

            // Attempt to store in default location.
            media = GlobalApplication.getGlobalApplicationContext()
                    .getContentResolver()
                    .insert(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            values);
        } catch (Exception ex) {
            Logger.w(ex);

            // Retry with extra settings.
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

            // The second attempt carries the four audio flags set to false; its failure is only
            // logged, leaving media null for the check below.
            try {

                // Another chance but with different setting.
                media = GlobalApplication.getGlobalApplicationContext()
                        .getContentResolver()
                        .insert(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                values);
            } catch (Exception ex2) {
                Logger.w(ex2);
            }
        }

        // Retry with extra settings.
        if (null == media) {
            // Reached when an insert returned null or both attempts threw; the flags are rewritten
            // with the same values, and this third insert is not wrapped, so an exception here
            // propagates out of run().
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

            media = GlobalApplication.getGlobalApplicationContext()
                    .getContentResolver()
                    .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }

        // Both streams start null so the finally block further down can close whichever of them
        // was opened.
        InputStream source = null;
        OutputStream dest = null;
        // A FileNotFoundException from the source or from the fallback video file ends the task
        // with succeeded set to false.
        try {

            // Open the source file.
            source = new FileInputStream(exporter.file);

            // Write to destination, falling back to a local file.
            if (media != null) {
                // If the row exists but its stream can't be opened, the bytes go to a fresh local
                // video file while media keeps its value, so the scan and size steps below still
                // address the row.
                try {
                    dest = GlobalApplication.getGlobalApplicationContext()
                            .getContentResolver().openOutputStream(media);
                } catch (FileNotFoundException ex) {
                    dest = new FileOutputStream(
                            ApplicationHelper.createVideoFile());
                }
            } else {
                dest = new FileOutputStream(
                        ApplicationHelper.createVideoFile());
            }
        } catch (FileNotFoundException ex) {
            Logger.e(ex);
            exporter.succeeded = false;
            return;
        }

        // An IOException from the copy, the scan or the query steps sets succeeded to false, and
        // the streams are still closed by the finally.
        try {
            IOUtils.copy(source, dest);
            // Without a media entry the bytes went to the default video file; nothing to scan.
            if (null == media) {
                exporter.succeeded = true;
                return;
            }
            UriPathResolver.scanMediaFile(
                    GlobalApplication.getGlobalApplicationContext(), media);

            // Can use value to correct file size.
            final Cursor cursor = GlobalApplication.getGlobalApplicationContext()
                    .getContentResolver()
                    .query(media, null, null, null, null);

            // Nothing to check without a cursor.
            if (null == cursor) {

                // Early finish.
                return;
            }

            try {
                if (!cursor.moveToNext()) {
                    return;
                }
                final String path = cursor.getString(
                        cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                if (null == path) { // Invalid exported file path.
                    return;
                }
                File exportedFile = new File(path);
                long expectedSize = cursor.getLong(
                        cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
                // Only a row reporting a size of zero or less is patched, and only when the file
                // on disk holds data; for example a reported size of 0 with a file length of 2048
                // writes SIZE 2048.
                if (expectedSize <= 0 && exportedFile.length() > 0) {

                    // No size information.
                    values.put(MediaStore.MediaColumns.SIZE, exportedFile.length());
                    // The update sends the whole values map, so title, display name, date, MIME
                    // type, artist and any retry flags are written again along with the new size.
                    GlobalApplication
                            .getGlobalApplicationContext()
                            .getContentResolver()
                            .update(media, values, null, null);
                }
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        } catch (IOException ex) {
            Logger.e(ex);
            exporter.succeeded = false;
            return;
        } finally {
            // Closing runs on every exit from the copy block, including the early returns above.
            try {
                if (null != source) {
                    source.close();
                }
                if (null != dest) {
                    dest.close();
                }
            } catch (IOException ex) {
                Logger.e(ex);
                exporter.succeeded = false;
            }
        }

        // Successfully exported.
        exporter.succeeded = true;
    }

}
