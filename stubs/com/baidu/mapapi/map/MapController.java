/*
 * Stand-in for MapController of the Baidu map SDK (served by no registry), written from its callers
 * (activity/maps/baidu/BaiduMapActivity, unnamed/BaiduRouteSearchListener): moves the center and
 * sets the zoom level of its MapView, without animation.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private final MapView mapView;
    boolean clickEnabled = true;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public float setZoom(float zoom) {
        mapView.zoom = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, zoom));
        mapView.invalidate();
        return mapView.zoom;
    }

    public void enableClick(boolean enabled) {
        clickEnabled = enabled;
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
        mapView.invalidate();
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    /**
     * Sets the highest zoom level at which a span of that many millionths of a degree fits the view
     * (a view not laid out yet counts as 256 pixels square).
     */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        int width = mapView.getWidth() > 0 ? mapView.getWidth() : 256;
        int height = mapView.getHeight() > 0 ? mapView.getHeight() : 256;
        float zoom = MapView.MAX_ZOOM;
        while (zoom > MapView.MIN_ZOOM && (Math.abs(lonSpanE6) / 1e6 * MapView.pixelsPerDegree(zoom) > width
                || Math.abs(latSpanE6) / 1e6 * MapView.pixelsPerDegree(zoom) > height)) {
            zoom--;
        }
        setZoom(zoom);
    }
}
