package com.nhn.android.maps.geo;

/**
 * Point with x holding latitude and y holding longitude, in degrees.
 */
public final class GeoPoint2 {
    public double x;
    public double y;
    
    public GeoPoint2() {
        set(0.0, 0.0);
    }
    public GeoPoint2(double latitude, double longitude) {
        set(latitude, longitude);
    }
    public GeoPoint2(int latitudeE6, int longitudeE6) {
        setE6(latitudeE6, longitudeE6);
    }

    private void set(double latitude, double longitude) {
        x = latitude;
        y = longitude;
    }
    /**
     * Truncates toward zero: 37.1234567 gives 37123456.
     */
    public final int getYE6() {
        return (int)(1000000.0 * y);
    }
    /**
     * Microdegree input: 37566000 becomes 37.566.
     */
    public final void setE6(int latitudeE6, int longitudeE6) {
        double latitude = latitudeE6 / 1000000.0;
        double longitude = longitudeE6 / 1000000.0;
        set(latitude, longitude);
    }
    public final int getXE6() {
        return (int)(1000000.0 * x);
    }
    @Override
    public final String toString() {
        return x + ","+ y;
    }
}
