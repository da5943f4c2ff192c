/*
 * Pairs each map provider with the Activity that displays it and decides whether a WGS84 position
 * lies inside China. isChinaRegion rounds the position to integer micro-degrees with
 * convertGeoPoint and runs the edge test in containPoint against three of the boundary lists built
 * once when the enum loads. getProvider maps an Activity class back to its constant.
 */
package com.callenor.sos.activity.maps;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.callenor.sos.activity.maps.baidu.BaiduMapActivity;
import com.callenor.sos.activity.maps.google.GoogleMapActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import unnamed.ChinaWesternBorderPoints;
import unnamed.KoreaSeaBoundaryPoints;
import unnamed.NortheastBorderPoints;
import unnamed.SouthwestBorderPoints;
import unnamed.XinjiangBorderPoints;

/**
 * Map providers, each bound to the Activity that shows its map.
 *
 */
public enum MapProvider {
    GOOGLE(GoogleMapActivity.class),
    BAIDU(BaiduMapActivity.class)
    ;

    final Class<?> activityClass;
    
    static final List<GeoPoint> chinaRegionFull;
    public static final List<GeoPoint> chinaRegion;
    public static final List<GeoPoint> chinaRegion1;
    public static final List<GeoPoint> chinaRegion2;
    public static final List<GeoPoint> chinaRegion3;

    static {
        chinaRegionFull = new KoreaSeaBoundaryPoints();
        chinaRegion = new ChinaWesternBorderPoints();
        chinaRegion1 = new XinjiangBorderPoints();
        chinaRegion2 = new SouthwestBorderPoints();
        chinaRegion3 = new NortheastBorderPoints();
    }
    
    /**
     * Returns true when the point is on the inner side of, or exactly on, every edge of the closed
     * polygon, with the last vertex joining the first; an empty list returns true. With longitude
     * as x and latitude as y, a northbound edge from (0,0) to (0,1) gives side -1 for a point at
     * longitude 1 and +1 for a point at longitude -1, so the vertices must run clockwise around a
     * convex area.
     */
    public static boolean containPoint(List<GeoPoint> baiduPoints, GeoPoint point) {
        boolean res = true;
        for (int i = 0; i < baiduPoints.size(); i++) {
            GeoPoint p1 = baiduPoints.get(i);
            GeoPoint p2 = baiduPoints.get(i < (baiduPoints.size() - 1) ? i + 1 : 0);
            // Long arithmetic keeps the cross products of micro-degree differences from
            // overflowing int.
            long side = (long)(p2.getLongitudeE6() - p1.getLongitudeE6()) * (point.getLatitudeE6() - p1.getLatitudeE6());
            side = side - (long) (point.getLongitudeE6() - p1.getLongitudeE6()) * (p2.getLatitudeE6() - p1.getLatitudeE6());
            if (side > 0) {
                res = false;
                break;
            }
        }
        return res;
    }

    
    /**
     * Rounds half-up to six decimals through the decimal string form, so 116.4074035 becomes
     * 116407404 micro-degrees; a NaN or infinite input makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    public static GeoPoint convertGeoPoint(double latitude, double longitude) {
        BigDecimal gb1 = new BigDecimal(String.valueOf(latitude));
        BigDecimal gb2 = new BigDecimal(String.valueOf(longitude));
        gb1 = gb1.setScale(6, RoundingMode.HALF_UP);
        gb2 = gb2.setScale(6, RoundingMode.HALF_UP);
        gb1 = gb1.multiply(new BigDecimal(1000000));
        gb2 = gb2.multiply(new BigDecimal(1000000));
        GeoPoint p = new GeoPoint(gb1.intValue(), gb2.intValue());
        return p;
    }

    public static boolean isChinaRegion(double latitude, double longitude) {
        GeoPoint point = convertGeoPoint(latitude, longitude);
        return MapProvider.containPoint(MapProvider.chinaRegion1, point)
                || MapProvider.containPoint(MapProvider.chinaRegion2, point)
                || MapProvider.containPoint(MapProvider.chinaRegion3, point);
    }
    
    /**
     * Get provider depending on activity class.
     * 
     * @param activityClass
     *            class of current Activity
     * @return map provider
     */
    public static MapProvider getProvider(Class<?> activityClass) {
        // Matches classes by identity and returns null when no constant is bound to the given
        // class.
        for (MapProvider provider : values()) {
            if (provider.activityClass == activityClass) {
                return provider;
            }
        }
        return null;
    }

    MapProvider(Class<?> activityClass) {
        this.activityClass = activityClass;
    }
}
