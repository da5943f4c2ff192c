/*
 * Recolors the region with the cool1 table, then blends two textures that have been scaled to the
 * region's size: an overlay with the cool_2 texture, then a multiply with the cool_1 texture. Both
 * scaled textures are recycled once the blends are done.
 */
package com.callenor.sos.media.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.callenor.sos.R;
import com.callenor.sos.media.BitmapFilters;

public class SoftFilter extends BaseFilter {

        @Override
        public final Bitmap apply(final Bitmap source) {
                final Rect region = getRegion();
                final int width = region.width();
                final int height = region.height();

                final Bitmap bitmap = BitmapFilters.applyColorLutMono(source, lutColors, region, false);

                // lightBitmap holds cool_2 and shadowBitmap holds cool_1. The first goes to the
                // overlay step and the second to the multiply step, in that order.
                final Bitmap light = BitmapFilters.scaleBitmap(lightBitmap, width, height);
                final Bitmap shadow = BitmapFilters.scaleBitmap(shadowBitmap, width, height);
                BitmapFilters.overlay(light, bitmap, region);
                BitmapFilters.multiply(shadow, bitmap, region);
                light.recycle();
                shadow.recycle();

                return bitmap;
        }

        private static final int[]  lutColors  = BitmapFilters.loadLut32(R.raw.cool1);
        private static final Bitmap lightBitmap = BitmapFilters.loadBitmap(R.drawable.cool_2_v22);
        private static final Bitmap shadowBitmap = BitmapFilters.loadBitmap(R.drawable.cool_1_v22);
}
