/*
 * Per-thread start time that both logging executors use to measure each task.
 */
package unnamed;

final class TaskTimer {

    final ThreadLocal<Long> startTime = new ThreadLocal<Long>();

    private TaskTimer() {
    }

    TaskTimer(byte b) {
        this();
    }
}
