/*
 * Adapts a list of SMS friend items into the groups and children of an expandable list. The
 * constructor sorts the caller's item list in place with the shared comparator. buildGroups then
 * puts each item in a bucket: enabled items go into one group under the "all" title, and the rest
 * are keyed by the phonetic symbol of their reading and routed by its phonetic type, with
 * unmatched types collected under the "other" title. getChildView and getGroupView render rows
 * from the superclass's children and groups lists, recycling views through holders kept as view
 * tags.
 */
package com.callenor.sos.activity.friend;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.ResourceIds;
import com.callenor.sos.manager.ThemeManager;
import com.callenor.sos.util.PhoneticMap;
import com.callenor.sos.widget.ExpandableItem;
import com.callenor.sos.widget.ExpandableListAdapter;
import com.callenor.sos.widget.ProfileView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

import unnamed.FriendComparator;

public final class FriendSmsExpandListAdapter extends ExpandableListAdapter {
    // ========================================================================
    // Constants
    //=========================================================================
    public final static Comparator<ExpandableItem> friendCompare = new FriendComparator();

    // ========================================================================
    // Fields
    // ========================================================================
    List<FriendSmsExpandItem> items;
    FragmentActivity activity;
    FriendSmsListFragment listFragment = null;

    /**
     * Localised title of the catch-all group, looked up again on each buildGroups call. It serves
     * as both the map key and the group title for items whose phonetic type is not 1, 2 or 3.
     */
    private String otherGroupTitle;

    // ========================================================================
    // Constructor
    // ========================================================================
    public FriendSmsExpandListAdapter(FragmentActivity activity, FriendSmsListFragment fragment, List<FriendSmsExpandItem> friendItems, List groups, List children) {
        super(activity, groups, children);

        // The same lists handed to the superclass are emptied so groups from an earlier adapter do
        // not remain; the fragment passes one shared pair of lists to every adapter it creates.
        groups.clear();
        children.clear();

        this.activity = activity;
        this.listFragment = fragment;
        items = friendItems;

        // Sorts the caller's list in place, so the fragment's own friend list is reordered too;
        // this must run before buildGroups.
        Collections.sort(items, friendCompare);

        buildGroups();
    }

    // ========================================================================
    // ExpandableListAdapter override
    // ========================================================================
    @SuppressWarnings("unchecked")
    @Override
    protected final void buildGroups() {
        // all and others each hold at most one key, while the three TreeMaps keep their symbol
        // keys in ascending string order.
        Map<String, List<FriendSmsExpandItem>> all = new HashMap<String, List<FriendSmsExpandItem>>();
        Map<String, List<FriendSmsExpandItem>> la = new TreeMap<String, List<FriendSmsExpandItem>>();
        Map<String, List<FriendSmsExpandItem>> alphabet = new TreeMap<String, List<FriendSmsExpandItem>>();
        Map<String, List<FriendSmsExpandItem>> nal = new TreeMap<String, List<FriendSmsExpandItem>>();
        Map<String, List<FriendSmsExpandItem>> others = new HashMap<String, List<FriendSmsExpandItem>>();

        otherGroupTitle = context.getString(R.string.friend_follow_tab_other);
        String allTitle = context.getString(R.string.friend_follow_tab_all);

        for (int i = 0; i < items.size(); ++i) {
            FriendSmsExpandItem item = items.get(i);

            // Null entries are skipped and never become rows.
            if (item == null) {
                continue;
            } else if (item.isEnabled()) {
                // Every enabled item lands in a single list under the "all" title, whatever its
                // reading.
                String key = allTitle; // same as group title
                List<FriendSmsExpandItem> list = all.get(key);
                if (list == null) {
                    list = new ArrayList<FriendSmsExpandItem>();
                }
                list.add(item);
                all.put(key, list);

            } else {
                // Disabled items are grouped by the phonetic symbol of their reading, so all
                // readings that map to the same symbol share one key.
                char reading = PhoneticMap.getPhoneticSymbol(item.getReading());
                String key = String.valueOf(reading);

                // The type number selects the bucket: 1 goes to la, 2 to nal, and 3 to alphabet
                // after the key is upper-cased, so a lower-case and an upper-case symbol share one
                // group. Any other value goes to the single "other" bucket.
                switch (PhoneticMap.getPhoneticType(reading)) {
                    case 1: {
                        List<FriendSmsExpandItem> list = la.get(key);
                        if (list == null) {
                            list = new ArrayList<FriendSmsExpandItem>();
                        }
                        list.add(item);
                        la.put(key, list);
                        break;
                    }
                    case 3: {
                        key = key.toUpperCase();
                        List<FriendSmsExpandItem> list = alphabet.get(key);
                        if (list == null) {
                            list = new ArrayList<FriendSmsExpandItem>();
                        }
                        list.add(item);
                        alphabet.put(key, list);
                        break;
                    }
                    case 2: {
                        List<FriendSmsExpandItem> list = nal.get(key);
                        if (list == null) {
                            list = new ArrayList<FriendSmsExpandItem>();
                        }
                        list.add(item);
                        nal.put(key, list);
                        break;
                    }
                    default: {
                        List<FriendSmsExpandItem> list = others.get(otherGroupTitle);
                        if (list == null) {
                            list = new ArrayList<FriendSmsExpandItem>();
                        }
                        list.add(item);
                        others.put(otherGroupTitle, list);
                        break;
                    }
                }
            }
        }

        // Generate the group list
        addGroup(all, allTitle);
        // The groups are added in a fixed order: all first, then la, nal and alphabet, and others
        // last.
        addSortedGroups(la);
        addSortedGroups(nal);
        addSortedGroups(alphabet);
        addGroup(others, otherGroupTitle);

    }

    // ========================================================================
    // BaseExpandableListAdapter override
    // ========================================================================
    @Override
    public final View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        FriendSmsExpandItem friend;
        FriendListItem holder;

        // A position outside the children lists is logged and answered with null instead of a row
        // view.
        try {
            friend = (FriendSmsExpandItem) this.children.get(groupPosition).get(childPosition);
        } catch (IndexOutOfBoundsException e) {
            Logger.e(e);
            return null;
        }

        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; its sub-views are looked up
            // once and kept in a FriendListItem holder on the view's tag, which the else branch
            // reads back.
            convertView = inflater.inflate(R.layout.friend_list_sms_item, null);

            holder = new FriendListItem();
            holder.profileView = (ProfileView) convertView.findViewById(R.id.friend_item_icon);
            // The profile icon is hidden on every SMS row.
            holder.profileView.setVisibility(View.GONE);
            holder.titleView = (TextView) convertView.findViewById(R.id.friend_item_text);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.friend_sms_item_subtitle_text);
            holder.checkView = (ImageView) convertView.findViewById(R.id.friend_sms_item_check);
            holder.memberCountView = (TextView) convertView.findViewById(R.id.friend_item_member_count);

            // hide the arrow and the member count
            convertView.findViewById(R.id.friend_item_arrow).setVisibility(View.GONE);
            holder.memberCountView.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (FriendListItem) convertView.getTag();
        }

        // A null child still gets the recycled or freshly built view, left showing whatever it
        // last displayed.
        if (friend == null) {
            return convertView;
        }

        holder.item = friend;
        holder.checked = friend.selected;

        // The check view's selected state is set on every bind, because a recycled row still
        // carries the previous friend's state.
        holder.checkView.setSelected(friend.selected);
        holder.titleView.setText(friend.getReading());

        String phone = friend.getPhone();
        String title = friend.getReading();

        // The phone number appears as a subtitle only when it differs from the title.
        // StringUtils.equals treats two nulls as equal, so a friend with neither hides the
        // subtitle.
        if (!StringUtils.equals(phone, title)) {
            holder.subtitleView.setText(friend.getPhone());
            holder.subtitleView.setVisibility(View.VISIBLE);
        } else {
            holder.subtitleView.setVisibility(View.GONE);
        }

        // Enabled rows get the pressable selector background and others get the theme's default
        // list background. Both branches set it because a recycled row may hold the other one.
        if (friend.isEnabled()) {
            convertView.setBackgroundResource(R.drawable.base_selector);
        } else {
            APICompatibility.getInstance().setBackground(convertView,
                    ThemeManager.getInstance().getDrawable2(ResourceIds.GENERAL_DEFAULT_LIST_ITEM_BG));
        }

        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;

        // Header views are built once, with their text colour taken from the theme at inflation;
        // recycled headers reuse the holder from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friend_list_group, parent, false);

            holder = new GroupViewHolder(convertView);
            holder.nameView.setTextColor(ThemeManager.getInstance().getColorStateList(ResourceIds.GENERAL_DEFAULT_LIST_SECTION_HEADER_FONT_COLOR));
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // Text and tag are set only for positions within the groups list; for any other position
        // the view is returned unchanged.
        if (groupPosition < groups.size()) {
            holder.nameView.setText(groups.get(groupPosition).getReading());
            convertView.setTag(holder);
        }

        return convertView;
    }
}
