/*
 * Replays an emoticon's animation when it is tapped; a pending auto-hide of the preview is
 * cancelled first, so the preview stays open while the animation runs, and
 * EmoticonPreviewDelayCallback schedules the hide again when it ends.
 */
package unnamed;

import android.view.View;

import com.callenor.digititem.image.lib.AnimatedItemImageView;
import com.callenor.sos.widget.EmoticonPreviewLayout;

public final class EmoticonClickListener
  implements View.OnClickListener
{
  final EmoticonPreviewLayout layout;
  
  public EmoticonClickListener(EmoticonPreviewLayout paramEmoticonPreviewLayout)
  {
    this.layout = paramEmoticonPreviewLayout;
  }
  
  /**
   * The view is cast without a check, so this listener only fits an AnimatedItemImageView.
   */
  public final void onClick(View paramView)
  {
    if (EmoticonPreviewLayout.isAutoHiding(this.layout)) {
      EmoticonPreviewLayout.cancelHideOf(this.layout);
    }
    ((AnimatedItemImageView)paramView).startAnimation();
    ((AnimatedItemImageView)paramView).notifyLoadListener();
  }
}
