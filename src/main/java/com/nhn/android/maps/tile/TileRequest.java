/*
 * Mutable state for one tile download over a SocketChannel: target URL and port, request text,
 * receive buffer and counters, parsed header facts, timings, and the TileItem to notify.
 * setCallback binds the request to an item's URL. reset puts every field back to the values a new
 * instance starts with, so the object can be reused.
 */
package com.nhn.android.maps.tile;

import com.nhn.android.tilecache.TileItem;

import java.net.URL;
import java.nio.channels.SocketChannel;

public final class TileRequest {
	private int state;
	
	private URL url;
	public String urlString;
	
	public String request;
	public SocketChannel channel;
	public int port;
	
	public byte[] data;
	public int bodyOffset;
	public int received;
	public int retryCount;
	public int bufferGrown;
	public int capacity;
	public boolean headersParsed;
	public int resetCount;
	public boolean chunked;
	public boolean gzipped;
	public long startTime;
	public int statusCode;
	
	public int contentLength;
	public long lastActivity;
	public long connectTime;
	
	public TileItem callback;
	public boolean canceled;
	
	public TileRequest() {
		state = 0;
		// Port 80 is the default for URLs that name no port.
		port = 80;
		data = null;
		bodyOffset = 0;
		received = 0;
		retryCount = 0;
		bufferGrown = 0;
		capacity = 0;
		headersParsed = false;
		resetCount = 0;
		chunked = false;
		gzipped = false;
		startTime = 0;
		statusCode = 0;
		contentLength = 0;
		lastActivity = 0;
		connectTime = 0;
		canceled = false;
	}
	
	public final int getState() {
		return state;
	}
	
	public final void setState(int i) {
		this.state = i;
	}
	
	public final void setCallback(TileItem callback) {
		// urlString is set before the URL is parsed, so the log text in the catch can include it.
		this.urlString = callback.getKey();
		try {
			url = new URL(callback.getKey());
		} catch (Exception e) {
			String logText = new StringBuilder("makeInfo url ").append(urlString).toString();
		}
		this.callback = callback;
		this.port = url.getPort();
		if (port <= 0) {
			port = 80;
		}
	}
	
	public final URL getUrl() {
		return url;
	}
	
	/**
	 * Clears callback and url too, so setCallback must be called again before the request is used.
	 */
	public final void reset() {
		url = null;
		state = 0;
		urlString = null;
		request = null;
		request = null;
		port = 80;
		channel = null;
		data = null;
		bodyOffset = 0;
		received = 0;
		retryCount = 0;
		bufferGrown = 0;
		capacity = 0;
		headersParsed = false;
		resetCount = 0;
		chunked = false;
		gzipped = false;
		startTime = 0;
		statusCode = 0;
		contentLength = 0;
		lastActivity = 0;
		connectTime = 0;
		callback = null;
		canceled = false;
	}
}
