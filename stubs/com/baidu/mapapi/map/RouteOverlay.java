/*
 * Stand-in for RouteOverlay of the Baidu map SDK (served by no registry), written from its caller
 * (unnamed/BaiduRouteSearchListener): keeps the route and its start and end markers, and gives the
 * route's span.
 */
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {
    private MKRoute route;
    private Drawable startMarker;
    private Drawable endMarker;

    public RouteOverlay(Activity activity, MapView mapView) {
    }

    public void setData(MKRoute route) {
        this.route = route;
    }

    public MKRoute getRoute() {
        return route;
    }

    public void setStMarker(Drawable marker) {
        startMarker = marker;
    }

    public void setEnMarker(Drawable marker) {
        endMarker = marker;
    }

    public Drawable getStMarker() {
        return startMarker;
    }

    public Drawable getEnMarker() {
        return endMarker;
    }

    /** North-south extent of the route in millionths of a degree; 0 without a route. */
    public int getLatSpanE6() {
        return route == null ? 0 : Math.abs(route.getEnd().getLatitudeE6() - route.getStart().getLatitudeE6());
    }

    public int getLonSpanE6() {
        return route == null ? 0 : Math.abs(route.getEnd().getLongitudeE6() - route.getStart().getLongitudeE6());
    }
}
