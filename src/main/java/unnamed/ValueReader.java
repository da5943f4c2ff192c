/*
 * Reads a typed value from a ValueMap by key, falling back to a given default.
 */
package unnamed;

import com.callenor.sos.model.ValueMap;

public interface ValueReader<T> {
    T read(ValueMap valueMap, String key, T defaultValue);
}
