/*
 * Shares one reference-counted loader across map views: it starts the tile engine on the first
 * acquire and stops it on the last release, choosing the TileCache engine or TileLoadQueue by
 * useNewEngine. acquire must run before startLoad because it stores the context that startLoad and
 * loadMap read. loadMap either asks the server for a TileConfig or reapplies the cached one.
 * routeMessage then caches a received TileConfig and applies it to the view, and delivers errors
 * and reverse-geocode results. The cached response, its timestamp and the client key are static,
 * so they are shared by every caller.
 */
package com.nhn.android.maps.tile;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nhn.android.tilecache.TileCache;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.OnGeoPointChangeListener;
import com.nhn.android.maps.geocode.ErrorResult;
import com.nhn.android.maps.geocode.GeoAddress;
import com.nhn.android.maps.tile2.TileCallback;

import java.net.URLEncoder;
import java.util.Calendar;

public final class MapLoader
{

    /**
     * Built once by buildClientKey and reused for the rest of the process; requestLocation also
     * treats non-null as meaning the server has been configured.
     */
    private static String cachedClientKey;
    /**
     * The last TileConfig received through routeMessage, time-stamped in cachedTime (epoch ms);
     * acquire drops it once it is more than 12 hours old.
     */
    private static TileConfig cachedResponse;
    private static long cachedTime;
    private static MapLoader instance;
    private static boolean logEnabled;
    private static boolean useNewEngine;
    private Context context;
    private String endsWith;
    /**
     * Number of acquire calls not yet matched by release; the engine starts on 0→1 and stops on
     * 1→0.
     */
    private int refCount;
    /**
     * True when acquire found TileCache already initialized; release then leaves it running
     * because this loader did not initialize it.
     */
    private boolean stopped;

    static 
    {
        useNewEngine = true;
        logEnabled = false;
        instance = null;
        cachedClientKey = null;
        cachedResponse = null;
        cachedTime = 0L;
    }

    private MapLoader()
    {
        endsWith = null;
        refCount = 0;
        stopped = false;
        context = null;
    }

    /**
     * Fills a generic label only for codes 1024–1038 with no label; other codes keep a null label.
     */
    private static LabelInfo messageReceived(LabelInfo labelInfo)
    {
        if(labelInfo.label == null)
            if(labelInfo.code >= 1024 && labelInfo.code <= 1038)
                labelInfo.label = "Network error";
        return labelInfo;
    }

    /**
     * Computed on the first call only, so later calls return the first key even if a different
     * clientKey is passed. If encoding fails, the raw key or version "0.0.0" is used.
     */
    private static String buildClientKey(Context context, String clientKey)
    {
        Preconditions.checkNotNull(context);
        if(cachedClientKey == null)
        {
            String encodedClientKey = clientKey;
            String encodedAppVersion = "0.0.0";
            try
            {
                encodedClientKey = URLEncoder.encode(encodedClientKey, "UTF-8");
            }
            catch (Exception e){

                e.printStackTrace();
            }
            try
            {
                encodedAppVersion = URLEncoder.encode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName, "UTF-8");
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            // For example, key "abc" and version "1.2" give "android_abc_1.2".
            cachedClientKey = "android_" + encodedClientKey + "_" + encodedAppVersion;
        }
        return cachedClientKey;
    }

    /**
     * Pushes the response's layer URLs into the view's controller and resets map state only when
     * those URLs changed; a null mapView makes this a no-op.
     */
    private static void applyResponse(TileConfig response, Handler handler, NMapView mapView, boolean scaleChanged)
    {
        if(mapView != null)
        {
            TileUrls urls = response.urls;
            if(TileConfig2.useExtendedTypes)
                mapView.getMapController().putStrings(urls.oneTileUrl);
            // Tiles are refreshed only when putLayerStrings reports that a URL changed.
            if(mapView.getMapController().putLayerStrings(urls.vectorUrl, urls.satelliteUrl, urls.overlayUrl, urls.trafficUrl, urls.panoramaUrl, urls.bicycleUrl))
            {
                // Extra requests for codes 0, 1 and 2 are issued only when logging is enabled.
                if(logEnabled)
                {
                    MapRequestManager.requestByCode(handler, 0);
                    MapRequestManager.requestByCode(handler, 1);
                    MapRequestManager.requestByCode(handler, 2);
                }
                mapView.getMapController().resetMapState();
            }
            // setMapListener fires only on the first response. A later response, or a reapplied
            // cached one with scaleChanged set, does not signal init again.
            if(!scaleChanged)
                mapView.setMapListener(((ErrorResult) (null)));
        }
    }

    private static void dispatchResult(GeoAddress geoAddress, OnGeoPointChangeListener listener)
    {
        if(listener != null)
            listener.onGeoPointChanged(geoAddress);
    }

    /**
     * Lazily creates the single shared instance on first call.
     */
    public static MapLoader getInstance()
    {
        if(instance == null)
            instance = new MapLoader();
        return instance;
    }

    /**
     * Does nothing until loadMap has built the client key, so early location requests are dropped
     * rather than queued.
     */
    public static void requestLocation(double latitude, double longitude, Handler handler)
    {
        if(useNewEngine && cachedClientKey != null)
        {
            if(useNewEngine)
                TileCache.getInstance().showOverlay(2);
            MapRequestManager.requestGeoPoint(handler, latitude, longitude);
        }
    }

    /**
     * Returns true for what 0, 1 and 2, whether or not the payload matched, and false for any
     * other code, so the caller handles those itself.
     */
    public static boolean routeMessage(Message msg, Handler handler, NMapView mapView, OnGeoPointChangeListener listener)
    {
        switch(msg.what)
        {
        case 0: // '\0'
            break;

        case 1: // '\001'
            if(msg.obj instanceof TileConfig)
            {
                TileConfig response = (TileConfig)msg.obj;
                // A previous response means the view was already initialized, so applyResponse
                // skips signalling init again.
                boolean scaleChanged = cachedResponse != null;
                cachedResponse = response;
                cachedTime = Calendar.getInstance().getTime().getTime();
                applyResponse(response, handler, mapView, scaleChanged);
                return true;
            }
            if(msg.obj instanceof LabelInfo)
            {
                LabelInfo error = (LabelInfo)msg.obj;
                error = messageReceived(error);
                ErrorResult errorResult = new ErrorResult(error.code, error.label);
                // Errors are reported to the view only before any response has been cached; after
                // that the cached settings stay in use.
                if(mapView != null && cachedResponse == null)
                {
                    mapView.setMapListener(errorResult);
                    return true;
                }
            }
            break;

        case 2: // '\002'
            if(msg.obj instanceof GeoAddress)
            {
                GeoAddress address = (GeoAddress)msg.obj;
                dispatchResult(address, listener);
                return true;
            }
            if(msg.obj instanceof LabelInfo)
            {
                LabelInfo error = (LabelInfo)msg.obj;
                error = messageReceived(error);
                new ErrorResult(error.code, error.label);
                // A failed lookup reaches the listener as a null address.
                dispatchResult(null, listener);
                return true;
            }
            break;

        default:
            return false;
        }
        return true;
    }

    public static TileCallback getMapEngine()
    {
        return useNewEngine ? MapRequestManager.getInstance() : TileLoadQueue.getInstance();
    }

    /**
     * Extra calls when the count is already 0 are ignored.
     */
    public final void release()
    {
        if(refCount > 0)
        {
            refCount--;
            if(refCount == 0)
                if(useNewEngine)
                {
                    if(!stopped)
                        TileCache.getInstance().release();
                } else
                {
                    TileLoadQueue.getInstance().stop();
                }
        }
    }

    /**
     * Expires a cached response older than 12 hours first, so the loadMap that follows requests a
     * fresh one.
     */
    public final void acquire(Context context)
    {
        if(cachedTime > 0L)
        {
            long now = Calendar.getInstance().getTime().getTime();
            long delta = now - cachedTime;
            if(delta > 43200000L) // 12 hours
            {
                cachedResponse = null;
                cachedTime = 0L;
            }
        }
        // Only the first acquire starts the engine and records the context; nested acquires just
        // raise the count.
        if(refCount == 0)
        {
            if(useNewEngine)
            {
                ServerConfig.setDebugEnabled(logEnabled);
                TileDbFactory tileDbFactory = null;
                if(logEnabled)
                    tileDbFactory = TileDbFactory.getInstance();
                TileCache.getInstance();
                if(TileCache.isReleased())
                {
                    TileCache.getInstance().init(context, OverlayClickHandler.getInstance(), tileDbFactory);
                    stopped = false;
                } else
                {
                    stopped = true;
                }
            } else
            {
                TileLoadQueue.getInstance().startLoader();
            }
            this.context = context;
        }
        refCount++;
    }

    /**
     * With the old engine this does nothing. Otherwise, with no cache it configures the server and
     * requests a fresh TileConfig, which arrives through routeMessage; with a cache it applies the
     * cache at once.
     */
    public final void loadMap(String packageName, Handler handler, NMapView mapView, boolean scaleChanged)
    {
        if(useNewEngine)
        {
            if(cachedResponse == null)
            {
                String clientKey = buildClientKey(context, packageName);
                if(useNewEngine)
                {
                    ServerConfig.setServerUrl(clientKey);
                    // endsWith is set by startLoad just before this call, so ServerConfig.clientId
                    // holds the key passed to startLoad.
                    ServerConfig.clientId = endsWith;
                }
                MapRequestManager.requestDefault(handler);
            } else
            {
                // A stale cache is still applied immediately while the refresh request is in
                // flight.
                applyResponse(cachedResponse, handler, mapView, scaleChanged);
                if(cachedTime > 0L)
                {
                    long now = Calendar.getInstance().getTime().getTime();
                    long delta = now - cachedTime;
                    if(delta > 43200000L) // 12 hours
                        MapRequestManager.requestDefault(handler);
                }
            }
        }
    }

    /**
     * Requires a prior acquire, since context is null until then; the package name, not clientKey,
     * is what buildClientKey encodes.
     */
    public final void startLoad(String clientKey, Handler handler, NMapView mapView, boolean scaleChanged)
    {
        endsWith = clientKey;
        Preconditions.checkNotNull(context);
        ServerConfig.setClientKey(context.getPackageName());
        loadMap(context.getPackageName(), handler, mapView, scaleChanged);
    }

}
