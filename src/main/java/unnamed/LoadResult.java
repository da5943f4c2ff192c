/*
 * Carries the outcome of a load: empty() gives success false with both lists null, while of()
 * gives success true with whatever lists it receives, null included, so callers check success
 * before reading the lists.
 */
package unnamed;

import java.util.List;

public final class LoadResult
{
  public final List<Object> items;
  public final List<Object> extras;
  public final boolean success;
  
  private LoadResult(boolean paramBoolean, List<Object> paramList1, List<Object> paramList2)
  {
    this.success = paramBoolean;
    this.items = paramList1;
    this.extras = paramList2;
  }
  
  public static LoadResult empty()
  {
    return new LoadResult(false, null, null);
  }
  
  public static LoadResult of(List<Object> paramList1, List<Object> paramList2)
  {
    return new LoadResult(true, paramList1, paramList2);
  }
}
