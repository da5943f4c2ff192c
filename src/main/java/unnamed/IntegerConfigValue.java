/*
 * Config value read as an Integer from the ValueMap through IntegerValueConverter, using the given
 * default.
 */
package unnamed;

import com.callenor.sos.model.ValueMap;

public final class IntegerConfigValue extends ConfigValue<Integer> {
    public IntegerConfigValue(Integer defValue, String key, ValueMap valueMap) {
        super(defValue, key, valueMap, new IntegerValueConverter());
    }
}
