/*
 * ConnectionInfo view over a map taken from a parsed JSON object. Getters that take a default
 * return it when the key is absent or holds another type. getString and the ...Value getters go
 * through ResponseConverter.castOrThrow or throw directly. Nested lists are wrapped as
 * ListConnectionArray, and sub-objects are converted by ResponseConverter, so this class and
 * ListConnectionArray together walk a response tree.
 */
package unnamed;

import com.callenor.sos.data.BasedType;
import com.callenor.sos.data.CommonReadableException;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ConnectionInfoException;
import com.callenor.sos.data.ConnectionProvider;
import com.callenor.sos.data.ResponseConverter;

import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

public final class MapConnectionInfo implements ConnectionInfo {
	private final Map<String, ?> m;

	public MapConnectionInfo(Map<String, ?> json) {
		m = json;
	}

	@Override
	public final int getInt(String key, int defaultValue) {
		return ResponseConverter.castOrDefault(m.get(key), Integer.class,
				defaultValue);
	}

	@Override
	public final long getLong(String key, long defaultValue) {
		Object data = m.get(key);
		long value;
		// Accepts only Integer or Long, widening Integer, so Integer 5 gives 5L, while a Double or
		// String returns defaultValue.
		if (data instanceof java.lang.Integer) {
			value = ((Integer) data).longValue();
		} else if (data instanceof java.lang.Long) {
			value = (Long) data;
		} else {
			value = defaultValue;
		}
		return value;
	}

	@Override
	public final BasedType getBasedType() {
		return BasedType.MapBased;
	}

	@Override
	public final String getString(String key) {
		return ResponseConverter.castOrThrow(key, m.get(key), String.class);
	}

	@Override
	public final String getStringOrDefault(String key, String defaultValue) {
		return ResponseConverter.castOrDefault(m.get(key), String.class,
				defaultValue);
	}

	@Override
	public final void handleConnection(ConnectionInfo root) {
	}

	@Override
	public final boolean getBoolean(String key, boolean defaultValue) {
		return ResponseConverter.castOrDefault(m.get(key), Boolean.class,
				defaultValue);
	}

	@Override
	public final int getIntValue(String key) {
		return ResponseConverter.castOrThrow(key, m.get(key), Integer.class)
				.intValue();
	}

	@Override
	public final JSONObject getJson() {
		return new JSONObject(m);
	}

	@Override
	public final ConnectionProvider getReadable(String key)
			throws CommonReadableException, ConnectionInfoException {
		final Object data = m.get(key);
		// An absent key, or one mapped to null, throws CommonReadableException. A List is wrapped,
		// an existing ConnectionProvider is returned as is, and any other type throws
		// ConnectionInfoException naming its class.
		if (data == null) {
			throw new CommonReadableException(key);
		} else {
			ConnectionProvider emtry = null;
			if (data instanceof List) {
				emtry = new ListConnectionArray((List<?>) data);
			} else if (data instanceof ConnectionProvider) {
				emtry = (ConnectionProvider) data;
			} else {
				throw new ConnectionInfoException(key + ", Class Type:"
						+ data.getClass());
			}
			return emtry;
		}
	}

	@Override
	public final boolean containsKey(String key) {
		// A key mapped to null counts as absent here.
		return m.get(key) != null;
	}

	/**
	 * Lombok's SneakyThrows lets the checked exceptions below escape although the method declares
	 * none.
	 */
	@SneakyThrows
	@Override
	public final long getLongValue(String key) {
		Object data = m.get(key);
		long value;
		if (data instanceof java.lang.Integer) {
			value = ((Integer) data).longValue();
		} else if (data instanceof java.lang.Long) {
			value = (Long) data;
		} else {
			if (data == null) { // 값이 없다.
				throw new CommonReadableException(key);
			} else {
				throw new ConnectionInfoException(key + ", Class Type:"
						+ data.getClass());
			}
		}
		return value;
	}

	@Override
	public final Object getRawValue(String key) throws CommonReadableException {
		final Object data = m.get(key);
		if (data == null) { // 값이 없다.
			throw new CommonReadableException(key);
		}

		return data;
	}

	@Override
	public final boolean isNullValue(String key) {
		// True only when the key is absent. A key present with a null value gives false here,
		// while containsKey reports that key as missing.
		return m.containsKey(key) ? false : true;
	}

	@Override
	public final boolean getBooleanValue(String key) {
		return ResponseConverter.castOrThrow(key, m.get(key), Boolean.class);
	}

	@Override
	public final ConnectionInfo getSubInfo(String key) {
		return ResponseConverter.asConnectionInfo(key, m.get(key));
	}
	
	@Override
	public String toString() {
		return new JSONObject(m).toString();
	}
}
