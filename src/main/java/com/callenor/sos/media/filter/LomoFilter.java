/*
 * Builds the look in three steps over the filter's region: it recolors through a lookup table,
 * overlay-blends a light texture, then multiply-blends a shadow texture. Both textures are
 * stretched to the region's width and height first. The table and textures are loaded once per
 * class and shared by every instance.
 */
package com.callenor.sos.media.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.callenor.sos.R;
import com.callenor.sos.media.BitmapFilters;

public class LomoFilter extends BaseFilter {

        @Override
        public final Bitmap apply(final Bitmap source) {
                final Rect region = getRegion();
                final int width = region.width();
                final int height = region.height();

                final Bitmap bitmap = BitmapFilters.applyColorLutMono(source, lutColors, region, false);

                final Bitmap light = BitmapFilters.scaleBitmap(lightBitmap, width, height);
                final Bitmap shadow = BitmapFilters.scaleBitmap(shadowBitmap, width, height);

                // Overlay comes before multiply, so the shadow darkens the already lightened
                // pixels.
                BitmapFilters.overlay(light, bitmap, region);
                BitmapFilters.multiply(shadow, bitmap, region);
                // The scaled bitmaps are recycled only after both blends have read them, and must
                // not be used afterwards.
                light.recycle();
                shadow.recycle();

                return bitmap;
        }

        private static final int[]  lutColors   = BitmapFilters.loadLut32(R.raw.shadow1vintage3korea);
        private static final Bitmap lightBitmap = BitmapFilters.loadBitmap(R.drawable.shadow_light_v22);
        private static final Bitmap shadowBitmap = BitmapFilters.loadBitmap(R.drawable.shadow_shadow_v22);
}
