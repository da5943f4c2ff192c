/*
 * Pre-draw hook that sets the notice avatar view's height from its measured width.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.callenor.sos.activity.message.NoticeActivityController;

public class NoticeLayoutPreDrawListener
    implements android.view.ViewTreeObserver.OnPreDrawListener
{

    public NoticeLayoutPreDrawListener(NoticeActivityController noticeactivitycontroller)
    {
        controller = noticeactivitycontroller;
    }

    @Override
    public boolean onPreDraw()
    {
        int i = NoticeActivityController.getAvatarView(controller).getMeasuredWidth();
        // The width is 0 before the first layout pass, and the height is left alone until then.
        if (i > 0)
        {
            // keep the 404:177 aspect ratio
            android.view.ViewGroup.LayoutParams layoutparams = NoticeActivityController.getAvatarView(controller).getLayoutParams();
            // Example: a width of 808 gives a height of 354 (177*808/404); integer division rounds
            // down.
            layoutparams.height = (177 * i) / 404;
        }
        // Returning true lets the frame draw; the listener is not removed here, so it runs before
        // each draw.
        return true;
    }

    final NoticeActivityController controller;
}
