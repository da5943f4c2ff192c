/*
 * Base view holder pairing a bound list item with its profile view.
 */
package com.callenor.sos.activity.friend;

import com.callenor.sos.widget.ProfileView;

public class FriendProfileItem {
    public FriendExpandItem item;
    public ProfileView profileView;
}
