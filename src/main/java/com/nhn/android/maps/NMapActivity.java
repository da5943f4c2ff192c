/*
 * Connects an NMapView to the shared tile cache and map loader through the activity lifecycle.
 * onCreate takes the TileCache singleton before the view is inflated, because the view's
 * constructor calls attachMapView and that hands the cache to the view. On the first attach the
 * loader is acquired and its engine becomes the cache's listener. onStart registers the renderer
 * and starts a map load, onStop unregisters the renderer, and onDestroy releases the tiles and the
 * loader.
 */
package com.nhn.android.maps;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.nhn.android.maps.tile.ActivityMessageHandler;
import com.nhn.android.maps.tile.MapLoader;
import com.nhn.android.maps.tile.TileBitmap;
import com.nhn.android.maps.tile.TileCache;
import com.nhn.android.maps.tile2.TileCallback;

public abstract class NMapActivity extends Activity {
    private OnGeoPointChangeListener mapSession;

    private final Handler handler;

    private TileCallback mapEngine;

    private NMapView mapView;

    private TileCache mapContext;

    /**
     * needsSetup is set when attachMapView acquires the loader; it gates the view's first-time
     * setup and the map load in onStart.
     */
    private boolean needsSetup;

    /**
     * started is false until the first onStart load request and is passed to the loader, so a
     * later start can be told from the first.
     */
    private boolean started;

    protected boolean initialized;

    private boolean dispatchBlocked;

    public NMapActivity() {
        this.needsSetup = false;
        this.started = false;
        this.handler = new Handler(new ActivityMessageHandler(this));
    }

    public static Handler getHandler(NMapActivity activity) {
        return activity.handler;
    }

    public static NMapView getMapView(NMapActivity activity) {
        return activity.mapView;
    }

    public static OnGeoPointChangeListener getMapSession(NMapActivity activity) {
        return activity.mapSession;
    }

    protected final void attachMapView(NMapView mapView) {
        this.mapView = mapView;
        if (this.mapEngine == null || (Object) this.mapEngine instanceof MapLoader) {
            MapLoader engineManager = MapLoader.getInstance();
            Context appContext = this.getApplicationContext();
            NMapView view = this.mapView;
            engineManager.acquire(appContext);

            MapLoader.getInstance();
            this.mapEngine = MapLoader.getMapEngine();

            this.mapContext.setListener(this.mapEngine);
            this.needsSetup = true;
            this.started = false;
        }

        this.mapView.setMapContext(this.mapContext);
        if (!this.needsSetup) {
            return;
        }

        this.mapView.ensureCachedBitmap();
        this.mapView.updateLocation();
        this.mapView.setCenterOnLayout(true);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While dispatchBlocked is set, every touch is reported as consumed without reaching any
        // view.
        return this.dispatchBlocked ? true : super.dispatchTouchEvent(ev);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.initialized) {
            return;
        }

        // Window format 1 is PixelFormat.RGBA_8888, which matches the window depth to 32-bit tile
        // bitmaps.
        if (TileBitmap.defaultConfig == Bitmap.Config.ARGB_8888) {
            this.getWindow().setFormat(1);
        }

        this.mapContext = TileCache.getInstance();
    }

    protected void onDestroy() {
        if (this.initialized) {
            super.onDestroy();
            return;
        }

        this.mapContext.releaseTiles();
        // The loader is released only when an engine was obtained, so each release pairs with the
        // acquire in attachMapView.
        if (this.mapEngine != null) {
            this.mapSession = null;
            MapLoader engineManager = MapLoader.getInstance();
            NMapView view = this.mapView;
            engineManager.release();
            this.mapEngine = null;
        }

        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void onStart() {
        super.onStart();
        this.mapContext.setTileObserver(this.mapView.getRenderer());
        this.mapView.getProjection().updateSize();
        if (this.needsSetup) {
            this.mapView.attachLocationView();
            // The client id is tried before the auth key. With neither set no load starts, yet
            // started still becomes true.
            if (this.mapView.getMapKey() != null) {
                MapLoader engineManager = MapLoader.getInstance();
                engineManager.startLoad(this.mapView.getMapKey(), this.handler, this.mapView, this.started);
            } else if (this.mapView.getAuthKey() != null) {
                MapLoader engineManager = MapLoader.getInstance();
                String key = this.mapView.getAuthKey();
                engineManager.loadMap(key, this.handler, this.mapView, this.started);
            }

            this.started = true;
        }
    }

    protected void onStop() {
        // Removing the renderer pairs with setTileObserver in onStart, so the cache stops updating
        // a stopped view.
        this.mapContext.removeTileObserver(this.mapView.getRenderer());
        super.onStop();
    }
}
