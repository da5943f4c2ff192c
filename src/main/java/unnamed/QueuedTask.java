/*
 * Single-method unit of work; perform takes no input and returns nothing.
 */
package unnamed;

/**
 * Work taken from a queue and performed on its thread.
 */
public interface QueuedTask {
    void perform();
}
