/*
 * onLoaded runs with each fetched stream, decodes it into the TileImage, and sends that image to
 * the main thread as message 0, where BitmapMessageCallback handles it. applyBitmap is the static
 * step that puts a decoded image into a TileBitmap, marks the tile DONE, and asks the observer to
 * draw it.
 */
package com.nhn.android.maps.tile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nhn.android.maps.tile2.TileImage;
import com.nhn.android.maps.tile2.TileLoadListener;

import java.io.InputStream;

import unnamed.BitmapMessageCallback;

/**
 * Decodes fetched tile images on the network thread and hands them to the main thread, where they
 * are stored in the matching tile of the cache and the observer is asked to redraw it.
 */
public final class TileLoader implements TileLoadListener {
	private final TileCache cache;
	private final BitmapScaler observer;
	private final Handler handler;

	public TileLoader(TileCache cache, BitmapScaler observer) {
		this.cache = cache;
		this.observer = observer;
		// Bound to the main looper, so messages sent from the decoding thread are handled on the
		// UI thread.
		this.handler = new Handler(Looper.getMainLooper(), new BitmapMessageCallback(this));
	}

	public static TileCache getTileCache(TileLoader loader) {
		return loader.cache;
	}

	/**
	 * Stores the image in the tile, as its layer image for type 4 and as the tile image otherwise.
	 * Returns false, leaving the image to the caller, when the tile is gone or no longer waiting
	 * for an image.
	 */
	public static boolean applyBitmap(TileLoader loader, TileBitmap tile, Bitmap bitmap, int type) {
		// Only tiles not in IDLE, WAITING or CANCELLED accept an image. For example, a tile
		// cancelled while its image was being fetched returns false.
		if (tile == null || tile.isIdle() || tile.isLoading() || tile.isCancelled()) {
			return false;
		}
		if (type == 4) {
			tile.setBackBitmap(bitmap);
		} else {
			Bitmap old = tile.getBitmap();
			tile.setBitmap(loader.observer != null ? loader.observer.scaleBitmap(bitmap, null, TileBitmap.defaultConfig) : bitmap);
			// The identity test keeps the image from being recycled when the same object is set
			// again.
			if (old != null && old != tile.getBitmap()) {
				old.recycle();
			}
		}
		tile.setState(TileBitmap.DONE);
		if (loader.observer != null) {
			loader.observer.draw(tile);
		}
		return true;
	}

	@Override
	public final void onLoaded(InputStream in, TileImage tile, int size) {
		// Without a stream nothing is decoded and no message is sent.
		if (in == null) {
			return;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes in defaultConfig, which is RGB_565 on low-memory heaps.
		options.inPreferredConfig = TileBitmap.defaultConfig;
		tile.setImage(BitmapFactory.decodeStream(in, null, options));
		Message.obtain(handler, 0, tile).sendToTarget();
	}
}
