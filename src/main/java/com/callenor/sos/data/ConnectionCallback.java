/*
 * Callback handed a ConnectionInfo; implementations may throw JSON parse, data or missing-file
 * exceptions.
 */
package com.callenor.sos.data;

import java.io.FileNotFoundException;

public interface ConnectionCallback {
    void handleConnection(ConnectionInfo connectionInfo) throws com.fasterxml.jackson.core.JsonParseException, DataException, FileNotFoundException;
}
