/*
 * Supplies a count of concurrent downloads; callers decide when to ask for it.
 */
package unnamed;

/**
 * How many downloads of a queue may run at once.
 */
public interface DownLimitSource {
    int getLimit();
}
