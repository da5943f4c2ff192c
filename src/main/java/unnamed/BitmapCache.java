/*
 * LRU bitmap cache bounded by a byte budget derived from heap headroom. Bitmaps far larger than
 * the average at insert time are also tracked in largeKeys, with their bytes in largeBytes. Every
 * removal path goes through releaseEntry so totalBytes and largeBytes stay in step with the maps.
 * trimToCapacity evicts from the large set while large bytes exceed 30% of the total, and
 * otherwise the least recently used entry.
 */
package unnamed;

import android.graphics.Bitmap;

import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.BitmapCacheManager;
import com.callenor.sos.util.ByteDumper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class BitmapCache<K> {
	/**
	 * Access-ordered (third argument true), so get and put move a key to the end and
	 * values().iterator() yields the least recently used entry first.
	 */
	private LinkedHashMap entries = new LinkedHashMap(32, 0.75F, true);

	private LinkedHashSet<K> largeKeys = new LinkedHashSet<K>();

	private long totalBytes;
	private long capacity;
	private long largeBytes;

	public BitmapCache() {
		updateCapacity();
	}

	/**
	 * The caller must already have taken the entry out of entries; this only adjusts the counters
	 * and largeKeys and hands back the bitmap.
	 */
	private Bitmap releaseEntry(BitmapCacheEntry entry) {
		if (entry == null)
			return null;

		totalBytes -= entry.getSize();

		if (entry.isPersistent()) {
			largeBytes -= entry.getSize();
			largeKeys.remove(entry.getKey());
		}

		return entry.getBitmap();
	}

	// 가장 오래된 항목 삭제
	private void evictOldest() {
		synchronized (this) {
			Iterator iter = entries.values().iterator();

			if (iter.hasNext()) {
				BitmapCacheEntry entry = (BitmapCacheEntry) iter.next();
				if (entry != null) {
					iter.remove();
					releaseEntry(entry);
				}
			}
		}
	}

	// 현재 캐시사이즈가 capacity 보다 크면 큰 항목 또는 오래된 항목부터 캐시에서 삭제
	private void trimToCapacity() {
		long originalBytes = totalBytes;
		int originalSize = entries.size();

		// Each pass evicts one entry. Example: 10MB total with 4MB large exceeds 30%, so the first
		// large key goes; with 2MB large, the oldest entry goes instead.
		while (totalBytes > capacity) {
			if (largeBytes > 0.3f * totalBytes) {
				evictLargest();
			} else {
				evictOldest();
			}
		}

		if (originalBytes > totalBytes) {
			Logger.i(LogTag.BCM, "trimed from %s, to %s (%d items -> %d items)", ByteDumper.formatSize(originalBytes), ByteDumper.formatSize(totalBytes), originalSize, entries.size());
		}
	}

	private void evictLargest() {
		synchronized (this) {
			Iterator<K> iterator = largeKeys.iterator();

			if (iterator.hasNext()) {
				K key = iterator.next();
				if (key != null) {
					remove(key);
				}
			}
		}
	}

	public final Bitmap get(K key) {
		synchronized (this) {
			BitmapCacheEntry entry = (BitmapCacheEntry) entries.get(key);

			Bitmap bitmap = null;

			if (entry != null) {
				bitmap = entry.getBitmap();
				if (bitmap == null || bitmap.isRecycled()) {
					if (bitmap != null) {
						Logger.dt("already recycled %s, %s", key, bitmap.hashCode());
					}
					remove(key);
					bitmap = null;
				}
			}
			return bitmap;
		}
	}

	@SuppressWarnings("unchecked")
	public final Bitmap put(K key, Bitmap bitmap) {

		if (bitmap == null) {
			remove(key);
			return null;
		}

		Bitmap removed = null;

		long averageByteSize = 0;

		if (entries.size() > 0) {
			// Five times the current average entry size. Example: 4 entries totalling 400KB give
			// 500KB, so a 600KB bitmap is marked large; the first bitmap in an empty cache never
			// is.
			averageByteSize = 5 * (totalBytes / entries.size());
		}

		// 평균 크기의 5배보다 큰 비트맵은 large 항목으로 따로 관리
		boolean persistent = entries.size() > 0 && BitmapCacheManager.getByteSize(bitmap) > averageByteSize;
		Logger.i(LogTag.BCM, "put    Key : %s     size : %s    large : %s", key, BitmapCacheManager.getByteSize(bitmap), persistent ? "true" : "false");
		try {
			synchronized (this) {
				BitmapCacheEntry entry = new BitmapCacheEntry(this, key, bitmap, persistent);
				removed = releaseEntry((BitmapCacheEntry) entries.put(key, entry));
				totalBytes += entry.getSize();

				if (entry.isPersistent()) {
					largeBytes += entry.getSize();
					largeKeys.add((K) entry.getKey());
				}
			}
		} finally {
			// About one put in twenty recomputes capacity, which also trims; the rest only trim.
			// This runs even if the insert throws.
			if (Math.random() > 0.95) {
				updateCapacity();
			} else {
				trimToCapacity();
			}
			Logger.i(LogTag.BCM, "put    currentTotalBytes : %s(%d)     currentLargeBitmapBytes : %s(%d)     threshold : %s", ByteDumper.formatSize(totalBytes), entries.size(), ByteDumper.formatSize(largeBytes), largeKeys.size(), ByteDumper.formatSize(averageByteSize));
		}

		return removed;
	}

	public final void updateCapacity() {
		// Holds heap in use (allocated minus free), so available is the room left up to the max
		// heap.
		long freeMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
		long available = Runtime.getRuntime().maxMemory() - freeMemory;
		long originalCapacity = capacity;

		// 현재 캐시 크기와 남은 메모리를 합한 값의 3분의 1을 용량으로 사용
		capacity = (totalBytes + available) / 3L;

		// Example: 64MB max heap, 40MB in use and 12MB cached give available 24MB and capacity
		// (12+24)/3 = 12MB.
		trimToCapacity();

		Logger.i(LogTag.BCM, "cacheCapacity (size %d, %s) from %s, to %s (max %s, available %s, total %s, free %s)", entries.size(), ByteDumper.formatSize(totalBytes), ByteDumper.formatSize(originalCapacity), ByteDumper.formatSize(capacity), ByteDumper.formatSize(Runtime.getRuntime().maxMemory()), ByteDumper.formatSize(available), ByteDumper.formatSize(Runtime.getRuntime().totalMemory()), ByteDumper.formatSize(Runtime.getRuntime().freeMemory()));
	}

	public final Bitmap remove(K key) {
		synchronized (this) {
			return releaseEntry((BitmapCacheEntry) entries.remove(key));
		}
	}

	public final void clear() {
		synchronized (this) {
			entries.clear();
			largeKeys.clear();

			totalBytes = 0;
			largeBytes = 0;

			updateCapacity();
		}
	}
}
