/*
 * Ignores its load arguments and reads the request's own result: values 0, 1 and 2 reset the tile
 * cache database at the same index, 5 resets index 4, and 3, 4 or any other value select nothing.
 */
package unnamed;

import com.nhn.android.tilecache.TileCache;
import com.nhn.android.maps.tile.MapRequest;
import com.nhn.android.maps.tile.TileCacheDb;

/**
 * Maps the integer held in result to a tile cache database and resets it. Unmatched values do
 * nothing.
 */
public final class TaskDispatcher
  extends MapRequest
{
  public final void load(Object paramObject, int paramInt1, int paramInt2)
  {
    Object localObject = this.result;
    try
    {
      // The null check comes before the switch, where unboxing a null Integer would throw.
      if (localObject != null)
      {
        TileCacheDb localTask;
        // A result that is not an Integer fails the cast and, like any error from getTile or
        // resetDatabase, is printed and dropped.
        switch ((Integer)this.result)
        {
        case 0:
          localTask = (TileCacheDb)TileCache.getInstance().getTile(0);
          break;
        case 1:
          localTask = (TileCacheDb)TileCache.getInstance().getTile(1);
          break;
        case 2:
          localTask = (TileCacheDb)TileCache.getInstance().getTile(2);
          break;
        case 5:
          // Value 5 maps to index 4, not 5.
          localTask = (TileCacheDb)TileCache.getInstance().getTile(4);
          break;
        default:
          localTask = null;
          break;
        }
        if (localTask != null) {
          localTask.resetDatabase();
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
