/*
 * Pull-parses a single top-level JSON object with Jackson and only ever moves forward. A numeric
 * read first looks in a cache of scalars met while seeking, and otherwise seeks to the field. An
 * array read keeps the parser inside the array across calls and returns one item per call, until
 * the array ends or another field is sought, which skips the remaining items. Object and array
 * fields passed over on the way are skipped and cannot be read later.
 */
package com.callenor.sos.data;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import unnamed.ConnectionInfoIterator;
import unnamed.MapConnectionInfo;

/**
 * Reads one JSON object from a stream without loading it whole. Fields are read in stream order;
 * scalar fields passed while seeking are kept, so they can still be asked for later. The items of
 * an array field are read one at a time.
 */
public final class JsonStreamReader implements Closeable {
	private final JsonParser parser;
	/**
	 * Scalar fields already passed, by name; getValue also stores the values it seeks here.
	 */
	private final Map<String, Object> passed = new HashMap<String, Object>();
	/**
	 * Name of the array the parser is currently inside, or null when it is inside none.
	 */
	private String openArray;
	/**
	 * Set by the first seek, which consumes the opening START_OBJECT.
	 */
	private boolean started;

	public JsonStreamReader(final Reader reader) {
		try {
			this.parser = new JsonFactory().createParser(reader);
		} catch (IOException e) {
			// Jackson's IOException is rethrown unchecked, so the constructor declares no
			// exception.
			throw sneakyThrow(e);
		}
	}

	public final int getIntValue(final String key) {
		// Throws unchecked, through getValue, when the key is missing or not a number; a Long or
		// Double value is narrowed by intValue.
		return ((Number) getValue(key)).intValue();
	}

	public final long getLongValue(final String key) {
		return ((Number) getValue(key)).longValue();
	}

	/**
	 * Items of the array under key, each as a ConnectionInfo.
	 */
	public final Iterator<Object> getArray(final String key) {
		return new ConnectionInfoIterator(key, this);
	}

	/**
	 * The next item of the array under key, or null once the array ends.
	 */
	public final ConnectionInfo readConnectionInfo(final String key) throws IOException, ConnectionInfoException {
		// Reading the same array again skips the seek. Any other key seeks from the current
		// position, so a field earlier in the stream is not found unless it was cached.
		if (!key.equals(openArray)) {
			// A field that is absent or is not an array gives null.
			if (!seek(key) || parser.getCurrentToken() != JsonToken.START_ARRAY) {
				return null;
			}
			openArray = key;
		}
		// Advances to the next item's first token; readValue then consumes the whole item.
		JsonToken token = parser.nextToken();
		if (token == null || token == JsonToken.END_ARRAY) {
			openArray = null;
			return null;
		}
		Object item = readValue();
		// Items must be JSON objects; a scalar or nested array item throws.
		if (!(item instanceof Map)) {
			throw new ConnectionInfoException(key + ", Class Type:" + (item == null ? null : item.getClass()));
		}
		return new MapConnectionInfo((Map<String, Object>) item);
	}

	@Override
	public final void close() throws IOException {
		parser.close();
	}

	private Object getValue(final String key) {
		try {
			if (!passed.containsKey(key)) {
				if (!seek(key)) {
					// Thrown with the key as its message when the object ends before the field
					// appears.
					throw new CommonReadableException(key);
				}
				// The value is cached because the parser has moved past it, and a second seek for
				// the same key would fail.
				passed.put(key, readValue());
			}
			Object value = passed.get(key);
			if (!(value instanceof Number)) {
				throw new ConnectionInfoException(key + ", Class Type:" + (value == null ? null : value.getClass()));
			}
			return value;
		} catch (Exception e) {
			// Checked exceptions leave this method unchecked through sneakyThrow.
			throw sneakyThrow(e);
		}
	}

	/**
	 * Moves to the value of the top-level field key. Fields passed on the way are kept (scalars)
	 * or skipped (objects and arrays). Returns false when the object ends first.
	 */
	private boolean seek(final String key) throws IOException {
		if (!started) {
			started = true;
			if (parser.nextToken() != JsonToken.START_OBJECT) {
				throw new IOException("JSON stream does not start with an object");
			}
		}
		// Leaving an array partway through: tokens up to its END_ARRAY are consumed, and
		// skipChildren jumps over nested items.
		if (openArray != null) {
			// the rest of an unfinished array is skipped
			while (parser.nextToken() != JsonToken.END_ARRAY) {
				parser.skipChildren();
			}
			openArray = null;
		}
		JsonToken token;
		while ((token = parser.nextToken()) == JsonToken.FIELD_NAME) {
			String name = parser.getCurrentName();
			// Moves onto the value, so both the caller and readValue see it as the current token.
			parser.nextToken();
			if (name.equals(key)) {
				return true;
			}
			// Scalars are cached so getValue can still return them; containers are skipped in one
			// step.
			if (parser.getCurrentToken().isScalarValue()) {
				passed.put(name, readValue());
			} else {
				parser.skipChildren();
			}
		}
		// Reached at END_OBJECT or at the end of input; any later seek also returns false.
		return false;
	}

	/**
	 * The value at the current token: objects become maps, arrays lists, numbers Integer, Long or
	 * Double.
	 */
	private Object readValue() throws IOException {
		switch (parser.getCurrentToken()) {
		case START_OBJECT: {
			Map<String, Object> map = new HashMap<String, Object>();
			while (parser.nextToken() == JsonToken.FIELD_NAME) {
				String name = parser.getCurrentName();
				parser.nextToken();
				map.put(name, readValue());
			}
			return map;
		}
		case START_ARRAY: {
			List<Object> list = new ArrayList<Object>();
			while (parser.nextToken() != JsonToken.END_ARRAY) {
				list.add(readValue());
			}
			return list;
		}
		case VALUE_NUMBER_INT:
			// Integers within int range become Integer and others Long; for example, 5 gives
			// Integer and 5000000000 gives Long.
			return parser.getNumberType() == JsonParser.NumberType.INT ? (Object) parser.getIntValue()
					: (Object) parser.getLongValue();
		case VALUE_NUMBER_FLOAT:
			return parser.getDoubleValue();
		case VALUE_TRUE:
			return Boolean.TRUE;
		case VALUE_FALSE:
			return Boolean.FALSE;
		case VALUE_NULL:
			return null;
		default:
			// Strings and any other scalar token come back as text.
			return parser.getText();
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
