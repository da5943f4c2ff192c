/*
 * Holds one map service request: its URL, numeric kind fields, reply handler, result and
 * timestamp, all exposed through the tile cache item interface. create maps a kind code to a
 * concrete subclass. The two request builders store the handler, set mode and type, assemble an
 * XML query URL, and finish it with appendApiKey. Whether ServerConfig.clientId is set decides the
 * host and path they use.
 */
package com.nhn.android.maps.tile;

import android.os.Handler;

import com.nhn.android.tilecache.TileItem;
import com.security.request.url.signing.UrlSigner;

import unnamed.ImageLoadHandler2;
import unnamed.MarkerVisibilityFilter;
import unnamed.ListenerDispatchFilter;
import unnamed.ResourceParseHandler;
import unnamed.StreamParseHandler;
import unnamed.TaskDispatcher;

public class MapRequest implements TileItem {
	public String url;

	public int type;

	public int mode;

	public int status;

	public Object result;

	public Handler handler;

	public long timestamp;

	/**
	 * Kinds 0, 1, 8, 12, 54 and 101 yield their subclasses; any other code returns null, so
	 * callers must check the result.
	 */
	public static MapRequest create(int kind) {
		MapRequest request;
		switch (kind) {
		case 0:
			request = new StreamParseHandler();
			break;
		case 1:
			request = new ResourceParseHandler();
			break;
		case 8:
			request = new ImageLoadHandler2();
			break;
		case 101:
			request = new MarkerVisibilityFilter();
			break;
		case 12:
			request = new ListenerDispatchFilter();
			break;
		case 54:
			request = new TaskDispatcher();
			break;
		default:
			request = null;
		}

		return request;
	}

	/**
	 * With a client id, the key is added as a query parameter. Without one, the whole URL is
	 * passed to UrlSigner.sign; if signing throws, the stack trace is printed and the unsigned URL
	 * is kept.
	 */
	private void appendApiKey() {
		if (ServerConfig.clientId != null) {
			this.url = (new StringBuilder(this.url)).append("&key=")
					.append(ServerConfig.clientId).toString();
		} else {
			try {
				this.url = UrlSigner.sign(this.url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The TileItem accessors reuse request fields: width returns type, height returns mode, size
	 * returns status, and the key is the URL.
	 */
	@Override
	public final int getWidth() {
		return this.type;
	}

	@Override
	public final int getHeight() {
		return this.mode;
	}

	@Override
	public void load(Object data, int arg1, int arg2) {
	}

	@Override
	public final int getSize() {
		return this.status;
	}

	@Override
	public final String getKey() {
		return this.url;
	}

	@Override
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final void requestMapAppInfo(Handler handler) {
		this.handler = handler;
		this.mode = 1;
		this.type = 0;

		StringBuilder builder = new StringBuilder();
		builder.append("http://");
		if (ServerConfig.clientId != null) {
			builder.append(ServerConfig.openApiHost);
			builder
					.append("/map/getMapAppInfo.xml?device=android");
			builder.append("&uri=");
			builder.append(ServerConfig.getClientKey());
			builder.append("&target=map&type=ANDROID");
		} else {
			builder.append(ServerConfig.apiHost);
			builder
					.append("/__extservice__/map/getMapAppInfo.xml?device=android");
		}
		builder.append("&output=xml&caller=").append(
				ServerConfig.serverUrl);

		this.url = builder.toString();

		// Called last so it receives the complete query, including the caller parameter.
		appendApiKey();
	}

	public final void requestCoordToAddress(Handler handler,
			double x, double y) {
		this.handler = handler;
		this.mode = 2;
		this.type = 1;

		StringBuilder builder = new StringBuilder();
		builder.append("http://");
		if (ServerConfig.clientId != null) {
			builder.append(ServerConfig.openApiHost);
			builder.append("/map/searchCoordToAddr.xml?coord=");
			// StringBuilder formats doubles with Double.toString, so x 127.5 and y 37.25 produce
			// coord=127.5,37.25.
			builder.append(x).append(",")
					.append(y);
			builder.append("&uri=");
			builder.append(ServerConfig.getClientKey());
			builder.append("&target=map&type=ANDROID");
		} else {
			builder.append(ServerConfig.apiHost);
			builder
					.append("/__extservice__/map/searchCoordToAddr.xml?coord=");
			builder.append(x).append(",")
					.append(y);
		}

		builder.append("&output=xml&caller=").append(
				ServerConfig.serverUrl);

		this.url = builder.toString();

		appendApiKey();
	}
}
