/*
 * Recolors the region with a table read by loadLut32, then softens the whole bitmap by scaling it
 * up by half and back down with filtering.
 */
package com.callenor.sos.media.filter;

import android.graphics.Bitmap;

import com.callenor.sos.R;
import com.callenor.sos.media.BitmapFilters;

public class BlurFilter extends BaseFilter {

        @Override
        public final Bitmap apply(final Bitmap source) {

                final int width = source.getWidth();
                final int height = source.getHeight();

                Bitmap bitmap = BitmapFilters.applyColorLutMono(source, lutColors, getRegion(), false);
                // Sizes come from the source, not the region, and the casts truncate: a 101x75
                // bitmap goes to 151x112 and then back to 101x75.
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (width * 1.5), (int) (height * 1.5), true);
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

                return bitmap;
        }

        private final static int[] lutColors = BitmapFilters.loadLut32(R.raw.shiny1);
}
