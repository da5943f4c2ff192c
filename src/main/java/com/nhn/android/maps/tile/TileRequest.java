package com.nhn.android.maps.tile;

import com.nhn.android.tilecache.TileItem;

import java.net.URL;
import java.nio.channels.SocketChannel;

/**
 * Per-request state for one tile fetch; reset() returns every field to its constructed default so
 * an instance can be reused.
 */
public final class TileRequest {
	private int state;
	
	private URL url;
	public String urlString;
	
	public String cookie;
	public SocketChannel channel;
	public int port;
	
	public byte[] body;
	public int bytesSent;
	public int bytesReceived;
	public int retries;
	public int timeoutMs;
	public int chunkSize;
	public boolean connected;
	public int attempts;
	public boolean busy;
	public boolean closing;
	public long startTime;
	public int errorCode;
	
	public int length;
	public long lastActivity;
	public long expiry;
	
	public TileItem info;
	public boolean complete;
	
	public TileRequest() {
		state = 0;
		port = 80;
		body = null;
		bytesSent = 0;
		bytesReceived = 0;
		retries = 0;
		timeoutMs = 0;
		chunkSize = 0;
		connected = false;
		attempts = 0;
		busy = false;
		closing = false;
		startTime = 0;
		errorCode = 0;
		length = 0;
		lastActivity = 0;
		expiry = 0;
		complete = false;
	}
	
	public final int getState() {
		return state;
	}
	
	public final void setState(int i) {
		this.state = i;
	}
	
	/**
	 * The port is taken from the parsed URL and falls back to 80 when it is absent, since
	 * getPort() returns -1.
	 */
	public final void setInfo(TileItem info) {
		this.urlString = info.getKey();
		try {
			url = new URL(info.getKey());
		} catch (Exception e) {
			String logText = new StringBuilder("makeInfo url ").append(urlString).toString();
		}
		this.info = info;
		// If the key failed to parse, url is still null here and this line throws.
		this.port = url.getPort();
		if (port <= 0) {
			port = 80;
		}
	}
	
	public final URL getUrl() {
		return url;
	}
	
	/**
	 * Clears info and url too, so setInfo must be called again before the request is used.
	 */
	public final void reset() {
		url = null;
		state = 0;
		urlString = null;
		cookie = null;
		cookie = null;
		port = 80;
		channel = null;
		body = null;
		bytesSent = 0;
		bytesReceived = 0;
		retries = 0;
		timeoutMs = 0;
		chunkSize = 0;
		connected = false;
		attempts = 0;
		busy = false;
		closing = false;
		startTime = 0;
		errorCode = 0;
		length = 0;
		lastActivity = 0;
		expiry = 0;
		info = null;
		complete = false;
	}
}
