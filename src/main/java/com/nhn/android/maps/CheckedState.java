/*
 * Read-only contract reporting whether something is in a checked state.
 */
package com.nhn.android.maps;

public abstract interface CheckedState
{
  public abstract boolean isChecked();
}
