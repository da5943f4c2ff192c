package unnamed;

import com.nhn.android.maps.tile.zdoceykupz;

/**
 * Eight public counters tied to an owner. All of them start at zero.
 */
public final class StatsCounter
{
  public int eighthCount;
  public int fifthCount;
  public int firstCount;
  public int fourthCount;
  final zdoceykupz owner;
  public int secondCount;
  public int seventhCount;
  public int sixthCount;
  public int thirdCount;
  
  private StatsCounter(zdoceykupz paramOwner)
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
  
  /**
   * The byte argument is ignored.
   */
  public StatsCounter(zdoceykupz paramOwner, byte paramByte)
  {
    this(paramOwner);
  }
}
