package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.overlay.egn;
import com.nhn.android.maps.tile.azicicnmjm;
import com.nhn.android.maps.overlay.kly;

/**
 * Lists places from the owner. The item id is simply the row position.
 */
public final class PlaceListAdapter
  extends BaseAdapter
{
  final egn owner;
  private final LayoutInflater inflater;
  
  public PlaceListAdapter(egn paramOwner, Context paramContext)
  {
    this.owner = paramOwner;
    this.inflater = LayoutInflater.from(paramContext);
  }
  
  public final int getCount()
  {
    return egn.a(this.owner).a();
  }
  
  public final Object getItem(int paramInt)
  {
    return egn.a(this.owner).a(paramInt);
  }
  
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    AdapterViewHolder localAdapterViewHolder;
    // A new row view is inflated only when there is none to recycle. Its subviews are cached in
    // the tag for later reuse.
    if (paramView == null)
    {
      LayoutInflater localLayoutInflater = this.inflater;
      egn.b(this.owner);
      paramView = localLayoutInflater.inflate(0, null);
      localAdapterViewHolder = new AdapterViewHolder(this);
      egn.b(this.owner);
      localAdapterViewHolder.titleView = ((TextView)paramView.findViewById(0));
      egn.b(this.owner);
      localAdapterViewHolder.subtitleView = ((TextView)paramView.findViewById(0));
      egn.b(this.owner);
      localAdapterViewHolder.badgeView = ((ImageView)paramView.findViewById(0));
      egn.b(this.owner);
      localAdapterViewHolder.iconView = ((ImageView)paramView.findViewById(0));
      paramView.setTag(localAdapterViewHolder);
    }
    else
    {
      localAdapterViewHolder = (AdapterViewHolder)paramView.getTag();
    }
    azicicnmjm localItem = egn.a(this.owner).a(paramInt);
    // Rows with no item or no info keep whatever text the recycled view last showed.
    if (localItem != null)
    {
      kly localInfo = localItem.a();
      if (localInfo != null)
      {
        localAdapterViewHolder.titleView.setText(localInfo.m());
        String str = localInfo.b();
        // An empty subtitle leaves the old text in place, so a recycled row can show a stale
        // subtitle.
        if (!TextUtils.isEmpty(str)) {
          localAdapterViewHolder.subtitleView.setText(str);
        }
        // The last row hides its icon
        if (egn.a(this.owner).a() == paramInt + 1) {
          localAdapterViewHolder.iconView.setVisibility(8);
        } else {
          localAdapterViewHolder.iconView.setVisibility(0);
        }
        egn.b(this.owner);
        ImageView localImageView = localAdapterViewHolder.badgeView;
      }
    }
    return paramView;
  }
}
