/*
 * A single-method unit of work that callers run by invoking execute.
 */
package com.callenor.sos.util;

public interface Job {
    void execute();
}
