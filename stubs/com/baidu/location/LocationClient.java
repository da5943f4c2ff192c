/*
 * Stand-in for LocationClient of the Baidu location SDK (served by no registry), written from its
 * callers (application/GlobalApplication, activity/maps/baidu/BaiduMapActivity). It reports the
 * location that the platform's LocationManager holds (a run or test sets it there), converted to the
 * option's coordinate type: "gcj02" shifts points inside China by the public GCJ-02 formula,
 * "bd09ll" adds Baidu's offset on top of that, anything else keeps WGS84.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private final LocationListener platformListener = this::deliver;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    /** Listens to the option's providers every scan span, and reports the last known location. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        if (option.scanSpan >= 1000) {
            for (String provider : providers()) {
                manager.requestLocationUpdates(provider, option.scanSpan, 0f, platformListener, Looper.getMainLooper());
            }
        }
        requestLocation();
    }

    public void stop() {
        started = false;
        manager.removeUpdates(platformListener);
        handler.removeCallbacksAndMessages(null);
    }

    /** Posts the freshest known location to the listeners: 0, or 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        Location last = null;
        for (String provider : providers()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        if (last != null) {
            final Location location = last;
            handler.post(() -> deliver(location));
        }
        return 0;
    }

    private List<String> providers() {
        List<String> wanted = new ArrayList<String>();
        if (option.mode != LocationClientOption.LocationMode.Battery_Saving) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        if (option.mode != LocationClientOption.LocationMode.Device_Sensors) {
            wanted.add(LocationManager.NETWORK_PROVIDER);
        }
        wanted.retainAll(manager.getAllProviders());
        return wanted;
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        if ("gcj02".equals(option.coorType) || "bd09ll".equals(option.coorType)) {
            if (lon > 72.004 && lon < 137.8347 && lat > 0.8293 && lat < 55.8271) {
                double dLat = shiftLatitude(lon - 105, lat - 35);
                double dLon = shiftLongitude(lon - 105, lat - 35);
                double radLat = lat / 180 * Math.PI;
                double magic = 1 - 0.00669342162296594323 * Math.sin(radLat) * Math.sin(radLat);
                lat += dLat * 180 / (6335552.717000426 / (magic * Math.sqrt(magic)) * Math.PI);
                lon += dLon * 180 / (6378245.0 / Math.sqrt(magic) * Math.cos(radLat) * Math.PI);
            }
            if ("bd09ll".equals(option.coorType)) {
                double xPi = Math.PI * 3000.0 / 180.0;
                double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * xPi);
                double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * xPi);
                lon = z * Math.cos(theta) + 0.0065;
                lat = z * Math.sin(theta) + 0.006;
            }
        }
        BDLocation result = new BDLocation(lat, lon, location.getAccuracy(),
                option.needDeviceDirect ? location.getBearing() : 0f);
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(result);
        }
    }

    private static double shiftLatitude(double x, double y) {
        double r = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        r += (20 * Math.sin(6 * x * Math.PI) + 20 * Math.sin(2 * x * Math.PI)) * 2 / 3;
        r += (20 * Math.sin(y * Math.PI) + 40 * Math.sin(y / 3 * Math.PI)) * 2 / 3;
        return r + (160 * Math.sin(y / 12 * Math.PI) + 320 * Math.sin(y * Math.PI / 30)) * 2 / 3;
    }

    private static double shiftLongitude(double x, double y) {
        double r = 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        r += (20 * Math.sin(6 * x * Math.PI) + 20 * Math.sin(2 * x * Math.PI)) * 2 / 3;
        r += (20 * Math.sin(x * Math.PI) + 40 * Math.sin(x / 3 * Math.PI)) * 2 / 3;
        return r + (150 * Math.sin(x / 12 * Math.PI) + 300 * Math.sin(x / 30 * Math.PI)) * 2 / 3;
    }
}
