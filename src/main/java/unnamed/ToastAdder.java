/*
 * Attaches a SingleToast's view to its window manager at the toast's x and y offsets; a repeat
 * run, which finds the view already attached, only refreshes its layout with the current offsets.
 */
package unnamed;

import android.view.WindowManager;

import com.callenor.sos.log.Logger;
import com.callenor.sos.widget.SingleToast;

public final class ToastAdder
  implements Runnable
{
  final SingleToast toast;
  
  public ToastAdder(SingleToast paramSingleToast)
  {
    this.toast = paramSingleToast;
  }
  
  public final void run()
  {
    // The params are rebuilt on each run, so offsets changed on the toast since the last run take
    // effect on either path.
    WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(-2, -2, SingleToast.getOffsetX(this.toast), SingleToast.getOffsetY(this.toast), 2, 24, -3);
    try
    {
      SingleToast.getWindowManager(this.toast).addView(SingleToast.getView(this.toast), localLayoutParams);
      return;
    }
    catch (IllegalStateException localIllegalStateException)
    {
      // The view is already attached, so only its layout is refreshed
      SingleToast.getWindowManager(this.toast).updateViewLayout(SingleToast.getView(this.toast), localLayoutParams);
      return;
    }
    catch (WindowManager.BadTokenException localBadTokenException)
    {
      // A bad window token is only logged, and the toast is not shown.
      Logger.e(localBadTokenException);
    }
  }
}
