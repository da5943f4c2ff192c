package unnamed;

import android.view.View;

import com.nhn.android.maps.tile.nck;

/**
 * Clicking the view calls owner.a(true).
 */
public final class ShowSuggestionClickListener
  implements View.OnClickListener
{
  final nck owner;
  
  public ShowSuggestionClickListener(nck paramOwner)
  {
    this.owner = paramOwner;
  }
  
  public final void onClick(View paramView)
  {
    this.owner.a(true);
  }
}
