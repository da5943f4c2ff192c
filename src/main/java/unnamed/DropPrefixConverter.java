/*
 * Ignores the prefix and drops the first four characters of tail's decimal text, so 12345678 gives
 * 5678.
 */
package unnamed;

public final class DropPrefixConverter implements LongConverter {
    @Override
    public final long convert(short pref, long tail) {
        return Long.parseLong((tail + "").substring(4));
    }
}
