package com.nhn.android.tilecache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.nhn.android.maps.tile.MessagePollThread;
import com.nhn.android.maps.tile.MessageQueue;
import com.nhn.android.maps.tile.Preconditions;
import com.nhn.android.maps.tile.ServerConfig;
import com.nhn.android.maps.tile.SqliteStore;
import com.nhn.android.maps.tile.TileDatabaseHelper;
import com.nhn.android.maps.tile.ThreadPool;

/**
 * Provides cached tiles.
 */
public final class TileCache {
	/** Singleton instance. */
    private static TileCache instance = null;


    /**
     * Static, so it is shared by every instance; isReleased treats null as released.
     */
    public static Context appContext = null;
    private ThreadPool host;

    /**
     * Number of slots in tiles; loadTile rejects any index outside 0 to tileCount - 1.
     */
    private int tileCount;

    /** A factory pattern implementor to create user defined tiles. */
    private static TileFactory tileFactory = null;

    /** A collection of file based resource tiles. */
    private SqliteStore[] tiles = null;


    public MessagePollThread loader = null;

    /**
     * Items handed to the worker threads; release sets it to null, so later calls fail their null
     * checks.
     */
    public MessageQueue pendingOverlays;
    public MessageQueue overlays = new MessageQueue();

    private OverlaySource overlaySource;

    /**
     * Starts the poll thread and the worker threads straight away, so each instance owns live
     * threads until release is called.
     */
    public TileCache() {
        // start loader thread
        loader = new MessagePollThread(this);
        loader.start();

        host = new ThreadPool();

        pendingOverlays = new MessageQueue();
        host.startWorkers(pendingOverlays);
    }

    /**
     * Fails if release has already run, because release sets host to null.
     */
    private void addItem(TileItem overlay) {
    	Preconditions.checkNotNull(this.host);
        this.host.dispatch(overlay);
    }

    /**
     * Held under the instance lock so a refresh, show or hide cannot interleave with the clearing.
     */
    private void clearOverlays() {
        synchronized(this) {
        	// delete all cached items
        	Preconditions.checkNotNull(this.overlays);
        	this.overlays.clear();
            // remove pending overlays as well
        	Preconditions.checkNotNull(this.pendingOverlays);
        	this.pendingOverlays.clear();
            if (this.overlaySource != null) {
                // After clearing, the source's next item is dispatched, so the cache never stays
                // empty while a source is set.
                addItem(this.overlaySource.getItem());
            }
        }
    }

    /**
     * Loads a tile from factory and adds it to list.
     *
     * @param mode The index of the tile to be loaded in {@code tiles}.
     * @return The loaded tile.
     */
    private SqliteStore loadTile(int mode) {
	    Preconditions.checkNotNull(tiles);
	    // Without a factory this slot is returned as is, which may be null.
	    SqliteStore tile = tiles[mode];
	    try {
	    	if (tileFactory != null) {
		    	// get from factory
		    	TileFactory factory = tileFactory;
		    	if (tiles != null) {
		    		if (tiles[mode] == null) {
		    			// The factory is called before the bounds check, so an out-of-range mode
		    			// still reaches createTile.
		    			SqliteStore newTile = factory.createTile(appContext, mode);
		    			// add new tile at specified position
                        int count = tileCount;
                        int lower = 0;
                        int upper = count;
                        // The check itself needs no explicit handling: its exception is caught
                        // below.
                        if (mode < lower || mode >= upper) {
                                String lowerBound = Integer.toString(lower);
                                String upperBound = Integer.toString(upper);
                                String indices = Integer.toString(mode);
                                throw new ArrayIndexOutOfBoundsException(new StringBuilder(indices).append(" is out of bound (")
                                .append(lowerBound).append(", ")
                                .append(upperBound).toString());
	    					}
                                Preconditions.checkNotNull(tiles);
                                tiles[mode] = newTile;
	    				}
		    		Preconditions.checkNotNull(tiles[mode]);
	    			}
		    	// override current tile
		    	tile = tiles[mode];
	    	}
	    } catch (Exception e) {
	    	// Any failure, including the bounds error, empties the slot and returns null rather
	    	// than throwing.
	    	e.printStackTrace();
	    	// With an out-of-range mode this write throws again from inside the catch, and that
	    	// exception reaches the caller.
	    	tiles[mode] = null;
	    	tile = null;
	    }
	    return tile;
    }

    /**
     * @return Singleton instance.
     */
    public static TileCache getInstance() {
    	// create the singleton instance
    	if (instance == null) {
			// The check is unsynchronized, so two threads calling at once can each build an
			// instance and start threads.
			instance = new TileCache();
		}
    	return instance;
	}

    /**
     * Reports released whenever no context is set, including before init has ever run.
     */
    public final static boolean isReleased() {
    	if (appContext != null) {
    		return false;
    	}
    	return true;
    }

    /**
     * Loads the setting tile from resource.
     *
     * @param mode The index of the tile to be loaded in {@code tiles}.
     * @return The loaded tile.
     */
    public final SqliteStore getTile(int mode) {
    	return loadTile(mode);
    }

    /**
     * Clears all resources.
     */
    public final void release() {
    	// call members' release()
    	clearOverlays();
    	// Workers are stopped before the tiles are closed, so no worker is still using a database
    	// while it is closed.
    	if (host != null) {
    		host.stopWorkers();
    		host = null;
    	}
        // release file or db tiles
    	for (int index = 0; index < tileCount; index++) {
                // Fails if tiles is null while tileCount is non-zero, for example on a second
                // release.
                Preconditions.checkNotNull(tiles);
    		if(tiles[index] != null) {
    			tiles[index].database.close();
    			tiles[index] = null;
    		}
    	}
    	tiles = null;
    	// instruct poll thread to stop looping
    	loader.shutdown();
    	// clean up data members
    	loader = null;
        pendingOverlays = null;
        overlays = null;
        // clean up static data members
        instance = null;
        appContext = null;
        tileFactory = null;
    }

    /**
     * Initialize internal variables.
     *
     * @param context Application context.
     * @param overlayFilter Filters overlay items.
     * @param factory A factory pattern implementor to create user defined tiles.
     */
    public final void init(Context context, ItemFilter overlayFilter, TileFactory factory) {
	    // the Application ID(Client key) is the package name
	    ServerConfig.setClientKey(context.getPackageName());
    	// The tile array is only allocated when a factory is given; calling init again keeps the
    	// existing array.
    	if (factory != null) {
            int numTiles = 5; // initial number of tiles
            TileDatabaseHelper.initDbDirs();
            if (tiles == null) {
                tileCount = numTiles;
                tiles = new SqliteStore[numTiles];
            }
        }

    	// Called before appContext is set, so a failure here leaves the cache still reporting
    	// released.
    	loader.setHandler(overlayFilter);
        appContext = context;
        tileFactory = factory;

        String packageName = context.getPackageName();
        ServerConfig.setClientKey(packageName);

        String versionName;
        
		try {
			// Falls back to "x.x" when the package is not found; the version appears in every
			// string built below.
			versionName = (context.getPackageManager().getPackageInfo(packageName, 0)).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "x.x";
		}
		
		StringBuilder sb = new StringBuilder();
		// Example: name "App", version "1.2", release "13", model "X" gives "App/1.2 (android 13;
		// X)".
		sb.append(ServerConfig.appName).append("/").append(versionName);
		sb.append(" (android ").append(Build.VERSION.RELEASE);
		sb.append("; ").append(Build.MODEL).append(")");

		ServerConfig.setAccessToken(sb.toString());

		// The builder is reused, so it is emptied before each new string.
		sb.setLength(0);
		sb.append("client://").append(ServerConfig.appName);
		ServerConfig.setSessionId(sb.toString());

		sb.setLength(0);
		sb.append("android_NaverMap_").append(versionName);
		ServerConfig.setServerUrlRaw(sb.toString());

		sb.setLength(0);
		sb.append("nApps (android ").append(Build.VERSION.RELEASE);
		sb.append("; ").append(Build.MODEL);
		sb.append("; ").append(ServerConfig.appName);
		sb.append("; ").append(versionName).append(")");
		ServerConfig.setClientSecret(sb.toString());
	}

    /**
     * @param source Provides the next overlay item to load.
     */
    public final void setOverlaySource(OverlaySource source) {
        this.overlaySource = source;
    }

    /**
     * Adds an overlay.
     */
    public final void addOverlay(Object overlay) {
        // The cast throws ClassCastException if the object is not a TileItem.
        TileItem item = (TileItem)overlay;
    	Preconditions.checkNotNull(this.overlays);
        this.overlays.enqueue(item);
    }

    /**
     * Refreshes all the cached overlays.
     */
	public final void refreshAll() {
        synchronized(this) {
            Preconditions.checkNotNull(this.overlays);
            // Stale entries are dropped from both queues before the source's default item is
            // dispatched.
            this.overlays.removeStale();
            Preconditions.checkNotNull(this.pendingOverlays);
            this.pendingOverlays.removeStale();
            if (this.overlaySource != null) {
                addItem(this.overlaySource.getDefaultItem());
            }
        }
	}

    /**
     * Reveals the overlay associated with specified unique identifier.
     */
	public final void showOverlay(int id) {
        // An id found in either queue is removed; a new item is requested only when neither queue
        // held it.
        synchronized(this) {
            Preconditions.checkNotNull(this.overlays);
            if (!this.overlays.removeById(id)) {
                Preconditions.checkNotNull(this.pendingOverlays);
                if (!this.pendingOverlays.removeById(id)) {
                    if (this.overlaySource != null) {
                        addItem(this.overlaySource.getItemAt(id));
                    }
                }
            }
        }
	}

    /**
     * Hides the overlay associated with specified unique identifier.
     */
	public final void hideOverlay(int id) {
        synchronized(this) {
            Preconditions.checkNotNull(this.overlays);
            // The pending queue is checked only if the id was not found among the cached overlays.
            if (!this.overlays.removeById(id)) {
                Preconditions.checkNotNull(this.pendingOverlays);
                this.pendingOverlays.removeById(id);
            }
        }
	}
}
