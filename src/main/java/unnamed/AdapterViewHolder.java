/*
 * Caches the title, subtitle, badge and icon views of one list row, so PlaceListAdapter looks them
 * up once per inflated row and then reuses them through the row's view tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class AdapterViewHolder
{
  ImageView iconView;
  TextView subtitleView;
  ImageView badgeView;
  TextView titleView;
  final PlaceListAdapter adapter;
  
  AdapterViewHolder(PlaceListAdapter paramPlaceListAdapter)
  {
    this.adapter = paramPlaceListAdapter;
  }
}
