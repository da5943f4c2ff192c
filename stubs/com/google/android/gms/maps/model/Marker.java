/*
 * Stand-in for Marker of the Google Maps Android API (served by no registry): a marker that a
 * GoogleMap holds, made from its options.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    /**
     * Reads the options live, so later changes to them show here, unlike the Maps API.
     */
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }
}
