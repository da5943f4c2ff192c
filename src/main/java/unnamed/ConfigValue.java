/*
 * Holds one configuration entry whose value is read from a ValueMap by a pluggable ValueReader
 * when the object is built.
 */
package unnamed;

import com.callenor.sos.model.ValueMap;

public class ConfigValue<T> {
    public ConfigValue(T defaultValue, String name, ValueMap valueMap, ValueReader<T> converter) {
        super();
        this.key = name;
        this.map = valueMap;
        this.converter = converter;
        // The value is read only once, here, so getValue does not see later changes to the map;
        // key and map must be assigned before this call.
        this.value = converter.read(this.map, this.key, defaultValue);
    }

    public final T getValue() {
        return this.value;
    }

    private String key;
    private ValueMap map;
    private ValueReader<T> converter;
    private T value;
}
