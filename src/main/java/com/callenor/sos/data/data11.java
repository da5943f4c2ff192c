/*
 * Holds a ConnectionEntry together with a ConnectionInfo in two public fields.
 */
package com.callenor.sos.data;

public final class data11 {
  public ConnectionEntry entry;
  public ConnectionInfo info;

  public data11(ConnectionEntry entry, ConnectionInfo info) {
    this.entry = entry;
    this.info = info;
  }
}
