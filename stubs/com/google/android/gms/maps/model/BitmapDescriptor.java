/*
 * Stand-in for BitmapDescriptor of the Google Maps Android API (served by no registry): a marker
 * icon, either the default marker in a hue or a drawable resource.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final float hue;
    private final int resourceId;

    BitmapDescriptor(float hue, int resourceId) {
        this.hue = hue;
        this.resourceId = resourceId;
    }

    /** Hue of a default marker; -1 for a resource icon. */
    public float getHue() {
        return hue;
    }

    /** Drawable resource of the icon; 0 for a default marker. */
    public int getResourceId() {
        return resourceId;
    }
}
