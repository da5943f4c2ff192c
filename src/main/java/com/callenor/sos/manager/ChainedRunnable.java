/*
 * Runs a primary task on the calling thread, then posts a secondary task to the handler from
 * IOTaskQueue.getMainHandler; a null task at either step is skipped.
 */
package com.callenor.sos.manager;

public final class ChainedRunnable implements Runnable {
    private Runnable primary;
    private Runnable secondary = null;
    
    public ChainedRunnable() {
    }
    
    public ChainedRunnable(Runnable primary, Runnable secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void run() {
        if (primary != null) {
            primary.run();
        }
        if (secondary != null) {
            IOTaskQueue.getMainHandler().post(secondary);
        }
    }
}
