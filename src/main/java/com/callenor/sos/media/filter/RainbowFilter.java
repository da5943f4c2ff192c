/*
 * Recolors the region with the rainbow1 table, then screen-blends a rainbow texture scaled to the
 * region's size. For Rect(100, 50, 400, 250) the texture is scaled to 300x200 and blended inside
 * that rectangle only.
 */
package com.callenor.sos.media.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.callenor.sos.R;
import com.callenor.sos.media.BitmapFilters;

public class RainbowFilter extends BaseFilter {

        @Override
        public final Bitmap apply(final Bitmap source) {
                final Rect region = getRegion();
                final int width = region.width();
                final int height = region.height();

                final Bitmap bitmap = BitmapFilters.applyColorLutMono(source, lutColors, region, false);

                final Bitmap overlay = BitmapFilters.scaleBitmap(overlayBitmap, width, height);
                BitmapFilters.screen(overlay, bitmap, region);
                overlay.recycle();

                return bitmap;
        }

        private static final int[]  lutColors     = BitmapFilters.loadLut32(R.raw.rainbow1);
        private static final Bitmap overlayBitmap = BitmapFilters.loadBitmap(R.drawable.rainbow_v22);

}
