/*
 * Marker type for friend-list entries; it adds nothing to ExpandableItem.
 */
package com.callenor.sos.activity.friend;

import com.callenor.sos.widget.ExpandableItem;

public interface FriendExpandItem extends ExpandableItem
{}
