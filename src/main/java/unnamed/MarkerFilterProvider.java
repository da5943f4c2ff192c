/*
 * Supplies overlay items by obtaining a type-101 request from MapRequest.create and preparing it
 * one of three ways: showing every marker, setting a zoom level, or appending the API key. Each
 * getter obtains its own filter, and a null from create is returned as null without setup.
 */
package unnamed;

import com.nhn.android.tilecache.OverlaySource;
import com.nhn.android.tilecache.TileItem;
import com.nhn.android.maps.tile.MapRequest;
import com.nhn.android.maps.tile.MapRequestManager;

public final class MarkerFilterProvider
  implements OverlaySource
{
  final MapRequestManager owner;
  
  public MarkerFilterProvider(MapRequestManager paramOwner)
  {
    this.owner = paramOwner;
  }
  
  public final TileItem getItem()
  {
    // create(101) must yield a MarkerVisibilityFilter, since the cast is unchecked and any other
    // type throws ClassCastException here.
    MarkerVisibilityFilter localMarkerVisibilityFilter = (MarkerVisibilityFilter)MapRequest.create(101);
    if (localMarkerVisibilityFilter != null) {
      localMarkerVisibilityFilter.forceShowAll();
    }
    return localMarkerVisibilityFilter;
  }
  
  public final TileItem getItemAt(int paramInt)
  {
    MarkerVisibilityFilter localMarkerVisibilityFilter = (MarkerVisibilityFilter)MapRequest.create(101);
    if (localMarkerVisibilityFilter != null) {
      // The argument is used as the zoom level as it is, with no range check here.
      localMarkerVisibilityFilter.setZoomLevel(paramInt);
    }
    return localMarkerVisibilityFilter;
  }
  
  public final TileItem getDefaultItem()
  {
    MarkerVisibilityFilter localMarkerVisibilityFilter = (MarkerVisibilityFilter)MapRequest.create(101);
    if (localMarkerVisibilityFilter != null) {
      localMarkerVisibilityFilter.appendApiKey();
    }
    return localMarkerVisibilityFilter;
  }
}
