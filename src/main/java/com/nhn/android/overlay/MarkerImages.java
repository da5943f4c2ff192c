/*
 * Supplies the location marker's animation frames and heading image to LocationOverlay.
 */
package com.nhn.android.overlay;

import android.graphics.drawable.Drawable;

public interface MarkerImages {
    public Drawable[] getFrames();
    public Drawable getHeadingImage();
}
