/*
 * Index-based access to a set of connections: their count, each item's ConnectionInfo and size,
 * and the whole set as one JSON array.
 */
package com.callenor.sos.data;

import org.json.JSONArray;

public interface ConnectionProvider {
  public abstract ConnectionInfo getConnectionInfo(int i) throws CommonReadableException;

  public abstract JSONArray getConnectionArray();

  public abstract int getCount();

  public abstract long getSizeAt(int i) throws CommonReadableException, ConnectionInfoException;
}
