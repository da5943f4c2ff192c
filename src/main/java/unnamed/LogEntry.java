/*
 * Describes one tracking event as a category, a numeric code and a sorted map of string details.
 * It renders itself as a compact label, which is also logged when the entry is created.
 */
package unnamed;

import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.TrackingManager;

import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

public final class LogEntry {
	final TrackingManager manager;

	public final String category;
	public final int code;
	public final Map<String, String> details;

	public LogEntry(final TrackingManager manager, final String category, final int code) {
		this(manager, category, code, (byte) 0);
	}

	private LogEntry(final TrackingManager manager, final String category, final int code,
			final byte marker) {
		this.manager = manager;

		// TreeMap keeps details ordered by key, so toString lists them in the same order whatever
		// order they were added in; with natural ordering it rejects a null key.
		this.details = new TreeMap<String, String>();

		this.category = category;
		this.code = code;

		if (!StringUtils.isBlank(null) && !StringUtils.isBlank(null)) {
			this.putDetail(null, null);
		}

		Logger.d(LogTag.TRACK, "LogEntry is created:" + this.toString());
	}

	public final void putDetail(final String key, final String value) {
		this.details.put(key, value);
	}

	@Override
	public final boolean equals(final Object compare) {
		// Only the category is compared, so entries with the same category but a different code or
		// different details are equal.
		if (compare instanceof LogEntry) {
			LogEntry logEntry = (LogEntry)compare;
			if (this.category.contentEquals(logEntry.category)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append(this.category).append('.');
		builder.append(String.format("%02d", this.code)).append('.');
		// Removes the trailing dot appended just above, leaving the category and a two-digit code;
		// for example, "cat" with code 2 gives "cat.02".
		builder.deleteCharAt(builder.length() - 1);

		StringBuilder optionsBuilder = new StringBuilder();

		// With details {a=1, b=2} the result is "cat.02[a=1,b=2]": the last comma is deleted
		// before the closing bracket, and an empty map adds no brackets.
		if (this.details.size() > 0) {
			for (Map.Entry<String, String> entry : this.details.entrySet()) {
				optionsBuilder.append(entry.getKey()).append('=').append(entry.getValue()).append(',');
			}
			optionsBuilder.deleteCharAt(optionsBuilder.length() - 1);
			builder.append('[').append(optionsBuilder).append(']');
		}
		return builder.toString();
	}
}
