/*
 * Lists the entries of the ListPopup's popup host: count, items and row contents all read that
 * host list, and the row position doubles as the item id. getView reuses a row through the
 * AdapterViewHolder stored as its tag, then fills title and subtitle from the entry's layer and
 * shows the icon on every row but the last.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.overlay.ListPopup;
import com.nhn.android.maps.tile.LayerSourcePair;
import com.nhn.android.maps.overlay.TileDrawable;

public final class PlaceListAdapter
  extends BaseAdapter
{
  final ListPopup owner;
  private final LayoutInflater inflater;
  
  public PlaceListAdapter(ListPopup paramOwner, Context paramContext)
  {
    this.owner = paramOwner;
    this.inflater = LayoutInflater.from(paramContext);
  }
  
  public final int getCount()
  {
    // The adapter keeps no copy of the list, so the count is read from the host on every call.
    return ListPopup.getPopupHost(this.owner).size();
  }
  
  public final Object getItem(int paramInt)
  {
    return ListPopup.getPopupHost(this.owner).get(paramInt);
  }
  
  public final long getItemId(int paramInt)
  {
    // Ids are positions, so an item's id changes when the list order changes.
    return paramInt;
  }
  
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    AdapterViewHolder localAdapterViewHolder;
    if (paramView == null)
    {
      LayoutInflater localLayoutInflater = this.inflater;
      ListPopup.getAnchor(this.owner);
      paramView = localLayoutInflater.inflate(0, null);
      // A new row gets a holder saved as its tag, so later recycles skip the view lookups.
      localAdapterViewHolder = new AdapterViewHolder(this);
      ListPopup.getAnchor(this.owner);
      localAdapterViewHolder.titleView = ((TextView)paramView.findViewById(0));
      ListPopup.getAnchor(this.owner);
      localAdapterViewHolder.subtitleView = ((TextView)paramView.findViewById(0));
      ListPopup.getAnchor(this.owner);
      localAdapterViewHolder.badgeView = ((ImageView)paramView.findViewById(0));
      ListPopup.getAnchor(this.owner);
      localAdapterViewHolder.iconView = ((ImageView)paramView.findViewById(0));
      paramView.setTag(localAdapterViewHolder);
    }
    else
    {
      // A recycled row must carry an AdapterViewHolder tag, which every row made here does.
      localAdapterViewHolder = (AdapterViewHolder)paramView.getTag();
    }
    LayerSourcePair localItem = ListPopup.getPopupHost(this.owner).get(paramInt);
    // A null entry or a null layer leaves the row as it was, so a recycled row keeps its previous
    // contents.
    if (localItem != null)
    {
      TileDrawable localInfo = localItem.getLayer();
      if (localInfo != null)
      {
        localAdapterViewHolder.titleView.setText(localInfo.getTitle());
        String str = localInfo.getDescription();
        // An empty subtitle clears the old text, so a recycled row shows no stale subtitle.
        if (!TextUtils.isEmpty(str)) {
          localAdapterViewHolder.subtitleView.setText(str);
        } else {
          localAdapterViewHolder.subtitleView.setText("");
        }
        // The last row hides its icon
        if (ListPopup.getPopupHost(this.owner).size() == paramInt + 1) {
          localAdapterViewHolder.iconView.setVisibility(8);
        } else {
          localAdapterViewHolder.iconView.setVisibility(0);
        }
        ListPopup.getAnchor(this.owner);
        ImageView localImageView = localAdapterViewHolder.badgeView;
      }
    }
    return paramView;
  }
}
