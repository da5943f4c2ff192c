/*
 * Selects one process-wide platform implementation from the running Android SDK level. Each
 * implementation supplies its own drawing, touch and tile-layer hooks.
 */
package com.nhn.android.maps.tile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;

import com.nhn.android.maps.TouchController;

import unnamed.EmptyOverlay;
import unnamed.HardwareCanvasHandler;
import unnamed.PointerCountHandler;

public abstract class MapPlatform {
	private static MapPlatform instance = null;

	/**
	 * The first call picks the subclass and caches it in instance, and later calls return that
	 * same object. Levels up to 4 get EmptyOverlay, levels 5 to 10 get PointerCountHandler, and 11
	 * and above get HardwareCanvasHandler.
	 */
	public static MapPlatform create() {
		if (!(instance instanceof MapPlatform)) {
			int sdkVersion = Build.VERSION.SDK_INT;
			if (sdkVersion <= 4)
				instance = new EmptyOverlay((byte) 0);
			else if (sdkVersion <= 10)
				instance = new PointerCountHandler((byte) 0);
			else {
				instance = new HardwareCanvasHandler((byte) 0);
			}
		}
		return instance;
	}

	public abstract boolean drawOverlay(Canvas canvas);

	public abstract int handleTouch(MotionEvent event);

	public abstract TouchController createTileLayer(Context context,
			Rect rect);
}
