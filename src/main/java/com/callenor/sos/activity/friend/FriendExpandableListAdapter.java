/*
 * Builds the child rows of the friend list, reusing recycled views through a FriendListItem holder
 * kept in each row's tag. A new row is inflated, its views are looked up once, and the themed
 * title colour and count background are applied. Binding then fills only MemberItem entries: the
 * reading as title, the check state taken from FriendListFragment's static mSelFriends, a
 * background that marks newly added friends, and a favourite marker. The member count view is
 * always hidden for these rows.
 */
package com.callenor.sos.activity.friend;

import android.content.res.ColorStateList;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.db.model.Friend;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.ResourceIds;
import com.callenor.sos.manager.ThemeManager;
import com.callenor.sos.widget.ProfileView;

import java.util.List;

public final class FriendExpandableListAdapter
  extends MyExpandableListAdapter
{
  /**
   * Stored by the constructor, but getChildView reads the selection from the static
   * FriendListFragment.mSelFriends rather than from this field.
   */
  FriendListFragment fragment = null;
  FragmentActivity activity;

  public FriendExpandableListAdapter(FragmentActivity activity, FriendListFragment fragment, List items, List list1, List list2) {
    super(activity, items, list1, list2, true);
    this.activity = activity;
    this.fragment = fragment; }

  @Override
  public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View contentView, ViewGroup parent) {
    FriendExpandItem item;
    try {
        // Looks up the group list first and then the child in it; a bad position on either is
        // logged and the method returns null instead of throwing.
        item = (FriendExpandItem)((List)this.children.get(groupPosition)).get(childPosition);
    } catch (IndexOutOfBoundsException e) {
        Logger.e(e);
        return null;
    }

    // A recycled view already has its holder as its tag, so lookups and theming happen only for
    // newly inflated rows.
    if (contentView == null) {
      ThemeManager tm = ThemeManager.getInstance();
      contentView = this.inflater.inflate(R.layout.friend_listview_child_profile, null);
      FriendListItem itemView = new FriendListItem();

      itemView.profileView = ((ProfileView)contentView.findViewById(R.id.genericitem_icon));
      itemView.titleView = ((android.widget.TextView)contentView.findViewById(R.id.genericitem_title));
      itemView.subtitleView = ((android.widget.TextView)contentView.findViewById(R.id.genericitem_subtitle));
      itemView.subtitleView.setVisibility(View.GONE);

      ColorStateList colorLabel = tm.getColorStateList(ResourceIds.GENERAL_DEFAULT_LIST_ITEM_TITLE_FONT_COLOR);
      itemView.titleView.setTextColor(colorLabel);

      itemView.checkView = ((ImageView)contentView.findViewById(R.id.genericitem_check));

      itemView.memberCountView = ((android.widget.TextView)contentView.findViewById(R.id.member_count));
      APICompatibility.getInstance().setBackground(itemView.memberCountView, tm.getDrawable2(ResourceIds.CHATLIST_MEMBER_COUNT_BG_IMAGE));
      // Alpha 153 of 255 gives the count text 60% opacity over the title colour.
      itemView.memberCountView.setTextColor(colorLabel.withAlpha(153));

      contentView.setTag(itemView);
    }

    FriendListItem item1 = (FriendListItem)contentView.getTag();

    if (item != null) {
      item1.item = item;
      // Only MemberItem entries are bound to the row's views; the holder still records whatever
      // item was passed.
      if ((item instanceof MemberItem)) {
        updateProfileItem(item1);

        item1.titleView.setText(item.getReading());

        Friend friend = ((MemberItem)item).getFriend();

        // A row is checked when the friend's id is among the ids FriendListFragment loaded from or
        // saved to the SOS list.
        item1.checked = FriendListFragment.mSelFriends.contains(Long.valueOf(friend.getId()));
        item1.checkView.setSelected(item1.checked);

        // Both branches set a background, so a recycled row never keeps the previous friend's one.
        if (friend.isNewlyAdded()) {
          contentView.setBackgroundResource(R.drawable.chatlist_profile_kakao_item_background);
        } else {
          APICompatibility.getInstance().setBackground(contentView, ThemeManager.getInstance().getDrawable2(ResourceIds.GENERAL_DEFAULT_LIST_ITEM_BG));
        }

        // The marker is set in both branches for the same reason: a reused row would otherwise
        // show the last friend's state.
        if (friend.isFavorite()) {
          contentView.findViewById(R.id.memeber_is_primary_profile).setVisibility(View.VISIBLE);
        } else {
          contentView.findViewById(R.id.memeber_is_primary_profile).setVisibility(View.GONE);
        }

        item1.memberCountView.setVisibility(View.GONE);
      }
    }

    return contentView;
  }
}
