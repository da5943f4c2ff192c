package unnamed;

import android.view.View;

import com.nhn.android.overlay.egn;

/**
 * Tapping the view runs owner.a().
 */
public final class RetryClickListener
  implements View.OnClickListener
{
  final egn owner;
  
  public RetryClickListener(egn paramOwner)
  {
    this.owner = paramOwner;
  }
  
  public final void onClick(View paramView)
  {
    this.owner.a();
  }
}
