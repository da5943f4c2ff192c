package unnamed;

import android.view.View;

import com.nhn.android.overlay.egn;

/**
 * Calls target.a() only when the view gains focus. Losing focus does nothing.
 */
public final class EditFocusListener
  implements View.OnFocusChangeListener
{
  final egn target;
  
  public EditFocusListener(egn paramTarget)
  {
    this.target = paramTarget;
  }
  
  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    if (paramBoolean) {
      this.target.a();
    }
  }
}
