/*
 * Stand-in for BDLocation of the Baidu location SDK (served by no registry): a platform location
 * expressed in the coordinate type the LocationClient was asked for.
 */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final float direction;

    BDLocation(double latitude, double longitude, float radius, float direction) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.direction = direction;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in meters. */
    public float getRadius() {
        return radius;
    }

    /** Bearing in degrees. */
    public float getDerect() {
        return direction;
    }
}
