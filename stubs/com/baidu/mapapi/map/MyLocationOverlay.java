/*
 * Stand-in for MyLocationOverlay of the Baidu map SDK (served by no registry), written from its
 * caller (activity/maps/baidu/BaiduMapActivity): keeps the location, marker, mode and compass flag
 * it is given. In FOLLOWING mode new data also moves the map's center.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {
    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }

    private final MapView mapView;
    private LocationData data;
    private Drawable marker;
    private LocationMode mode = LocationMode.NORMAL;
    private boolean compass;

    public MyLocationOverlay(MapView mapView) {
        this.mapView = mapView;
    }

    public boolean enableCompass() {
        compass = true;
        return true;
    }

    public boolean isCompassEnable() {
        return compass;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
    }

    public Drawable getMarker() {
        return marker;
    }

    public void setData(LocationData data) {
        this.data = data;
        if (mode == LocationMode.FOLLOWING && data != null) {
            mapView.getController().animateTo(new GeoPoint((int) (data.latitude * 1e6), (int) (data.longitude * 1e6)));
        }
    }

    public LocationData getMyLocation() {
        return data;
    }

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public LocationMode getLocationMode() {
        return mode;
    }

    /** Called by the MapView for a tap on the location's point; true consumes the tap. */
    protected boolean dispatchTap() {
        return false;
    }
}
