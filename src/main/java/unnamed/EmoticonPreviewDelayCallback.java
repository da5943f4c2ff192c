/*
 * Restarts the preview's auto-hide each time an item animation ends, passing a delay of 1000 to
 * EmoticonPreviewLayout.scheduleHideOf; a tap handled by EmoticonClickListener cancels it again.
 */
package unnamed;

import com.callenor.digititem.image.lib.AnimationEndListener;
import com.callenor.sos.widget.EmoticonPreviewLayout;

public final class EmoticonPreviewDelayCallback
  implements AnimationEndListener
{
  final EmoticonPreviewLayout layout;
  
  public EmoticonPreviewDelayCallback(EmoticonPreviewLayout paramEmoticonPreviewLayout)
  {
    this.layout = paramEmoticonPreviewLayout;
  }
  
  public final void onAnimationEnd()
  {
    EmoticonPreviewLayout.scheduleHideOf(this.layout, 1000);
  }
}
