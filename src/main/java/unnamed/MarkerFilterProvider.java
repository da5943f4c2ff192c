package unnamed;

import com.nhn.android.tilecache.dck;
import com.nhn.android.tilecache.kly;
import com.nhn.android.maps.tile.jatvofizpy;
import com.nhn.android.maps.tile.rdjjamslpo;

/**
 * Each method fetches pooled filter 101, configures it, and returns it. The result may be null.
 */
public final class MarkerFilterProvider
  implements kly
{
  final rdjjamslpo owner;
  
  public MarkerFilterProvider(rdjjamslpo paramOwner)
  {
    this.owner = paramOwner;
  }
  
  public final dck a()
  {
    // Null means no filter was available, so it is returned without being configured.
    MarkerVisibilityFilter localMarkerVisibilityFilter = (MarkerVisibilityFilter)jatvofizpy.gga(101);
    if (localMarkerVisibilityFilter != null) {
      localMarkerVisibilityFilter.forceShowAll();
    }
    return localMarkerVisibilityFilter;
  }
  
  public final dck a(int paramInt)
  {
    MarkerVisibilityFilter localMarkerVisibilityFilter = (MarkerVisibilityFilter)jatvofizpy.gga(101);
    if (localMarkerVisibilityFilter != null) {
      localMarkerVisibilityFilter.setZoomLevel(paramInt);
    }
    return localMarkerVisibilityFilter;
  }
  
  public final dck b()
  {
    MarkerVisibilityFilter localMarkerVisibilityFilter = (MarkerVisibilityFilter)jatvofizpy.gga(101);
    if (localMarkerVisibilityFilter != null) {
      // The same pooled filter is configured differently by each method.
      localMarkerVisibilityFilter.appendApiKey();
    }
    return localMarkerVisibilityFilter;
  }
}
