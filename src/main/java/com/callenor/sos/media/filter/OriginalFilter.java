/*
 * Passes the source through unchanged and returns the very bitmap object it was given.
 */
package com.callenor.sos.media.filter;

import android.graphics.Bitmap;

public class OriginalFilter extends BaseFilter {

        @Override
        public final Bitmap apply(final Bitmap b) {
                return b;
        }

}
