package com.callenor.sos.manager;

/**
 * A callback that receives one result value.
 */
public interface ResultCallback<T> {
    void accept(T t);
}
