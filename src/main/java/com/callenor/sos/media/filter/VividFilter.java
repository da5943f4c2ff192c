/*
 * Recolors the region with a table read by loadLut64 and multiplies a texture, scaled to the full
 * source size, into that region. It then returns a new ARGB_8888 bitmap that sharpen receives
 * along with the blended bitmap.
 */
package com.callenor.sos.media.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.callenor.sos.R;
import com.callenor.sos.media.BitmapFilters;

public class VividFilter extends BaseFilter {

        @Override
        public final Bitmap apply(final Bitmap source) {
                final Rect region = getRegion();
                final Bitmap bitmap = BitmapFilters.applyColorLut(source, lutColors, region);

                // A new bitmap at 4 bytes per pixel: a 1000x1000 source costs 4,000,000 bytes
                // here, on top of the recolored one.
                final Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                final Bitmap overlay = BitmapFilters.scaleBitmap(overlayBitmap, source.getWidth(), source.getHeight());
                BitmapFilters.multiply(overlay, bitmap, region);
                BitmapFilters.sharpen(result, bitmap);
                overlay.recycle();

                return result;
        }

        private static final int[] lutColors      = BitmapFilters.loadLut64(2131099674);
        private final static Bitmap overlayBitmap = BitmapFilters.loadBitmap(R.drawable.vivid_start_01_v22);

}
