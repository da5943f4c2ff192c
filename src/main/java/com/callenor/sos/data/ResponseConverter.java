/*
 * Turns loosely typed response values into ConnectionInfo and ConnectionProvider wrappers, and
 * performs checked casts. The strict methods throw CommonReadableException for null and
 * ConnectionInfoException for a wrong type, raising both through sneakyThrow so no throws clause
 * is needed. The lenient methods return a default or null instead. The parse methods build
 * org.json values from text and pass them to the matching to-method.
 */
package com.callenor.sos.data;

import com.callenor.sos.log.Logger;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonConnectionInfo;
import unnamed.JsonConnectionInfoList;
import unnamed.ListConnectionArray;
import unnamed.MapConnectionInfo;

public final class ResponseConverter {

	public static ConnectionInfo asConnectionInfo(String msg, Object o) {
		ConnectionInfo ci = null;

		if (o == null) {
			throw sneakyThrow(new CommonReadableException(msg));
		} else if (o instanceof Map) {
			// Map is tested before ConnectionInfo, so a value that is both gets wrapped rather
			// than returned as is.
			ci = new MapConnectionInfo((Map<String, Object>) o);
		} else if ((o instanceof ConnectionInfo)) {
			ci = (ConnectionInfo) o;
		} else {
			throw sneakyThrow(new ConnectionInfoException(msg + ", Class Type:" + o.getClass()));
		}

		return ci;
	}

	public static <T> T castOrDefault(Object o, Class<T> cls, T defaultValue) {
		return castIfNonNull(o, cls, defaultValue);
	}

	public static <T> T castOrThrow(String msg, Object o, Class<T> cls) {
		return castOrFail(msg, o, cls);
	}

	/**
	 * Null yields the default without logging; a wrong type logs a warning first. For example,
	 * castOrDefault("x", Integer.class, 0) gives 0.
	 */
	private static <T> T castIfNonNull(Object o, Class<T> cls, T defaultValue) {
		if (o == null) {
			return defaultValue;
		}

		T newObj;
		try {
			newObj = cls.cast(o);
		} catch (ClassCastException e) {
			Logger.w(e);
			newObj = defaultValue;
		}

		return newObj;
	}

	private static <T> T castOrFail(String msg, Object o, Class<T> cls) {
		T newObj;
		if (o == null) {
			throw sneakyThrow(new CommonReadableException(msg));
		}

		try {
			newObj = cls.cast(o);
		} catch (ClassCastException e) {
			throw sneakyThrow(new ConnectionInfoException(msg + ", Class Type:" + o.getClass() + ", " + e.getMessage()));
		}

		return newObj;
	}

	public static ConnectionInfo toConnectionInfo(Object o) {
		// JSONObject is checked before Map; null or any other type gives null.
		if (o instanceof JSONObject) {
			return new JsonConnectionInfo((JSONObject) o);
		}
		if (o instanceof Map) {
			// The unmodifiable view rejects writes made through the wrapper, but it still reflects
			// later changes to the source map.
			return new MapConnectionInfo(Collections.unmodifiableMap((Map) o));
		}

		return null;
	}

	public static ConnectionInfo parseConnectionInfo(String str) throws JSONException {
		return toConnectionInfo(new JSONObject(str));
	}

	public static ConnectionProvider toArrayInfo(Object o) {
		if (o instanceof JSONArray) {
			return new JsonConnectionInfoList((JSONArray) o);
		}
		if (o instanceof List) {
			return new ListConnectionArray(Collections.unmodifiableList((List)o));
		}

		return null;
	}

	public static ConnectionProvider parseArrayInfo(String str) throws JSONException {
		return toArrayInfo(new JSONArray(str));
	}

	// Lets the exceptions above leave without a throws clause
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased, so the original throwable leaves unchanged; the declared return type
		// only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
