/*
 * Recolors the region with the mono1 table through applyColorLutMono, and is the only filter here
 * that passes true as the last argument.
 */
package com.callenor.sos.media.filter;

import android.graphics.Bitmap;

import com.callenor.sos.R;
import com.callenor.sos.media.BitmapFilters;

public class GrayscaleFilter extends BaseFilter {

        @Override
        public final Bitmap apply(final Bitmap source) {
                final Bitmap bitmap = BitmapFilters.applyColorLutMono(source, lutColors, getRegion(), true);
                return bitmap;
        }

        private final static int[] lutColors = BitmapFilters.loadLut32(R.raw.mono1);

}
