/*
 * Asks the Google Directions web service for routes between two points and draws them on a map.
 * getDirection builds the request URL, then fetches and parses on a new thread and posts the
 * result to the main looper, so the callback always runs on the UI thread and always gets a list.
 * parseDirections takes each route's overview_polyline and decodePolyline turns it into LatLng
 * points for a GDirection. drawGDirection adds one blue line per route.
 */
package com.callenor.sos.activity.maps.google.direction;

import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.callenor.sos.activity.maps.google.direction.model.GDirection;
import com.callenor.sos.log.Logger;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Routes from the Google Directions web service: fetched off the UI thread, handed to the
 * callback on it, and drawn on the map as lines.
 */
public final class GDirectionsApiUtils {

	/**
	 * Shared main-looper handler through which every worker thread passes its result to the
	 * callback.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private GDirectionsApiUtils() {
	}

	/**
	 * Asks for the routes from one position to another; mode is "driving" or "walking".
	 */
	public static void getDirection(final DCACallBack callback, final LatLng from, final LatLng to, final String mode) {
		// Coordinates are formatted with Locale.US and six decimals, so the decimal mark is always
		// a dot: from (37.5, 127) becomes "37.500000,127.000000".
		final String url = Uri.parse("http://maps.googleapis.com/maps/api/directions/json").buildUpon()
				.appendQueryParameter("origin", String.format(Locale.US, "%.6f,%.6f", from.latitude, from.longitude))
				.appendQueryParameter("destination", String.format(Locale.US, "%.6f,%.6f", to.latitude, to.longitude))
				.appendQueryParameter("mode", mode)
				.appendQueryParameter("sensor", "false").toString();
		// Every call starts its own thread; calls made together are not queued, and their
		// callbacks can arrive in any order.
		new Thread("GDirections") {
			@Override
			public void run() {
				// A failed fetch gives null, which parses to an empty list, so the callback still
				// runs.
				final List<GDirection> directions = parseDirections(fetch(url));
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onDirectionLoaded(directions);
					}
				});
			}
		}.start();
	}

	/** Draws the route's path on the map. */
	public static void drawGDirection(GDirection direction, GoogleMap map) {
		// Draws the path as a single blue polyline of width 6; an empty path adds a line with no
		// points.
		map.addPolyline(new PolylineOptions().addAll(direction.getPath()).color(Color.BLUE).width(6));
	}

	private static String fetch(String url) {
		HttpParams params = new BasicHttpParams();
		// Connecting may take 3 seconds and each read 5 seconds before the request fails.
		HttpConnectionParams.setConnectionTimeout(params, 3000);
		HttpConnectionParams.setSoTimeout(params, 5000);
		HttpClient client = new DefaultHttpClient(params);
		try {
			// BasicResponseHandler throws for status codes of 300 and above, so an error reply
			// ends in the catch and gives null, like a network failure.
			return client.execute(new HttpGet(url), new BasicResponseHandler());
		} catch (Exception e) {
			Logger.e(e.getMessage());
			return null;
		}
	}

	/** The routes of a reply, each from its overview polyline; none for a failed request. */
	static List<GDirection> parseDirections(String json) {
		List<GDirection> directions = new ArrayList<GDirection>();
		if (json == null) {
			return directions;
		}
		try {
			// A reply with no routes array throws; routes already added before a failure are still
			// returned.
			JSONArray routes = new JSONObject(json).getJSONArray("routes");
			for (int i = 0; i < routes.length(); i++) {
				String points = routes.getJSONObject(i).getJSONObject("overview_polyline").getString("points");
				directions.add(new GDirection(decodePolyline(points)));
			}
		} catch (Exception e) {
			Logger.w(e);
		}
		return directions;
	}

	/**
	 * Decodes the encoded polyline format of the web service: per point, the latitude and
	 * longitude deltas in 1e-5 degrees, zigzag-encoded in 5-bit chunks offset by 63.
	 */
	static List<LatLng> decodePolyline(String encoded) {
		List<LatLng> path = new ArrayList<LatLng>();
		int index = 0;
		int lat = 0;
		int lng = 0;
		// Every point consumes two varints in a row, latitude then longitude, and each delta is
		// added to the running total. A string that ends inside a varint throws
		// StringIndexOutOfBoundsException, which parseDirections catches.
		while (index < encoded.length()) {
			int[] delta = new int[2];
			for (int k = 0; k < 2; k++) {
				int shift = 0;
				int result = 0;
				int b;
				do {
					// Each character carries 5 bits after subtracting 63; a value of 32 or more
					// means another chunk follows, so "??" is two single-chunk zeros and gives the
					// point (0, 0).
					b = encoded.charAt(index++) - 63;
					result |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				// The low bit marks a negative delta: "A" gives b = 2, so delta 1 and a step of
				// 0.00001 degrees; "@" gives b = 1, so ~0 = -1.
				delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
			}
			lat += delta[0];
			lng += delta[1];
			// Integer totals are divided by 1E5, so a running latitude of 3850000 becomes 38.5
			// degrees.
			path.add(new LatLng(lat / 1E5, lng / 1E5));
		}
		return path;
	}
}
