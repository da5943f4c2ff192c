/*
 * Holds eight public counters for a SelectorThread, each set to zero at construction; callers
 * change the fields directly, and the byte constructor only leads to the private one.
 */
package unnamed;

import com.nhn.android.maps.tile.SelectorThread;

public final class StatsCounter
{
  public int eighthCount;
  public int fifthCount;
  public int firstCount;
  public int fourthCount;
  final SelectorThread owner;
  public int secondCount;
  public int seventhCount;
  public int sixthCount;
  public int thirdCount;
  
  private StatsCounter(SelectorThread paramOwner)
  {
    this.owner = paramOwner;
    this.firstCount = 0;
    this.secondCount = 0;
    this.thirdCount = 0;
    this.fourthCount = 0;
    this.fifthCount = 0;
    this.sixthCount = 0;
    this.seventhCount = 0;
    this.eighthCount = 0;
  }
  
  public StatsCounter(SelectorThread paramOwner, byte paramByte)
  {
    this(paramOwner);
  }
}
