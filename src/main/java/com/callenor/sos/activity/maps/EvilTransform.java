package com.callenor.sos.activity.maps;

/**
 * This class is used as a proxy to convert WGS84 coordination to GCJ02 or
 * Baidu.
 * 
 */
public class EvilTransform {
    double spareValue1 = 0;
    double spareValue2 = 0;
    double spareValue3 = 0;
    double spareValue4 = 0;
    double spareValue5 = 0;
    double spareValue6 = 0;
    double spareValue7 = 0;
    double spareValue8 = 0;
    
    /**
     * Result latitude in GCJ02.
     */
    public double gcjLatitude;
    
    /**
     * Result longitude in GCJ02.
     */
    public double gcjLongitude;
    
    /**
     * Result latitude in Baidu coordination.
     */
    public double baiduLatitude;
    
    /**
     * Result longitude in Baidu coordination.
     */
    public double baiduLongitude;

    /**
     * Convert latitude and longitude to Baidu coordination on all earth.
     * 
     * @param latitude
     *            latitude in WGS84
     * @param longitude
     *            longitude in WGS84
     * @return EvilTransform
     */
    public static EvilTransform fromWgs84ToBaidu(double latitude, double longitude) {
        EvilTransform evil = new EvilTransform();
        evil.convertToGcj(latitude, longitude);
        // The Baidu offset is applied to the GCJ02 result, so convertToGcj must run first; without
        // it the offset would be applied to zeros.
        evil.applyBaiduOffset(evil.gcjLatitude, evil.gcjLongitude);
        return evil;
    }
    
    /**
     * Convert latitude and longitude to GCJ02 coordination on all earth.
     * 
     * @param latitude
     *            latitude in WGS84
     * @param longitude
     *            longitude in WGS84
     * @return EvilTransform
     */
    public static EvilTransform fromWgs84ToGcj(double latitude, double longitude) {
        EvilTransform evil = new EvilTransform();
        evil.convertToGcj(latitude, longitude);
        return evil;
    }

    /**
     * Convert wgs84 to gcj if in China.
     * 
     * @param latitude
     *            latitude in wgs84
     * @param longitude
     *            longitude in wgs84
     */
    public void convertToGcj(double latitude, double longitude) {
        // Points outside the region keep their WGS84 values unchanged, so callers always get a
        // filled-in result.
        if (isOutOfChina(latitude, longitude)) {
            gcjLatitude = latitude;
            gcjLongitude = longitude;
        } else {
            // Offsets are computed relative to longitude 105 and latitude 35, so transformLatitude
            // and transformLongitude receive shifted arguments, not raw degrees.
            double dLatitude = transformLatitude(longitude - 105, latitude - 35);
            double dLongitude = transformLongitude(longitude - 105, latitude - 35);
            double radLatitude = latitude / 180.0 * Math.PI;
            double magic = Math.sin(radLatitude);
            magic = 1 - 0.00669342162296594323 * magic * magic;
            double sqrtMagic = Math.sqrt(magic);
            // Converts the latitude offset from meters into degrees using the meridian radius of
            // curvature at this latitude; magic * sqrtMagic is (1 - e²sin²φ)^1.5.
            dLatitude = (dLatitude * 180.0) / ((6335552.717000426 / (magic * sqrtMagic)) * Math.PI);
            // Converts the longitude offset into degrees using the prime-vertical radius scaled by
            // cos(latitude); the result grows without bound as latitude nears ±90.
            dLongitude = (dLongitude * 180.0) / (6378245.0 / sqrtMagic * Math.cos(radLatitude) * Math.PI);
            gcjLatitude = latitude + dLatitude;
            gcjLongitude = longitude + dLongitude;
        }
    }

    Boolean isOutOfChina(double latitude, double longitude) {
        return !MapProvider.isChinaRegion(latitude, longitude);
    }

    double transformLatitude(double x, double y) {
        // x is longitude minus 105 and y is latitude minus 35; the return value is a metric offset
        // that convertToGcj scales into degrees.
        double result = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        result += (20 * Math.sin(6 * x * Math.PI) + 20.0 * Math.sin(2 * x * Math.PI)) * 2 / 3;
        result += (20 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3 * Math.PI)) * 2 / 3;
        result += (160.0 * Math.sin(y / 12 * Math.PI) + 320 * Math.sin(y * Math.PI / 30)) * 2 / 3;
        return result;
    }

    double transformLongitude(double x, double y) {
        double result = 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        result += (20 * Math.sin(6 * x * Math.PI) + 20 * Math.sin(2 * x * Math.PI)) * 2 / 3;
        result += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3 * Math.PI)) * 2 / 3;
        result += (150.0 * Math.sin(x / 12 * Math.PI) + 300.0 * Math.sin(x / 30 * Math.PI)) * 2 / 3;
        return result;
    }

    void applyBaiduOffset(double latitude, double longitude) {
        double x = longitude;
        double y = latitude;
        // Works in a polar form of (longitude, latitude): the radius and angle are nudged
        // slightly, then a fixed shift of 0.006 and 0.008 degrees is added.
        double z =  Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI) ;
        baiduLongitude = z * Math.cos(theta) + 0.006;
        baiduLatitude = z * Math.sin(theta) + 0.008;
    }

    public static class Point {
    }
}
