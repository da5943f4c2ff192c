/*
 * Result of an operation: a success flag plus an untyped data payload.
 */
package com.callenor.sos.data;

public interface OperationResult {
    Object getData();

    boolean isSuccess();
}
