/*
 * Holds a single process-wide BitmapPool for ARGB_8888 bitmaps, created when the class loads and
 * returned to every caller.
 */
package unnamed;

import android.graphics.Bitmap;

import com.callenor.digititem.image.lib.BitmapPool;

public final class CacheHolder {
	private static final BitmapPool instance = new BitmapPool(Bitmap.Config.ARGB_8888, (byte) 0);

	public static BitmapPool getInstance() {
		return instance;
	}
}
