/*
 * Holds one bitmap together with its tile point, index and scale, plus a two-element float buffer
 * that stays with the holder so it can be reused.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nhn.android.maps.geo.GeoPoint2;

public final class BitmapHolder
{
  public Bitmap bitmap;
  public int index;
  public boolean ownsBitmap;
  public final float[] pointBuffer = new float[2];
  public float scale = 1.0F;
  public GeoPoint2 tile;
  
  private BitmapHolder() {}
  
  public BitmapHolder(byte paramByte)
  {
    this();
  }
  
  /**
   * The reference is cleared after the bitmap is handled, so a second call finds null and does
   * nothing.
   */
  public final void release()
  {
    if (this.bitmap != null)
    {
      if (!this.ownsBitmap) {
        this.bitmap.recycle();
      }
      this.bitmap = null;
    }
  }
}
