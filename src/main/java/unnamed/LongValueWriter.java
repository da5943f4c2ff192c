/*
 * Reads a long from the map under the given key, using the passed value, which has to be a Long,
 * as the default.
 */
package unnamed;

import com.callenor.sos.model.ValueMap;

final class LongValueWriter implements ValueReader {
    @Override
    public final Object read(ValueMap map, String key, Object value) {
        return map.getLong(key, ((Long) value).longValue());
    }
}
