/*
 * Passes the clicked row position of an AdapterView to ListPopup.selectItem; the clicked view and
 * row id are ignored, so selection goes by position alone.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.nhn.android.overlay.ListPopup;

public final class ItemClickForwarder
  implements AdapterView.OnItemClickListener
{
  final ListPopup target;
  
  public ItemClickForwarder(ListPopup paramTarget)
  {
    this.target = paramTarget;
  }
  
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.target.selectItem(paramInt);
  }
}
