/*
 * Mutable pair of integer x and y coordinates; both constructors go through set, so the
 * no-argument one starts at the origin.
 */
package com.nhn.android.maps.tile;

public final class IntPoint
{
  public int x;
  public int y;

  public IntPoint()
  {
    set(0, 0);
  }

  public IntPoint(int x, int y)
  {
    set(x, y);
  }

  public final void set(int x, int y)
  {
    this.x = x;
    this.y = y;
  }
}
