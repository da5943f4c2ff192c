/*
 * Checked exception for a bad response header, with a default or caller-supplied message.
 */
package com.callenor.sos.data;

public class InvalidResponseHeaderException extends Exception {
  public InvalidResponseHeaderException() {
    super("Invalid response header");
  }

  public InvalidResponseHeaderException(String message) {
    super(message);
  }
}
