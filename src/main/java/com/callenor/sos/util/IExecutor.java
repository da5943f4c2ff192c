/*
 * Single no-argument callback that newFixedThreadPoolWithExecutor hands to its pool.
 */
package com.callenor.sos.util;

public interface IExecutor {
    public void execute();
}
