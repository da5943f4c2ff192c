/*
 * Stand-in for MapView of the Baidu map SDK (served by no registry), written from its callers
 * (activity/maps/baidu/BaiduMapActivity, activity/chat/MyLocationMapView, unnamed/BaiduRouteSearch-
 * Listener). It draws no tiles: it is a plain view that keeps the center, the zoom level and the
 * overlays it is given, and offers a tap on a location overlay's point to that overlay.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapView extends FrameLayout {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 19f;
    /** Size of the area a tap on a location overlay must fall in, in pixels. */
    private static final int TAP_SLOP = 24;

    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    GeoPoint center = new GeoPoint(0, 0);
    float zoom = 12f;
    boolean builtInZoomControls;
    private boolean paused;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MapController getController() {
        return controller;
    }

    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public float getZoomLevel() {
        return zoom;
    }

    /** Redraws the map after the overlays changed. */
    public void refresh() {
        invalidate();
    }

    public void destroy() {
        overlays.clear();
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void onSaveInstanceState(Bundle state) {
        state.putInt("baidu.map.centerLatE6", center.getLatitudeE6());
        state.putInt("baidu.map.centerLonE6", center.getLongitudeE6());
        state.putFloat("baidu.map.zoom", zoom);
    }

    public void onRestoreInstanceState(Bundle state) {
        if (state != null && state.containsKey("baidu.map.zoom")) {
            center = new GeoPoint(state.getInt("baidu.map.centerLatE6"), state.getInt("baidu.map.centerLonE6"));
            zoom = state.getFloat("baidu.map.zoom");
        }
    }

    /** Pixels per degree at the given zoom level: the world is 256 pixels wide at level 0. */
    static double pixelsPerDegree(float zoom) {
        return 256.0 * Math.pow(2, zoom) / 360.0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (paused || !controller.clickEnabled || event.getActionMasked() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        double ppd = pixelsPerDegree(zoom);
        // The topmost location overlay whose point is under the tap gets it first.
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (!(overlays.get(i) instanceof MyLocationOverlay)) {
                continue;
            }
            MyLocationOverlay overlay = (MyLocationOverlay) overlays.get(i);
            LocationData data = overlay.getMyLocation();
            if (data == null) {
                continue;
            }
            double x = getWidth() / 2.0 + (data.longitude - center.getLongitudeE6() / 1e6) * ppd;
            double y = getHeight() / 2.0 - (data.latitude - center.getLatitudeE6() / 1e6) * ppd;
            if (Math.abs(event.getX() - x) <= TAP_SLOP && Math.abs(event.getY() - y) <= TAP_SLOP
                    && overlay.dispatchTap()) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
