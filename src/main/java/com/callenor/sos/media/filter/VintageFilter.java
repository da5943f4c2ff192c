/*
 * Recolors the region with the vintage1 table, then applies two blends scaled to the region: a
 * color burn with the texture held in lightBitmap, then a soft light with the one held in
 * shadowBitmap.
 */
package com.callenor.sos.media.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.callenor.sos.R;
import com.callenor.sos.media.BitmapFilters;

public class VintageFilter extends BaseFilter {

        @Override
        public final Bitmap apply(final Bitmap source) {
                final Rect region = getRegion();
                final int width = region.width();
                final int height = region.height();

                final Bitmap bitmap = BitmapFilters.applyColorLutMono(source, lutColors, region, false);

                // The local names run opposite to the fields: burn is scaled from lightBitmap and
                // light from shadowBitmap.
                final Bitmap burn = BitmapFilters.scaleBitmap(lightBitmap, width, height);
                final Bitmap light = BitmapFilters.scaleBitmap(shadowBitmap, width, height);
                BitmapFilters.colorBurn(burn, bitmap, region);
                BitmapFilters.softLight(light, bitmap, region);
                // Both scaled textures are recycled after the two blends, so neither can be reused
                // later.
                burn.recycle();
                light.recycle();

                return bitmap;
        }

        private static final int[]  lutColors   = BitmapFilters.loadLut32(R.raw.vintage1);
        private static final Bitmap lightBitmap = BitmapFilters.loadBitmap(R.drawable.vintage_lightseeb_v22);
        private static final Bitmap shadowBitmap = BitmapFilters.loadBitmap(R.drawable.vintage_shadow_v22);
}
