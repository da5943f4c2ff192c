/*
 * Carries a TileUrls set that is built with a back-reference to this config.
 */
package com.nhn.android.maps.tile;

public final class TileConfig extends GestureDetector2 {
	public TileUrls urls;
	
	public TileConfig() {
		urls = new TileUrls(this);
	}
}
