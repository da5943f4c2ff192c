/*
 * Opens a disk LRU cache in the app-private "fcache" directory when more than 5 MB of internal
 * storage is free. Creation and closing are guarded by one lock object, and waiters on that lock
 * are signalled once initialization ends.
 */
package com.callenor.sos.manager;

import android.os.Environment;
import android.os.StatFs;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.DiskLruCache;

import java.io.File;
import java.io.IOException;

public class DiskCacheManager implements MyDisposable {

	private final Object lock = new Object();
	private DiskLruCache diskCache;
	private boolean initializing = true;

	private DiskCacheManager() {
		initDiskCache();
	}

	private void initDiskCache() {
		synchronized (lock) {
			// Builds a new cache only when none exists or a() returns true.
			if (diskCache == null || diskCache.a()) {
				final File dir = GlobalApplication.getGlobalApplicationContext().getDir("fcache", 0);
				if (!dir.exists()) {
					dir.mkdirs();
				}

				final int disk_cache_size = 1024 * 1024 * 5; // 5MB
				StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
				// Both factors are widened to long before multiplying: 4096-byte blocks times
				// 1,000,000 blocks is 4,096,000,000, which is beyond int range.
				final long internalStorageFree = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
				// With 5,242,880 bytes or less free, no cache is opened and diskCache stays as it
				// was.
				if (internalStorageFree > disk_cache_size) {
					try {
						diskCache = DiskLruCache.gga(dir);
						Logger.d("Disk cache initialized");
					} catch (final IOException e) {
						Logger.e(e);
					}
				}
			}
			// Runs even when the cache was skipped or failed to open, so threads waiting on lock
			// are woken either way.
			initializing = false;
			lock.notifyAll();
		}
	}

	public static DiskCacheManager getInstance() {
		return Managers.getInstance(DiskCacheManager.class);
	}

	@Override public void dispose() {
		synchronized (lock) {
			if (diskCache != null) {
				try {
					if (!diskCache.a()) {
						diskCache.close();
						diskCache = null;
						Logger.d("Disk cache closed");
					}
				} catch (IOException e) {
					Logger.e("close - " + e);
				}
			}
		}
	}
}
