/*
 * Parses CacheController.b.a as a JSON object, stamps it with CacheController.b.h, copies each
 * matching entry's data from CacheController.a over the nested objects, passes the result to
 * LocalCache.saveRoot and then calls CacheController.b() and CacheController.a(), in that order.
 */
package unnamed;

import com.inmobi.commons.cache.CacheController;
import com.inmobi.commons.cache.LocalCache;
import com.inmobi.commons.internal.Log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class CacheMerger
  implements CacheTask
{
  public final void persist()
  {
    JSONObject localJSONObject;
    try
    {
      localJSONObject = new JSONObject(CacheController.b.a);
    }
    catch (JSONException localJSONException1)
    {
      // If the text does not parse, nothing is saved and neither controller call runs.
      return;
    }
    try
    {
      localJSONObject.put("timestamp", CacheController.b.h);
    }
    catch (JSONException localJSONException2) {}
    // The root "timestamp" key added above is visited too, but its value is not a JSONObject, so
    // it is skipped.
    Iterator<String> localIterator = localJSONObject.keys();
    while (localIterator.hasNext())
    {
      String str = localIterator.next();
      // A failing key is logged and the loop moves on, so one bad entry does not stop the save.
      try
      {
        Object localObject = localJSONObject.get(str);
        if ((localObject instanceof JSONObject))
        {
          // For example, a key holding an object with an entry in CacheController.a ends up with
          // "timestamp" 0 and that entry's data.
          CacheEntry localEntry = CacheController.a.get(str);
          if (localEntry != null)
          {
            ((JSONObject)localObject).put("timestamp", 0);
            ((JSONObject)localObject).put("data", localEntry.data);
          }
        }
      }
      catch (Exception localException)
      {
        Log.debug("IMCOMMONS_3.7.0", "Error while merging data -> " + localException.getMessage());
      }
    }
    LocalCache.saveRoot(localJSONObject);
    CacheController.b();
    CacheController.a();
  }
}
