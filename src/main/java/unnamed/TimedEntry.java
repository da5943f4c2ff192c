/*
 * Immutable holder that pairs a name with two long values, a timestamp and an expiry, all set once
 * at construction.
 */
package unnamed;

final class TimedEntry {
	public final String name;
	public final long timestamp;
	public final long expiry;

	public TimedEntry(String paramString, long timestamp, long paramLong2) {
		this.name = paramString;
		this.timestamp = timestamp;
		this.expiry = paramLong2;
	}
}
