/*
 * Gesture listener that records a tracking event with the OMISSION subset when a single tap is
 * confirmed on a friend-list or chat-history fragment, passing the tapped row's position, id and
 * type. Other targets are not tracked, and the tap is always passed on to the default handling
 * afterwards.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.callenor.sos.activity.chat.SosHistoryFragment;
import com.callenor.sos.activity.friend.FriendListFragment;
import com.callenor.sos.api.Labeled;
import com.callenor.sos.manager.SubsetType;
import com.callenor.sos.manager.TrackingManager;
import com.callenor.sos.widget.ExpandableListWidget;

public class SingleTapOmissionListener extends GestureDetector.SimpleOnGestureListener {
    
    public SingleTapOmissionListener(ExpandableListWidget widget, Labeled target, final int position, final String itemId, final String itemType) {
        this.widget = widget;
        this.target = target;
        this.position = position;
        this.itemId = itemId;
        this.itemType = itemType;
    }

    @Override
    public final boolean onSingleTapConfirmed(final MotionEvent e) {
        // getClass().equals matches the exact class, so subclasses of these fragments are not
        // tracked.
        if (target.getClass().equals(FriendListFragment.class)){
            TrackingManager.getInstance().trackPageEvent(target, position, itemId, itemType, SubsetType.OMISSION);
        }
        if (target.getClass().equals(SosHistoryFragment.class)){
            TrackingManager.getInstance().trackPageEvent(target, position, itemId, itemType, SubsetType.OMISSION);
        }
        // The superclass returns false, so the tap is never reported as consumed here.
        return super.onSingleTapConfirmed(e);
    }

    final ExpandableListWidget widget;
    private final Labeled target;
    private final int position;
    private final String itemId;
    private final String itemType;
}
