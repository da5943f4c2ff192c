/*
 * Receives the target view and whether a bitmap ended up displayed; applyBitmap passes false when
 * loading finished without one.
 */
package com.callenor.sos.image;

import android.widget.ImageView;

public interface ImageLoadCallback {
	void onImageLoaded(ImageView imageView, boolean loaded);
}
