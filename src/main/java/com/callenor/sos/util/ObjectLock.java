/*
 * Gives mutual exclusion per key rather than per object: one thread at a time may hold a given key
 * while different keys proceed independently. acquire blocks while the key is in the shared set
 * and then adds it. release removes the key and wakes every waiter.
 */
package com.callenor.sos.util;

import com.callenor.sos.log.Logger;

import java.util.HashSet;

public final class ObjectLock<T>
{
    private final String lockName;

    private final HashSet<T> lockedKeys = new HashSet<T>();

    public ObjectLock(String lockName)
    {
        this.lockName = lockName;
    }

    public final void acquire(T key)
    {
        boolean interrupted = false;
        synchronized (lockedKeys)
        {
            // The loop re-checks after each wake-up, since notifyAll wakes waiters for every key.
            // A thread that acquires a key it already holds waits here until some release.
            while (lockedKeys.contains(key))
            {
                try
                {
                    lockedKeys.wait();
                }
                catch (InterruptedException e)
                {
                    Logger.w("lock interrupted!");
                    // The interrupt is remembered and waiting continues, so acquire always ends
                    // holding the key; the interrupt flag is restored afterwards.
                    interrupted = true;
                }
            }

            lockedKeys.add(key);
        }
        if (interrupted)
        {
            Thread.currentThread().interrupt();
        }
    }

    public final void release(T key)
    {
        synchronized (lockedKeys)
        {
            lockedKeys.remove(key);
            lockedKeys.notifyAll();
        }
    }

}
