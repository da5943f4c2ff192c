/*
 * Holds three int counters that start at zero and are read and written only through static
 * accessors that take the instance explicitly.
 */
package unnamed;

public final class Counters {
    private int first;
    private int second;
    private int third;

    /**
     * Explicit zeroing matches the Java default for int fields.
     */
    private Counters() {
        first = 0;
        second = 0;
        third = 0;
    }

    /**
     * The byte argument is ignored; this public constructor only delegates to the private zeroing
     * one.
     */
    public Counters(byte marker) {
        this();
    }

    public static int getFirst(Counters counters) {
        return counters.first;
    }

    // Setters hand back the value that was stored.
    public static int setFirst(Counters counters, int first) {
        counters.first = first;
        return first;
    }

    public static int getSecond(Counters counters) {
        return counters.second;
    }

    public static int setSecond(Counters counters, int second) {
        counters.second = second;
        return second;
    }

    public static int getThird(Counters counters) {
        return counters.third;
    }

    public static int setThird(Counters counters, int third) {
        counters.third = third;
        return third;
    }
}
