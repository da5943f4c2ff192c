/*
 * Memory cache of decoded images, indexed two ways: by string key for lookups, and by bitmap
 * dimensions into buckets so a bitmap of the same size can be handed out for reuse. Each insert
 * adds to a running byte total. Once the total passes the limit, the least recently touched bucket
 * is drained, lowest reference count first, until the total fits. A shared access counter orders
 * buckets by recency, and the public methods lock this object before touching the buckets or the
 * key map.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.SparseArray;

import com.callenor.sos.image.ImageHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public final class BitmapPool {
	
    /**
     * Byte total of all pooled bitmaps, kept in step with the buckets by put, by eviction and by
     * getReusable.
     */
    private int cacheSize;
    /**
     * Keyed by width shifted left 16 plus height; for example, 100x50 gives 6553600 + 50 =
     * 6553650.
     */
    private final SparseArray<BitmapBucket> buckets = new SparseArray<BitmapBucket>();
    final Map<String, ImageHolder> cacheMap  = new HashMap<String, ImageHolder>();
    private final int maxSize;
    private final Random random;
    /**
     * Incremented on each bucket touch; the resulting value is the recency stamp.
     */
    int accessCounter;

    public BitmapPool()
  {
      // Limit of 2097152 bytes (2 MiB); eviction starts once the total goes past it.
      this.maxSize = (2097152 * 1);
      this.random = new Random();
  }

    static int sizeOf(ImageHolder paramImageHolder)
  {
      Bitmap localBitmap = paramImageHolder.getBitmap();
    // Counts row stride times height, so any row padding is included; for example, a bitmap 50
    // rows high with 400-byte rows counts 20000.
    return localBitmap.getRowBytes() * localBitmap.getHeight();
  }

    private boolean isEmpty()
  {
    synchronized (this)
    {
      for (int i = 0; i < this.buckets.size(); i++)
        if (!((BitmapBucket)this.buckets.valueAt(i)).isEmpty())
          return false;
      return true;
    }
  }

  public static void recycle(ImageHolder paramImageHolder)
  {
    // Frees the bitmap explicitly only below API 11, and only when the holder reports itself
    // unused; on later levels this does nothing.
    if ((Build.VERSION.SDK_INT < 11) && (paramImageHolder.isUnused()))
      paramImageHolder.getBitmap().recycle();
  }

    final ImageHolder getReusable(int paramInt1, int paramInt2)
  {
      // Uses the same key layout as the buckets map.
      int i = (paramInt1 << 16) + paramInt2;
    synchronized (this)
    {
      BitmapBucket localBitmapBucket= (BitmapBucket)this.buckets.get(i);
      if (localBitmapBucket == null)
        return null;
      Iterator localIterator = localBitmapBucket.iterator();
      ImageHolder localObject;
      // Scans for the first holder that is both recyclable and unused; if none qualifies, the loop
      // ends with null.
      do
      {
        if (!localIterator.hasNext())
        {
          localObject = null;
          break;
        }
        localObject = (ImageHolder)localIterator.next();
      }
      while ((!localObject.isRecyclable()) || (!localObject.isUnused()));
      if (localObject == null)
        return null;
      // The chosen holder leaves both the bucket and the key map, so get can no longer find it
      // while its bitmap is reused.
      localBitmapBucket.remove(localObject);
      this.cacheSize -= sizeOf(localObject);
      localBitmapBucket.touch();
      return localObject;
    }
  }
    
  public final ImageHolder get(String paramString)
  {
      ImageHolder localImageHolder = null;
    synchronized (this)
    {
      localImageHolder = (ImageHolder)this.cacheMap.get(paramString);
      // A hit is retained before it is returned, so the caller holds a reference.
      if (localImageHolder != null)
    	  localImageHolder.retain();
      return localImageHolder;
    }
  }

    final boolean canReuseFor(BitmapFactory.Options paramOptions)
  {
    // Images that the holder's rules mark as not cacheable never get a reused bitmap.
    if (!ImageHolder.isCacheable(paramOptions))
      return false;
    synchronized (this)
    {
		BitmapBucket localBitmapBucket = (BitmapBucket) this.buckets
				.get((paramOptions.outWidth << 16) + paramOptions.outHeight);
      if (localBitmapBucket == null)
        return false;
      // Estimates the new image at 4 bytes per pixel. The draw succeeds with probability ln(1 +
      // 7f) / 2, where f is the bucket's bytes plus this estimate, divided by the limit. For
      // example, f = 0.5 gives ln 4.5 / 2 ≈ 0.75, and from about f = 0.91 the value reaches 1 and
      // reuse is certain.
      int i = paramOptions.outWidth * 4 * paramOptions.outHeight;
      // reuse gets more likely as the bucket fills up
      return this.random.nextDouble() < Math.log(1.0D + 7.0D * ((double) (localBitmapBucket.byteCount + i) / this.maxSize)) / 2.0D;
    }
  }

  public final void put(ImageHolder paramImageHolder)
  {
	  // Null holders and bitmaps that are already recycled are ignored.
	  if (paramImageHolder == null || paramImageHolder.getBitmap().isRecycled()) return;
	int i = sizeOf(paramImageHolder);
    Bitmap localBitmap = paramImageHolder.getBitmap();
    // Builds the bucket key from the bitmap's own width and height, the same layout that
    // getReusable uses for decoded bounds.
    int j = (localBitmap.getWidth() << 16) + localBitmap.getHeight();
    synchronized (this)
    {
      BitmapBucket localBitmapBucket= (BitmapBucket)this.buckets.get(j);
      if (localBitmapBucket == null)
      {
        localBitmapBucket = new BitmapBucket(this);
        this.buckets.put(j, localBitmapBucket);
      }
      // Also registers the key in the key map; adding the same holder twice lists it and counts
      // its bytes twice.
      localBitmapBucket.add(paramImageHolder);
      localBitmapBucket.touch();
      this.cacheSize += i;
      // Eviction runs only once the total exceeds the limit.
      if (this.cacheSize > this.maxSize) {
    	  int k = this.maxSize;
    	while (true)
        {
          BitmapBucket localBucket = null;
          synchronized (this)
          {
            boolean bool = isEmpty();
            // A negative total, or a nonzero total while every bucket is empty, means the totals
            // no longer agree with the buckets, so it throws.
            if ((this.cacheSize < 0) || ((bool) && (this.cacheSize != 0)))
              throw new IllegalStateException(getClass().getName() + ".sizeOf() is reporting inconsistent results!");
            // Stops when the total is at or under the limit, or when nothing is left to evict.
            if ((this.cacheSize <= k) || (bool))
        	  break;

            // evict from the least recently used bucket
            for (int m = 0; m < this.buckets.size(); m++)
            {
              // Keeps the non-empty bucket with the lowest recency stamp; on a tie the earlier
              // index wins.
              BitmapBucket localBitmapBucketTemp = (BitmapBucket)this.buckets.valueAt(m);
              if ((!localBitmapBucketTemp.isEmpty()) && ((localBucket == null) || (localBitmapBucketTemp.lastAccess < localBucket.lastAccess)))
                localBucket = localBitmapBucketTemp;
            }
            // Drains that bucket one holder per pass until it is empty or the total fits; the
            // outer loop then checks again and moves on to the next bucket.
            while ((localBucket != null) && (!localBucket.isEmpty()) && (this.cacheSize > k))
            {
              ImageHolder localImageHolder = null;
              Iterator localIterator = localBucket.iterator();
            	ImageHolder holder = null;
                // Picks the holder with the smallest reference count, keeping the first one on
                // ties.
                while (localIterator.hasNext())
                {
                	holder = (ImageHolder)localIterator.next();
                	if (((localImageHolder == null) || (holder.getRefCount() < localImageHolder.getRefCount())))
                  localImageHolder = holder;
                }
              localBucket.remove(localImageHolder);
              this.cacheSize -= sizeOf(localImageHolder);
              // An evicted holder's bitmap is freed only where recycle applies: below API 11 and
              // when the holder is unused.
              recycle(localImageHolder);
            }
          }
        }
      }
    }
  }
}
