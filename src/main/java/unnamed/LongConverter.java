/*
 * Combines a short prefix and a long value into a single long.
 */
package unnamed;

public interface LongConverter {
    public long convert(short prefix, long value);
}
