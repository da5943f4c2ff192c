/*
 * Callback contract with success, failure-with-message and cancel outcomes for a value.
 */
package com.callenor.sos.net;

public interface ResultCallback
{
  public abstract void onSuccess(Object value);

  public abstract void onFailure(Object value, String message);

  public abstract void onCancel(Object value);
}
