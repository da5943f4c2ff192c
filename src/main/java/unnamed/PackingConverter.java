/*
 * Packs the prefix into the top 16 bits and the value's low 48 bits below it, so prefix 1 and
 * value 5 give 0x0001000000000005.
 */
package unnamed;

public final class PackingConverter implements LongConverter {
    private PackingConverter() {
    }

    public PackingConverter(byte unused) {
        this();
    }

    @Override
    public final long convert(short pref, long tail) {
        return ((((long) pref) & 0xFFFF) << 48) | (tail & 0xFFFFFFFFFFFFL);
    }
}
