/*
 * Holder for the comma-joined tile URL strings of each layer type, with a back-reference to the
 * owning TileConfig.
 */
package com.nhn.android.maps.tile;

public final class TileUrls {
	final TileConfig owner;
	public String vectorUrl;
	public String overlayUrl;
	public String satelliteUrl;
	public String trafficUrl;
	public String bicycleUrl;
	public String panoramaUrl;
	public String oneTileUrl;
	
	public TileUrls(TileConfig config) {
		owner = config;
	}
}
