/*
 * A mutable holder, with public fields, for how an image view is padded, size-limited and scaled.
 */
package com.callenor.sos.util;

import android.widget.ImageView;

public final class ImageDisplayOptions {
    public int padding;
    public int maxWidth;
    public int maxHeight;
    public ImageView.ScaleType scaleType;
    public boolean adjustBounds;
}
