/*
 * Holds pooled images of one width and height, with a byte total and a recency stamp that the pool
 * uses to pick eviction victims. Adding or removing a holder also updates the pool's key map, so
 * the map and the buckets stay in step.
 */
package unnamed;

import com.callenor.sos.image.ImageHolder;

import java.util.Iterator;
import java.util.LinkedList;

final class BitmapBucket implements Iterable<ImageHolder> {
	
    final LinkedList<ImageHolder> bitmaps;
    int lastAccess;
    int byteCount;
    final BitmapPool pool;

    BitmapBucket(BitmapPool pool) {
      this.pool = pool;
      this.bitmaps = new LinkedList<ImageHolder>();
    }

    final void touch()
    {
      // Takes the pool's next counter value, so a lower stamp means a less recently used bucket.
      this.lastAccess = (++this.pool.accessCounter);
    }

    final void add(ImageHolder paramImageHolder)
    {
      this.bitmaps.add(paramImageHolder);
      this.pool.cacheMap.put(paramImageHolder.getKey(), paramImageHolder);
      this.byteCount += BitmapPool.sizeOf(paramImageHolder);
    }

    final void remove(ImageHolder paramImageHolder)
    {
      // A holder that is not in this bucket is ignored, and the map and byte total are left
      // untouched.
      if (!this.bitmaps.remove(paramImageHolder))
        return;
      this.pool.cacheMap.remove(paramImageHolder.getKey());
      this.byteCount -= BitmapPool.sizeOf(paramImageHolder);
    }

    final boolean isEmpty()
    {
      return this.bitmaps.isEmpty();
    }

    @Override
    public final Iterator<ImageHolder> iterator()
    {
      return this.bitmaps.iterator();
    }
}
