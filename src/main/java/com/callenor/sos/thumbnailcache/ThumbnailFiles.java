/*
 * Stores and locates thumbnail files in the ResourceRepository, naming each one by appending
 * ".thumbnailcache" to a path or media id. Bitmaps are scaled to 120 by 120 and written as PNG
 * through ImageMemCache.cacheBitmapFile. An existing file can be stored instead through
 * ResourceRepository.storeFile.
 */
package com.callenor.sos.thumbnailcache;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import com.callenor.sos.log.Logger;
import com.callenor.sos.util.ImageUtils;
import com.callenor.sos.util.ResourceRepository;
import com.callenor.sos.util.ResourceRepositoryException;

import java.io.File;

public final class ThumbnailFiles {

    public static File getThumbnailFile(long mediaId, String fileDirectory) {
        // For example, media id 42 gives the name "42.thumbnailcache".
        return ResourceRepository.getFile(mediaId + ".thumbnailcache", fileDirectory);
    }

    /**
     * サムネイルの保存をする
     *
     * @param path    保存パス
     * @param bitmap  保存したいデータ
     */
    public static File saveThumbnail(String path, String fileDirectory, Bitmap bitmap) {
        // The suffix is added here; writeThumbnail itself uses the path exactly as given.
        return writeThumbnail(path + ".thumbnailcache", fileDirectory, bitmap);
    }

    /**
     * サムネイルの保存をする
     */
    public static File resolveThumbnail(String path, String fileDirectory, File source)
            throws ResourceRepositoryException {
        return ResourceRepository.storeFile(path + ".thumbnailcache", fileDirectory, source);
    }

    /**
     * サムネイルをキャッシュに保存する
     *
     * @param path    Path of the bitmap
     * @param bitmap  Bitmap data to save
     */
    public static File writeThumbnail(String path, String fileDirectory, Bitmap bitmap) {
        // Returns null for a null bitmap, a failed scale, or a repository error (which is logged).
        if (bitmap == null) {
            return null;
        }

        Bitmap thumbnail = ImageUtils.scaleBitmap(bitmap, 120, 120, ExifInterface.ORIENTATION_NORMAL);
        if (thumbnail == null) {
            return null;
        }
        try {
            // The catch also receives exceptions thrown by compressToFile, because sneakyThrow
            // keeps their runtime type as ResourceRepositoryException.
            return ImageMemCache.getInstance().cacheBitmapFile(path, fileDirectory, thumbnail, Bitmap.CompressFormat.PNG);
        } catch (ResourceRepositoryException e) {
            Logger.e(e);
            return null;
        } finally {
            // The thumbnail is recycled only when scaling made a new bitmap, so the caller's
            // bitmap stays usable.
            if (thumbnail != bitmap) {
                thumbnail.recycle();
            }
        }
    }

}
