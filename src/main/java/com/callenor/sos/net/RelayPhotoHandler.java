/*
 * Places a downloaded relay file into its final locations once the download finishes. accept first
 * fills the trailer thumbnail if it is missing, staging it in the repository's relayThumbnail
 * file. A local file is moved there as it is. A remote file is scaled down and written as PNG,
 * unless the relay config says to use the relay thumbnail. accept then moves the downloaded file
 * to photoFile if that target is missing, and reports whether both targets are in place. A null
 * photoFile or trailerFile means that target is not wanted.
 */
package com.callenor.sos.net;

import android.graphics.Bitmap;

import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.thumbnailcache.ImageMemCache;
import com.callenor.sos.util.ImageUtils;
import com.callenor.sos.util.ResourceRepository;
import com.callenor.sos.util.ResourceRepositoryException;

import java.io.File;

public final class RelayPhotoHandler implements FileAcceptor {
    /**
     * Chooses between moving the downloaded file in as the thumbnail and decoding a scaled copy of
     * it.
     */
    private boolean isLocal;
    private String userKey;
    private String relayKey;
    private File photoFile;
    private File trailerFile;

    /**
     * Only stores the arguments and logs them; null files are allowed and logged as null.
     */
    public RelayPhotoHandler(final boolean isLocal, final String userKey, final String relayKey, final File photoFile, final File trailerFile) {
        this.isLocal = isLocal;
        this.userKey = userKey;
        this.relayKey = relayKey;
        this.photoFile = photoFile;
        this.trailerFile = trailerFile;

        Logger.v(
                LogTag.Relay,
                "RelayHelper(%d) - photoHandler created [%s, %s, %s, %s, %s]",
                this.hashCode(),
                isLocal ? "t" : "f",
                userKey,
                relayKey,
                photoFile == null ? "null" : photoFile.getPath(),
                trailerFile == null ? "null" : trailerFile.getPath());
 }

    @Override
    public boolean accept(File downloadedFile) {
        // A trailer that already exists is left alone, so this block does nothing once the trailer
        // file is present.
        if (trailerFile == null || trailerFile.exists() == false) {
            // The relayThumbnail file is the staging spot; if one already exists it is reused, not
            // rebuilt.
            File relayPhotoThumbnail = ResourceRepository.findFile(userKey, relayKey, "relayThumbnail");

            if (relayPhotoThumbnail.exists() == false && downloadedFile.exists()) {
                // A local file needs no scaling, so it is moved straight into the thumbnail slot.
                if (isLocal) {

                    /*
                     * Move the downloaded file into the thumbnail location.
                     */
                    downloadedFile.renameTo(relayPhotoThumbnail);
                    downloadedFile.delete();
                } else if (RelayExecutor.getRelayConfig().isUseRelayThumbnail() == false) {

                    /*
                     * Decode a scaled thumbnail from the downloaded file.
                     */

                    // create temp file and rename.
                    String tempThumbnail = "relayThumbnailTmp" + "."
                            + String.valueOf(Thread.currentThread().getId()) + "."
                            + String.valueOf(System.currentTimeMillis() % 10000000L);
                    // The decode is written to a temp name built from the thread id and the time
                    // modulo 10000000, then renamed, so relayThumbnail is never written directly.
                    // For example, thread 12 at a millisecond count ending 4567890123 gives
                    // relayThumbnailTmp.12.7890123.
                    File tempThumb = ResourceRepository.findFile(userKey, relayKey, tempThumbnail);
                    // Limits the thumbnail to 120 through decodeWithMaxSize. A null bitmap skips
                    // writing, and the rename below then finds no temp file and returns false.
                    Bitmap thumbnail = ImageUtils.decodeWithMaxSize(downloadedFile.getAbsolutePath(), 120);
                    if (thumbnail != null) {
                        try {
                            ImageMemCache.getInstance().compressToFile(tempThumb, thumbnail, Bitmap.CompressFormat.PNG);
                        } catch (Exception e) {
                            Logger.e(e);
                        } finally {
                            // recycle runs even when compression throws, which frees the bitmap's
                            // pixel memory.
                            thumbnail.recycle();
                        }
                    }
                    tempThumb.renameTo(relayPhotoThumbnail);
                    tempThumb.delete();
                }
            }

            // Reached even when no thumbnail was made in this call; renameTo then finds nothing
            // and returns false.
            if (trailerFile != null) {
                Logger.v(
                        LogTag.Relay,
                        "RelayHelper(%d) - rename trailer thumbnail [%s,%s] %s",
                        this.hashCode(),
                        relayKey,
                        userKey,
                        trailerFile.getAbsolutePath());

                //populate thumbnail
                relayPhotoThumbnail.renameTo(trailerFile);
            } else {
                Logger.v(
                        LogTag.Relay,
                        "RelayHelper(%d) - skip rename trailer thumbnail [%s,%s]",
                        this.hashCode(), relayKey, userKey);
            }
        }

        Logger.v(LogTag.Relay, "RelayHelper(%d) - photoFile: %s", this.hashCode(), photoFile == null ? "null" : photoFile.getPath());
        // The photo is moved only when its target is missing; otherwise downloadedFile stays where
        // it is.
        if (photoFile == null || photoFile.exists() == false) {
            if (photoFile != null) {
                //populate photo
                Logger.v(
                        LogTag.Relay,
                        "RelayHelper(%d) - rename trailer image [%s,%s] %s",
                        this.hashCode(),
                        relayKey,
                        userKey,
                        photoFile.getAbsolutePath());
                downloadedFile.renameTo(photoFile);
            } else {
                //skip rename
                Logger.v(
                        LogTag.Relay,
                        "RelayHelper(%d) - skip rename trailer image [%s,%s]",
                        this.hashCode(),
                        relayKey,
                        userKey);
            }
        }

        // Both parts must hold. First, the trailer exists or is not wanted, or this is a remote
        // file with the relay thumbnail turned on. Second, the photo exists or is not wanted. For
        // example, remote with the config on, trailer missing and photo present gives true.
        boolean trailerExists = trailerFile == null || trailerFile.exists();
        return (trailerExists || (!isLocal && RelayExecutor.getRelayConfig().isUseRelayThumbnail()))
                && (photoFile == null || photoFile.exists());
    }
}
