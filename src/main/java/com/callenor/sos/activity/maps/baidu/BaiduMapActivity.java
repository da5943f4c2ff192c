/*
 * Shows two positions on a Baidu map. The target comes from the "msg" intent extra, or from the
 * device's last fix when that extra is missing, and lives in iLat/iLng and myLocationData; the
 * device's last fix lives in actualLatitude2/actualLongitude2 and targetLocationData. Every WGS84
 * input passes through EvilTransform.fromWgs84ToBaidu before it reaches the map. onCreate decodes
 * the intent, builds the overlays and registers location notifications; onLocationSync moves the
 * target and calls refreshOverlays, which rebuilds the overlay list and re-runs any selected
 * driving or walking search from the device position to the target. A coordinate whose (int)(value
 * * 100) is zero, that is one with magnitude under 0.01, is treated as not known throughout.
 */
package com.callenor.sos.activity.maps.baidu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.MyLocationOverlay.LocationMode;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.callenor.sos.R;
import com.callenor.sos.activity.BaseFragmentActivity;
import com.callenor.sos.activity.chat.LocationSyncInfo;
import com.callenor.sos.activity.maps.EvilTransform;
import com.callenor.sos.application.GlobalApplication;

import org.apache.commons.lang.StringUtils;

import unnamed.BaiduDisableClickListener;
import unnamed.BaiduEnableClickListener;
import unnamed.BaiduExitClickListener;
import unnamed.BaiduFilteredSyncHandler;
import unnamed.BaiduHideViewClickListener;
import unnamed.BaiduLocationSyncHandler;
import unnamed.BaiduRouteSearchListener;
import unnamed.BaiduViewClickListener;

public class BaiduMapActivity extends BaseFragmentActivity {
    public MapView mapView = null;

    /**
     * coordTextView shows numeric coordinates and nameTextView the place label; both are looked up
     * in onCreate.
     */
    TextView coordTextView;
    TextView nameTextView;

    /**
     * Created and bound to the application's map manager in onCreate, and released in onDestroy.
     */
    MKSearch routeSearch = null;

    /**
     * myLocationData carries iLat/iLng, not the device fix; targetLocationData carries the device
     * fix and is only created while inChina is true.
     */
    LocationData myLocationData = null;
    LocationData targetLocationData = null;

    public RouteOverlay routeOverlay = null;

    public LinearLayout panelLayout = null;
    Button btnDriving = null;
    Button btnWalking = null;
    /**
     * Label for the target, taken from the fifth field of the message or from a non-blank address
     * in a location sync.
     */
    String txtCoord = "";

    /**
     * Set to false only when the intent has no "msg" extra; while false, the route buttons do
     * nothing, no device overlay is created and no location notifications are registered.
     */
    boolean inChina = true;

    /**
     * False when the intent's "type" extra is "send"; it decides which of the two overlays gets
     * the pop marker and which uses LocationMode.NORMAL.
     */
    public boolean isMyLocationMode = true;

    String txtPending = "";

    double circleConstant = Math.PI;

    /**
     * messageId and messageTime come from the first and fourth fields of the message.
     */
    public long messageId = 0;

    public long messageTime = 0;

    /**
     * Baidu coordinates of the target; they stay 0 when the message's coordinates fail to parse.
     */
    double iLat = 0;
    double iLng = 0;

    /**
     * Baidu coordinates of GlobalApplication.last_latitude/last_longitude, computed in onCreate
     * and again on each refreshOverlays call that passes its check.
     */
    double actualLatitude2 = 0;
    double actualLongitude2 = 0;

    locationOverlay itemOverlay = null;
    locationOverlay myOverlay = null;

    /**
     * Static accessor returning the activity's self field inherited from BaseFragmentActivity.
     */
    public static FragmentActivity getFragmentActivity(BaiduMapActivity activity) {
        return activity.self;
    }

    /**
     * Toggles a route search from the device position to the target. Selecting a button starts its
     * search and clears the other button; pressing an already selected button only deselects it.
     */
    public void onRouteButtonClick(View view) {
        if (inChina) {
            // Because && binds tighter than ||, this clears the route when either the device fix
            // or the target is near (0,0); the search below is still issued either way.
            if ((int) (GlobalApplication.last_latitude * 100) == 0 && (int) (GlobalApplication.last_longitude * 100) == 0
                    || (int) (iLat * 100) == 0 && (int) (iLng * 100) == 0) {
                routeOverlay = null;
            }
            MKPlanNode start = new MKPlanNode();
            GeoPoint spt = new GeoPoint((int) (actualLatitude2 * 1e6),
                    (int) (actualLongitude2 * 1e6));
            start.pt = spt;
            MKPlanNode end = new MKPlanNode();
            GeoPoint ept = new GeoPoint((int) (iLat * 1e6),
                    (int) (iLng * 1e6));
            end.pt = ept;
            // Driving policy 0 is set on every click, before either kind of search.
            routeSearch.setDrivingPolicy(0);
            if (btnDriving.equals(view)) {
                if (!btnDriving.isSelected()) {
                    routeSearch.drivingSearch(null, start, null, end);
                    btnDriving.setSelected(true);
                    btnWalking.setSelected(false);
                } else {
                    btnDriving.setSelected(false);
                }
            } else if (btnWalking.equals(view)) {
                if (!btnWalking.isSelected()) {
                    routeSearch.walkingSearch(null, start, null, end);
                    btnWalking.setSelected(true);
                    btnDriving.setSelected(false);
                } else {
                    btnWalking.setSelected(false);
                }
            }
        }
    }

    public void onLocationSync(LocationSyncInfo data) {
        if (myLocationData != null) {
            // A position near (0,0) is treated as not known and ignored.
            if (((int) (data.latitude * 100) != 0 || (int) (data.longitude * 100) != 0)) {
                // Great-circle distance in meters between the new and the shown position
                double distance = 6.371012E6
                        * Math.acos(Math.sin(data.latitude * circleConstant
                                / 180)
                                * Math.sin(iLat * circleConstant / 180)
                                + Math.cos(data.latitude * circleConstant / 180)
                                * Math.cos(iLat * circleConstant / 180)
                                * Math.cos((data.longitude - iLng)
                                        * circleConstant / 180));

                // Updates when the move exceeds 25 m; a NaN distance, which Math.acos yields when
                // rounding pushes its argument past 1, also passes because every comparison with
                // NaN is false.
                if (!(distance <= 25)) {
                    // The stored target and its overlay data use Baidu coordinates, while the text
                    // below shows the raw WGS84 values from the sync.
                    EvilTransform evil = EvilTransform.fromWgs84ToBaidu(data.latitude, data.longitude);
                    iLat = evil.baiduLatitude;
                    iLng = evil.baiduLongitude;
                    myLocationData.latitude = iLat;
                    myLocationData.longitude = iLng;
                    
                    String str = String.format(
                            getResources().getString(R.string.last_coord),
                            data.latitude, data.longitude);
                    coordTextView.setText(str);
                    // A blank address keeps the previous label.
                    if (!StringUtils.isWhitespace(data.address)) {
                        txtCoord = data.address;
                        nameTextView.setText(data.address);
                    }
                    refreshOverlays();
                }
            }
        }
    }
    
    /**
     * Rebuilds the overlay list from scratch: the target overlay is created on first use with the
     * same marker rules as onCreate, the list is cleared, the device overlay is re-added with a
     * freshly converted fix when the check passes, and the target overlay goes in last. If a route
     * button is selected and both positions are known, its search is re-run.
     */
    void refreshOverlays() {
        // myOverlay is still null here when onCreate found the target at (0,0).
        if (myOverlay == null) {
            myOverlay = new locationOverlay(mapView);
            myOverlay.enableCompass();
            if (isMyLocationMode) {
                myOverlay.setMarker(getResources().getDrawable(
                        R.drawable.pop));
            } else {
                myOverlay.setLocationMode(LocationMode.NORMAL);
            }
        }

        myOverlay.setData(myLocationData);

        // Clearing first keeps repeated calls from stacking duplicate overlays.
        mapView.getOverlays().clear();
        // The grouping is (itemOverlay present and latitude known) or longitude known.
        if ((itemOverlay != null && (int) (GlobalApplication.last_latitude * 100) != 0)
                || (int) (GlobalApplication.last_longitude * 100) != 0) {
            // Coordinate translation
            EvilTransform evil = EvilTransform.fromWgs84ToBaidu(
                    GlobalApplication.last_latitude, GlobalApplication.last_longitude);
            actualLatitude2 = evil.baiduLatitude;
            actualLongitude2 = evil.baiduLongitude;
            targetLocationData.latitude = actualLatitude2;
            targetLocationData.longitude = actualLongitude2;
            itemOverlay.setData(targetLocationData);
            mapView.getOverlays().add(itemOverlay);
        }
        mapView.getOverlays().add(myOverlay);

        mapView.refresh();
        
        if ((int) (GlobalApplication.last_latitude * 100) != 0
                || (int) (GlobalApplication.last_longitude * 100) != 0) {
            if ((int) (iLat * 100) != 0 || (int) (iLng * 100) != 0) {
                if (btnDriving.isSelected()) {
                    // Endpoints match onRouteButtonClick: the device fix as start and the target
                    // as end.
                    routeOverlay = null;
                    // 构造导航起终点参数对象
                    MKPlanNode start = new MKPlanNode();
                    // Take current location as starting point
                    GeoPoint spt = new GeoPoint((int) (actualLatitude2 * 1e6),
                            (int) (actualLongitude2 * 1e6));
                    start.pt = spt;
                    MKPlanNode end = new MKPlanNode();
                    // Take sender location as ending point
                    GeoPoint ept = new GeoPoint((int) (iLat * 1e6),
                            (int) (iLng * 1e6));
                    end.pt = ept;
                    routeSearch.drivingSearch(null, start, null, end);
                } else if (btnWalking.isSelected()) {
                    // Same endpoints for walking; the click handler keeps at most one of the two
                    // buttons selected.
                    routeOverlay = null;
                    // 构造导航起终点参数对象
                    MKPlanNode start = new MKPlanNode();
                    GeoPoint spt = new GeoPoint((int) (actualLatitude2 * 1e6),
                            (int) (actualLongitude2 * 1e6));
                    // 加入节点坐标数据
                    start.pt = spt;
                    MKPlanNode end = new MKPlanNode();
                    GeoPoint ept = new GeoPoint((int) (iLat * 1e6),
                            (int) (iLng * 1e6));
                    // 加入节点坐标数据
                    end.pt = ept;
                    routeSearch.walkingSearch(null, start, null, end);
                }
            }
        }
    }

    /**
     * When the argument equals the current mode, asks the location client for a fresh fix and, if
     * the device position is known, hides the panel and zooms to level 15 on it; otherwise zooms
     * to the target and shows the panel. The method never changes isMyLocationMode itself.
     */
    public void focusOnLocation(boolean isMyLocationMode) {
        if (this.isMyLocationMode == isMyLocationMode) {
            if (GlobalApplication.getGlobalApplicationContext().locationClient != null) {
                GlobalApplication.getGlobalApplicationContext().locationClient
                        .requestLocation();
            }
            if ((int) (GlobalApplication.last_latitude * 100) != 0
                    || (int) (GlobalApplication.last_longitude * 100) != 0) {
                panelLayout.setVisibility(View.GONE);
                mapView.getController().setZoom(15);
                mapView.getController().animateTo(new GeoPoint((int) (actualLatitude2 * 1e6),
                        (int) (actualLongitude2 * 1e6)));
            }
        } else {
            if ((int) (iLat * 100) != 0 || (int) (iLng * 100) != 0) {
                mapView.getController().setZoom(15);
                mapView.getController().animateTo(new GeoPoint((int) (iLat * 1e6),
                        (int) (iLng * 1e6)));
                panelLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalApplication app = (GlobalApplication) this.getApplication();
        // The map manager is initialized before the layout holding the MapView is inflated, and
        // app.mapManager is later handed to MKSearch.init.
        app.initMapManager();
        this.setContentView(R.layout.baidu_map_content);
        setOnClickHandler(new BaiduExitClickListener(this));

        Intent intent = getIntent();

        String type = intent.getStringExtra("type");
        if (type != null && type.equals("send")) {
            this.isMyLocationMode = false;
        }

        String messageContent = intent.getStringExtra("msg");
        if (messageContent != null) {
            try {
                // split takes a regex, so the pipe is escaped: "7|31.2|121.5|42|Office" yields id
                // 7, latitude 31.2, longitude 121.5, time 42 and label "Office".
                String[] tokens = messageContent.split("\\|");
                messageId = Long.parseLong(tokens[0]);
                // Any parse error or missing field stops the block there and keeps the values
                // assigned before it, so a bad time still leaves iLat/iLng set, and inChina stays
                // true.
                double wgs84Lat = Double.parseDouble(tokens[1]);
                double wgs84Lon = Double.parseDouble(tokens[2]);

                EvilTransform evil = EvilTransform.fromWgs84ToBaidu(wgs84Lat, wgs84Lon);

                iLat = evil.baiduLatitude;
                iLng = evil.baiduLongitude;

                messageTime = Long.parseLong(tokens[3]);
                txtCoord = tokens[4];
            } catch (Exception e) {
                // A malformed message leaves the remaining values as they are
            }
        } else {
            // Without a message the target falls back to the device's last fix and the activity
            // leaves inChina mode.
            EvilTransform evil = EvilTransform.fromWgs84ToBaidu(
                    GlobalApplication.last_latitude, GlobalApplication.last_longitude);

            iLat = evil.baiduLatitude;
            iLng = evil.baiduLongitude;

            this.inChina = false;
        }
        
        // The device fix is converted here whichever branch ran above.
        EvilTransform evil0 = EvilTransform.fromWgs84ToBaidu(
                GlobalApplication.last_latitude, GlobalApplication.last_longitude);
        actualLatitude2 = evil0.baiduLatitude;
        actualLongitude2 = evil0.baiduLongitude;

        nameTextView = (TextView) findViewById(R.id.activity_baidu_map_coord_name_textview);
        coordTextView = (TextView) findViewById(R.id.activity_baidu_map_coord_textview);
        if (!StringUtils.isWhitespace(txtCoord)) {
            nameTextView.setText(txtCoord);
        }
        
        mapView = (MapView) findViewById(R.id.BMap);
        mapView.getController().setZoom(14);
        mapView.getController().enableClick(true);
        mapView.setBuiltInZoomControls(true);
        myLocationData = new LocationData();
        myLocationData.latitude = iLat;
        myLocationData.longitude = iLng;
        // With no known target, the map centers on the device fix when that is known; otherwise it
        // centers on the target and shows its Baidu coordinates in the text view.
        if ((int) (iLat * 100) == 0 && (int) (iLng * 100) == 0) {
            if ((int) (GlobalApplication.last_latitude * 100) != 0
                    || (int) (GlobalApplication.last_longitude * 100) != 0) {
                MapController mapController = mapView.getController();
                mapController.setCenter(new GeoPoint((int) (actualLatitude2 * 1e6),
                        (int) (actualLongitude2 * 1e6)));
                mapController.setZoom(14);
            }
        } else {
            MapController mapController = mapView.getController();
            mapController.setCenter(new GeoPoint((int) (iLat * 1e6),
                    (int) (iLng * 1e6)));
            mapController.setZoom(14);
            String str = String.format(
                    getResources().getString(R.string.last_coord),
                    iLat, iLng);
            coordTextView.setText(str);
        }
        panelLayout = (LinearLayout) findViewById(R.id.activity_baidu_map_panel_layout);
        btnDriving = (Button) findViewById(R.id.activity_baidu_map_driving_button);
        btnWalking= (Button) findViewById(R.id.activity_baidu_map_walking_button);
        BaiduViewClickListener viewClickListener = new BaiduViewClickListener(this);
        btnDriving.setOnClickListener(viewClickListener);
        btnWalking.setOnClickListener(viewClickListener);
        findViewById(R.id.activity_baidu_map_close_button).setOnClickListener(new BaiduHideViewClickListener(this));

        findViewById(R.id.activity_baidu_map_my_location_button).setOnClickListener(new BaiduEnableClickListener(this));
        findViewById(R.id.activity_baidu_map_sender_location_button).setOnClickListener(new BaiduDisableClickListener(this));

        routeSearch = new MKSearch();
        routeSearch.init(app.mapManager, new BaiduRouteSearchListener(this));

        // The target overlay is only created here when the target is known; refreshOverlays
        // creates it later otherwise.
        if ((int) (myLocationData.latitude * 100) != 0 || (int) (myLocationData.longitude * 100) != 0) {
            myOverlay = new locationOverlay(mapView);
            if (isMyLocationMode) {
                myOverlay.setMarker(getResources().getDrawable(
                        R.drawable.pop));
            } else {
                myOverlay.setLocationMode(LocationMode.NORMAL);
            }
            myOverlay.setData(myLocationData);
            mapView.getOverlays().add(myOverlay);
            myOverlay.enableCompass();
        }
        
        if (inChina) {
            targetLocationData = new LocationData();
            targetLocationData.latitude = actualLatitude2;
            targetLocationData.longitude = actualLongitude2;
            itemOverlay = new locationOverlay(mapView);
            itemOverlay.setData(targetLocationData);
            itemOverlay.enableCompass();
            // The marker assignment is the reverse of the target overlay's, so exactly one of the
            // two overlays shows the pop drawable.
            if (isMyLocationMode) {
                itemOverlay.setLocationMode(LocationMode.NORMAL);
            } else {
                itemOverlay.setMarker(getResources().getDrawable(
                        R.drawable.pop));
            }

            // The overlay object exists even when the device fix is unknown; it is just left off
            // the map.
            if ((int) (actualLatitude2 * 100) != 0 || (int) (actualLongitude2 * 100) != 0) {
                mapView.getOverlays().add(itemOverlay);
            }

            // Both observers are registered only in inChina mode.
            addNotificationObserver("SOS_LOCATION_POST", new BaiduLocationSyncHandler(this));
            addNotificationObserver("SOS_LOCATION_SYNC", new BaiduFilteredSyncHandler(this));
        }

        mapView.refresh();
    }
    
    @Override
    protected void onDestroy() {
        // Releases the map view and the route search before the superclass teardown.
        mapView.destroy();
        routeSearch.destory();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Each lifecycle and state callback is forwarded to the MapView alongside the superclass
        // call.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mapView.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Location overlay that consumes taps on its marker.
     */
    public class locationOverlay extends MyLocationOverlay {

        public locationOverlay(MapView mapView) {
            super(mapView);
        }

        /**
         * Reports every tap on the overlay as handled without doing anything else.
         */
        @Override
        protected boolean dispatchTap() {
            return true;
        }
    }
}
