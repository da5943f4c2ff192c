/*
 * Reads an int field from a ValueMap and returns it boxed.
 */
package unnamed;

import com.callenor.sos.model.ValueMap;

final class IntegerValueConverter implements ValueReader<Integer> {
    
    IntegerValueConverter() {
        super();
    }

    @Override
    public final Integer read(ValueMap map, String field, Integer defInt) {
        // Unboxing defInt throws NullPointerException on a null default.
        return map.getInt(field, defInt.intValue());
    }
}
