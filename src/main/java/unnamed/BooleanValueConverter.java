/*
 * Reads a Boolean field from a ValueMap, falling back to the given default.
 */
package unnamed;

import com.callenor.sos.model.ValueMap;

final class BooleanValueConverter implements ValueReader<Boolean> {
    BooleanValueConverter() {
        super();
    }

    @Override
    public final Boolean read(ValueMap map, String field, Boolean defBool) {
        // Unboxing defBool means a null default throws NullPointerException before the map is
        // consulted.
        return Boolean.valueOf(map.getBoolean(field, defBool.booleanValue()));
    }
}
