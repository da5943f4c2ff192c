/*
 * Stores a longitude/latitude pair in degrees and converts to and from integer micro-degrees;
 * every constructor and setE6 write through set.
 */
package com.nhn.android.maps.geo;

/**
 * Point with longitude and latitude in degrees; the constructors take longitude first.
 */
public final class GeoPoint2 {
    public double longitude;
    public double latitude;
    
    public GeoPoint2() {
        set(0.0, 0.0);
    }
    public GeoPoint2(double longitude, double latitude) {
        set(longitude, latitude);
    }
    /**
     * Int arguments pick this overload, so new GeoPoint2(127, 37) means 0.000127 and 0.000037
     * degrees.
     */
    public GeoPoint2(int longitudeE6, int latitudeE6) {
        setE6(longitudeE6, latitudeE6);
    }

    private void set(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
    public final int getYE6() {
        // The cast truncates toward zero: 1.5 degrees gives 1500000.
        return (int)(1000000.0 * latitude);
    }
    public final void setE6(int longitudeE6, int latitudeE6) {
        double longitude = longitudeE6 / 1000000.0;
        double latitude = latitudeE6 / 1000000.0;
        set(longitude, latitude);
    }
    public final int getXE6() {
        return (int)(1000000.0 * longitude);
    }
    @Override
    public final String toString() {
        return longitude + ","+ latitude;
    }
}
