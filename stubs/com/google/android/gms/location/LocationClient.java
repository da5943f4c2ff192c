/*
 * Stand-in for LocationClient of Google Play services location (served by no registry), written
 * from its callers (activity/maps/google/GoogleMapActivity, unnamed/GooglePlayConnectionCallbacks).
 * connect() reports onConnected on the main thread; location updates are the ones the platform's
 * LocationManager holds and delivers (a run or test sets them there), in WGS84, starting with the
 * last known location.
 */
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

public class LocationClient implements GooglePlayServicesClient {
    private final LocationManager manager;
    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<LocationListener, android.location.LocationListener> listeners =
            new HashMap<LocationListener, android.location.LocationListener>();
    private boolean connecting;
    private boolean connected;

    public LocationClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    /** Without a platform location service the connection fails with SERVICE_MISSING. */
    @Override
    public void connect() {
        if (connected || connecting) {
            return;
        }
        if (manager == null) {
            handler.post(() -> failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING)));
            return;
        }
        connecting = true;
        handler.post(() -> {
            if (connecting) {
                connecting = false;
                connected = true;
                callbacks.onConnected(null);
            }
        });
    }

    /** Stops every update; as with the real client, no onDisconnected follows a disconnect() call. */
    @Override
    public void disconnect() {
        connecting = false;
        connected = false;
        for (android.location.LocationListener platformListener : listeners.values()) {
            manager.removeUpdates(platformListener);
        }
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isConnecting() {
        return connecting;
    }

    public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
        if (!connected) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
        if (listeners.containsKey(listener)) {
            manager.removeUpdates(listeners.get(listener));
        }
        android.location.LocationListener platformListener = listener::onLocationChanged;
        listeners.put(listener, platformListener);
        Location last = null;
        for (String provider : providers(request)) {
            // Updates always come on the main looper, and the fastest interval is never read; the
            // real client calls back on the calling thread's looper.
            manager.requestLocationUpdates(provider, request.getInterval(), 0f, platformListener, Looper.getMainLooper());
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        if (last != null) {
            final Location location = last;
            handler.post(() -> {
                if (listeners.containsKey(listener)) {
                    listener.onLocationChanged(location);
                }
            });
        }
    }

    private List<String> providers(LocationRequest request) {
        List<String> wanted = new ArrayList<String>();
        if (request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        wanted.add(LocationManager.NETWORK_PROVIDER);
        wanted.retainAll(manager.getAllProviders());
        return wanted;
    }
}
