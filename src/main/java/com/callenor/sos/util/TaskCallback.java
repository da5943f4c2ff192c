/*
 * A callback with separate success and failure hooks, passed to queued save tasks.
 */
package com.callenor.sos.util;

public interface TaskCallback {
    void onSuccess();
    void onFailure();
}
