/*
 * Loads and stores bitmaps through a shared in-memory cache keyed by folder, backed by files in
 * ResourceRepository.
 */
package com.callenor.sos.util;

import android.graphics.Bitmap;

import com.callenor.sos.manager.BitmapCacheManager;
import com.callenor.sos.manager.IOTaskQueue;

import java.io.File;

import unnamed.SaveBitmapTask;

public final class BitmapLoader {
  public static Bitmap loadBitmap(final String folder, final String fileName) {
    final BitmapCacheManager bmCache = BitmapCacheManager.getInstance();
    // The memory lookup uses only folder, so any fileName in that folder returns whatever bitmap
    // is cached there.
    Bitmap bitmap = bmCache.get(folder);
    if (bitmap == null) {
      final File orig = ResourceRepository.getFile(folder, fileName);
      final String path = orig.getAbsolutePath();
      bitmap = ImageUtils.decodeFileSafe(path);
      // A failed decode returns null and is not cached, so the next call reads the disk again.
      if (bitmap != null) {
        bmCache.put(folder, bitmap);
      }
    }

    return bitmap;
  }

  public static void cacheBitmap(final Bitmap bitmap, final String folder, final String fileName) {
    final BitmapCacheManager bmCache = BitmapCacheManager.getInstance();
    // Clearing first leaves this bitmap as the only memory entry; the disk write runs later on the
    // IO queue.
    bmCache.clear();
    bmCache.put(folder, bitmap);

    // Save bitmap to the resource repository
    IOTaskQueue.getInstance();
    IOTaskQueue.submitBitmapTask(new SaveBitmapTask(bitmap, folder, fileName));
  }
}
