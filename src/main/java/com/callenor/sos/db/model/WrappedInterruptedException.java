/*
 * Presents another exception as an InterruptedException, carrying over only its message.
 */
package com.callenor.sos.db.model;

public final class WrappedInterruptedException extends InterruptedException {
  public WrappedInterruptedException(Exception e) {
    super(e.getMessage());
  }
  
}
