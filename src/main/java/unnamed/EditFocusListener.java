package unnamed;

import android.view.View;

import com.nhn.android.overlay.ListPopup;

/**
 * Calls target.hide() only when the view gains focus. Losing focus does nothing.
 */
public final class EditFocusListener
  implements View.OnFocusChangeListener
{
  final ListPopup target;
  
  public EditFocusListener(ListPopup paramTarget)
  {
    this.target = paramTarget;
  }
  
  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    if (paramBoolean) {
      this.target.hide();
    }
  }
}
