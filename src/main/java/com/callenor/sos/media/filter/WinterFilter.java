/*
 * Recolors the filter's region with one table that loadLut64 reads from the cool_1 raw resource,
 * loaded once for the class, and returns applyColorLut's bitmap directly.
 */
package com.callenor.sos.media.filter;

import android.graphics.Bitmap;

import com.callenor.sos.R;
import com.callenor.sos.media.BitmapFilters;

public class WinterFilter extends BaseFilter {

        @Override
        public final Bitmap apply(final Bitmap source) {
                final Bitmap bitmap = BitmapFilters.applyColorLut(source, lutColors, getRegion());
                return bitmap;
        }

        private static final int[] lutColors = BitmapFilters.loadLut64(R.raw.cool_1);
}
