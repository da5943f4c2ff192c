/*
 * View holder for one friend row, stored as the row view's tag.
 */
package com.callenor.sos.activity.friend;

import android.widget.ImageView;
import android.widget.TextView;

public final class FriendListItem extends FriendProfileItem {
    public ImageView checkView;
    public boolean checked;
    TextView memberCountView;
    TextView subtitleView;
    TextView titleView;
}
