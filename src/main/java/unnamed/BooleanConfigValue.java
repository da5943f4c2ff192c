/*
 * Config value whose default and stored value are read as a Boolean through BooleanValueConverter.
 */
package unnamed;

import com.callenor.sos.model.ValueMap;

public final class BooleanConfigValue extends ConfigValue<Boolean> {
    public BooleanConfigValue(Boolean defValue, String key, ValueMap map) {
        super(defValue, key, map, new BooleanValueConverter());
    }
}
