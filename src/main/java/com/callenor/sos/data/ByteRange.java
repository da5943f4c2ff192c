/*
 * Stores a start and an end offset, given to the constructor in that order.
 */
package com.callenor.sos.data;

public final class ByteRange {
  private long end;
  private long start;

  public ByteRange(long start, long end) {
    this.start = start;
    this.end = end;
  }
}
