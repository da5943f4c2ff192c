/*
 * Config value read as a Long from the ValueMap through LongValueWriter, using the given default.
 */
package unnamed;

import com.callenor.sos.model.ValueMap;

public final class LongConfigValue extends ConfigValue<Long> {
    public LongConfigValue(Long defVal, String key, ValueMap valueMap) {
        super(defVal, key, valueMap, new LongValueWriter());
    }
}
