/*
 * Mutable holder of start and end longs; the public constructor ignores its byte argument.
 */
package unnamed;

public final class TimeSpan {

    public long start;
    public long end;

    private TimeSpan() {
    }

    public TimeSpan(byte b) {
        this();
    }
}
