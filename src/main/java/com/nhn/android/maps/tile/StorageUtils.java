/*
 * Reports free space on the data partition and whether a requested size fits while leaving 1 MiB
 * spare.
 */
package com.nhn.android.maps.tile;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class StorageUtils
{
  private static long getAvailableBytes()
  {
    long available;
    synchronized (StorageUtils.class)
    {
      File dataDir = Environment.getDataDirectory();
      if (dataDir == null)
      {
        available = 0L;
      }
      else
      {
        StatFs stat = new StatFs(dataDir.getPath());
        long blockSize = stat.getBlockSize();
        available = stat.getAvailableBlocks() * blockSize;
      }
    }
    return available;
  }

  public static boolean hasEnoughSpace(long needed)
  {
    // Strict comparison with a 1,048,576-byte margin: needing 500,000 bytes requires more than
    // 1,548,576 available.
    return needed + 1048576L < getAvailableBytes();
  }
}
