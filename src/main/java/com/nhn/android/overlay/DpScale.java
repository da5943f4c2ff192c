/*
 * Shared static density for dp-to-pixel conversion; until set it is 0, so every conversion yields
 * 0.
 */
package com.nhn.android.overlay;

import com.nhn.android.maps.overlay.DrawableProvider;

public abstract class DpScale  implements Anchor, MarkerImages, ResourceProvider, DrawableProvider {
    protected static float density;
    
    public static float getDensity() {
        return density;
    }
    
    public static int dpToPx(float value) {
        // Rounds to nearest: 13.33 dp at density 1.5 gives (int) 20.495 = 20.
        return (int) (value * density + .5f);
    }
}
