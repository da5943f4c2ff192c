/*
 * Holds a JSON object that is parsed lazily from raw text, typically one column read from a
 * cursor. setRaw stores new text and drops the parsed object; the next accessor reparses it,
 * falling back to an empty object on null or malformed text. Getters return a default when a key
 * is absent or its value cannot be converted. Puts change only the parsed object, which is what
 * toJsonString serializes.
 */
package com.callenor.sos.db;

import android.database.Cursor;

import com.callenor.sos.constant.Config;
import com.callenor.sos.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonStore {
	/**
	 * Last text given to setRaw; puts never write back here, and toJsonString reflects them
	 * through the parsed object instead.
	 */
	private String raw;
	private JSONObject json;
	private String columnName;

	public JsonStore(String columnName) {
		this.columnName = columnName;
		// Starts with an empty parsed object, so a store that never receives setRaw works without
		// any parsing.
		json = new JSONObject();
	}

	private JSONObject getJson() {
		if (json != null) {
			return json;
		}
		synchronized (this) {
			if (raw == null) {
				json = new JSONObject();
			} else {
				try {
					// Malformed text such as "{" raises JSONException, which is caught below so
					// that reads see an empty object instead of failing.
					json = new JSONObject(raw);
				} catch (JSONException e) {
					Logger.e(e);
					json = new JSONObject();
				}
			}
			
			if (Config.isDebuggable) {
				Logger.dt("%s %s", raw, Logger.getCaller(this));
			}
		}
		return json;
	}

	public final long getLong(String key, long defaultValue) {
		long ret = defaultValue;
		if (getJson().has(key)) {
			try {
				ret = getJson().getLong(key);
			} catch (JSONException e) {
				Logger.e(e);
			}
		}
		return ret;
	}

	public final String toJsonString() {
		return getJson().toString();
	}

	public final void loadFromCursor(Cursor cursor) {
		// The column is the name passed to the constructor, which is "v" for every store created
		// in the code here.
		setRaw(cursor.getString(cursor.getColumnIndex(this.columnName)));
	}

	public final void remove(String key) {
		getJson().remove(key);
	}

	public final void putInt(String key, int value) {
		try {
			getJson().put(key, value);
		} catch (JSONException e) {
			Logger.e(e);
		}
	}

	public final void putObject(String key, Object value) {
		try {
			getJson().put(key, value);
		} catch (JSONException e) {
			Logger.e(e);
		}
	}

	public final void putString(String key, String value) {
		try {
			getJson().put(key, value);
		} catch (JSONException e) {
			Logger.e(e);
		}
	}

	public final boolean getBoolean(String key, boolean defaultValue) {
		boolean ret = defaultValue;
		if (getJson().has(key)) {
			try {
				ret = getJson().getBoolean(key);
			} catch (JSONException e) {
				Logger.e(e);
			}
		}
		return ret;
	}

	public final String getString(String key) {
		String ret = null;
		if (getJson().has(key)) {
			try {
				ret = getJson().getString(key);
			} catch (JSONException e) {
				Logger.e(e);
			}
		}
		return ret;
	}

	public final void putLong(String key, long value) {
		try {
			getJson().put(key, value);
		} catch (JSONException e) {
			Logger.e(e);
		}
	}

	public final void putBoolean(String key, boolean value) {
		try {
			getJson().put(key, value);
		} catch (JSONException e) {
			Logger.e(e);
		}
	}

	public final boolean contains(String key) {
		return getJson().has(key);
	}

	/**
	 * Unlike getLong and getBoolean there is no default parameter: a missing key or an
	 * unconvertible value gives 0, just as getString gives null.
	 */
	public final int getInt(String key) {
		int ret = 0;
		if (getJson().has(key)) {
			try {
				ret = getJson().getInt(key);
			} catch (JSONException e) {
				Logger.e(e);
			}
		}
		return ret;
	}

	public final void setRaw(String store) {
		synchronized (this) {
			this.raw = store;
			// Clearing the cache is what forces the next getJson call to parse the new text; any
			// puts made on the old object are discarded.
			json = null;
		}
	}

	public final Object getObject(String key) {
		Object ret = null;
		if (getJson().has(key)) {
			try {
				ret = getJson().get(key);
			} catch (JSONException e) {
				Logger.e(e);
			}
		}
		return ret;
	}
}
