/*
 * Receives a filter's outcome: a bitmap and a null exception on success, or a null bitmap and the
 * exception on failure.
 */
package com.callenor.sos.media.filter;

import android.graphics.Bitmap;

public interface FilterCallback {
        void onResult(final Bitmap result, Exception ex);
}
