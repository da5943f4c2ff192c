/*
 * Lazily pulls ConnectionInfo objects for one key from a JsonStreamReader, one item per
 * hasNext/next pair.
 */
package unnamed;

import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.JsonStreamReader;
import com.callenor.sos.log.Logger;

import java.util.Iterator;

public final class ConnectionInfoIterator implements Iterator<Object> {
	private final String key;
	private final JsonStreamReader reader;
	private boolean prepared = false;
	private ConnectionInfo current;

	public ConnectionInfoIterator(String key, JsonStreamReader reader) {
		this.key = key;
		this.reader = reader;
	}

	@Override
	public final boolean hasNext() {
		try {
			// Reads at most one item ahead, and repeated calls before next reuse that item. A read
			// error is logged and treated as the end of the data.
			if (!prepared) {
				prepared = true;
				current = reader.readConnectionInfo(key);
			}
		} catch (Exception e) {
			Logger.e(e);
			current = null;
		}
		return current != null;
	}

	@Override
	public final Object next() {
		// next must follow hasNext and clears the flag so the next hasNext reads a fresh item; a
		// second next in a row throws.
		if (prepared) {
			prepared = false;
			return current;
		} else {
			throw new IllegalStateException("prepare call hasNext()");
		}
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException("Unsupport remove method.");
	}
}
