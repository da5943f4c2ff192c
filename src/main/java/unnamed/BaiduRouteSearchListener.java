/*
 * Baidu search callback that draws driving and walking route results on the Baidu map activity's
 * map view and ignores the other result kinds. Both route callbacks build a RouteOverlay from the
 * first route of the first plan and mark one end of it. They then replace every overlay on the map
 * with this route and zoom and pan to fit it. Results are written straight into the activity's
 * routeOverlay and mapView fields.
 */
package unnamed;

import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.callenor.sos.R;
import com.callenor.sos.activity.maps.baidu.BaiduMapActivity;

import org.apache.commons.lang.StringUtils;

public class BaiduRouteSearchListener implements MKSearchListener {
	final BaiduMapActivity activity;

	public BaiduRouteSearchListener(BaiduMapActivity activity) {
		this.activity = activity;
	}

	/**
	 * Left empty: POI, transit, POI detail, share URL, bus line and suggestion results are not
	 * handled.
	 */
	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int error) {
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
		if (error == 0 && result != null) {
			activity.routeOverlay = new RouteOverlay(activity, activity.mapView);
			// Only plan 0, route 0 is drawn; other plans or routes in the result are not shown.
			activity.routeOverlay.setData(result.getPlan(0).getRoute(0));
			// In my-location mode the marker image goes on the route's end, otherwise on its
			// start.
			if (activity.isMyLocationMode) {
				activity.routeOverlay.setEnMarker(activity.getResources().getDrawable(R.drawable.ic_map_mark));
			} else {
				activity.routeOverlay.setStMarker(activity.getResources().getDrawable(R.drawable.ic_map_mark));
			}

			// Clearing first removes every overlay already on the map, so only this route is left
			// when refresh redraws it.
			activity.mapView.getOverlays().clear();
			activity.mapView.getOverlays().add(activity.routeOverlay);
			activity.mapView.refresh();
			// The zoom fits the route's latitude and longitude spans, which are in E6 units
			// (degrees times one million); the view then animates to the result's end point.
			activity.mapView.getController().zoomToSpan(activity.routeOverlay.getLatSpanE6(), activity.routeOverlay.getLonSpanE6());
			activity.mapView.getController().animateTo(result.getEnd().pt);
		}
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
		// Same steps as the driving callback, applied to a walking result.
		if (error == 0 && result != null) {
			activity.routeOverlay = new RouteOverlay(activity, activity.mapView);
			activity.routeOverlay.setData(result.getPlan(0).getRoute(0));
			if (activity.isMyLocationMode) {
				activity.routeOverlay.setEnMarker(activity.getResources().getDrawable(R.drawable.ic_map_mark));
			} else {
				activity.routeOverlay.setStMarker(activity.getResources().getDrawable(R.drawable.ic_map_mark));
			}

			activity.mapView.getOverlays().clear();
			activity.mapView.getOverlays().add(activity.routeOverlay);
			activity.mapView.refresh();
			activity.mapView.getController().zoomToSpan(activity.routeOverlay.getLatSpanE6(), activity.routeOverlay.getLonSpanE6());
			activity.mapView.getController().animateTo(result.getEnd().pt);
		}
	}

	@Override
	public void onGetAddrResult(MKAddrInfo result, int error) {
		// Returns unless the lookup succeeded with error 0 and the result type is 1.
		if (error != 0 || result.type != 1) {
			return;
		}
		if (error == 0 && result.type == 1 && (0 != result.geoPt.getLatitudeE6()) && (0 != result.geoPt.getLongitudeE6()) && !StringUtils.isWhitespace(result.strAddr)) {
		}
	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int error) {
	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int iError) {
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
	}
}
