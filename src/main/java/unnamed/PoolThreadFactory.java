/*
 * Creates non-daemon pool threads with a fixed priority. They are named "uil-pool-N-thread-M",
 * where N counts factories across the process and M counts threads within one factory. Example:
 * the third thread of the second factory is "uil-pool-2-thread-3".
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class PoolThreadFactory implements ThreadFactory {
    private static final AtomicInteger poolCounter = new AtomicInteger(1);

    private final ThreadGroup group;
    private final AtomicInteger threadCounter = new AtomicInteger(1);
    private final String namePrefix;
    private final int priority;

    public PoolThreadFactory(int threadPriority) {
        this.priority = threadPriority;
        final SecurityManager s = System.getSecurityManager();
        // New threads join the security manager's group if one is installed; otherwise they join
        // the creating thread's group.
        group = s != null ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
        namePrefix =
                "uil-pool-" + poolCounter.getAndIncrement() + "-thread-";
    }

    @Override
    public final Thread newThread(Runnable r) {
        // A stack size of 0 keeps the platform default.
        Thread t = new Thread(group, r, namePrefix + threadCounter.getAndIncrement(), 0);
        // A new thread inherits daemon status from its creator, so the flag is cleared here.
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        t.setPriority(priority);
        return t;
    }
}
