/*
 * Converts a Long to its decimal text; a null Long gives "null" through String.valueOf, and any
 * other type fails the cast.
 */
package unnamed;

import com.callenor.sos.manager.AppListManager;
import com.callenor.sos.util.ToStringConverter;

public final class LongToStringConverter implements ToStringConverter {
	final AppListManager manager;

    public LongToStringConverter(AppListManager manager) {
        this.manager = manager;
    }

    @Override
    public final String convert(Object object) {
		Long l = (Long) object;
		return String.valueOf(l);
	}
}
