/*
 * Closes the owning ListPopup from any view it is set on; the tapped view itself is not read.
 */
package unnamed;

import android.view.View;

import com.nhn.android.overlay.ListPopup;

/**
 * Tapping the view runs owner.hide().
 */
public final class RetryClickListener
  implements View.OnClickListener
{
  final ListPopup owner;
  
  public RetryClickListener(ListPopup paramOwner)
  {
    this.owner = paramOwner;
  }
  
  public final void onClick(View paramView)
  {
    this.owner.hide();
  }
}
