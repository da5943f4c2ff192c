/*
 * Shows the user's friends as a searchable expandable list and keeps a saved selection, the SOS
 * list, of some of them. That selection lives in two static fields shared by every instance and by
 * the adapter: mJSONData, read once from the "SOS_LIST" preference when the class loads, and
 * mSelFriends, the ids it holds. copyItems rebuilds friendItems from the current friends and keeps
 * only saved entries whose friend still exists, writing the list back when its size changes.
 * handleMessage copies items, builds a new adapter and re-applies the search text, while
 * updateEmptyLayout picks between the list and empty views by orientation and load state.
 */
package com.callenor.sos.activity.friend;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.callenor.sos.R;
import com.callenor.sos.activity.ActionItem;
import com.callenor.sos.activity.main.MainTabFragment;
import com.callenor.sos.activity.main.TabType;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.db.model.Friend;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.ResourceIds;
import com.callenor.sos.manager.ThemeManager;
import com.callenor.sos.util.ByteDumper;
import com.callenor.sos.widget.CustomThemeImageView;
import com.callenor.sos.widget.ExpandableListAdapter;
import com.callenor.sos.widget.ExpandableListWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ListItemClickListener;
import unnamed.LocaleChangedListener;
import unnamed.FriendNameUpdatedListener;
import unnamed.ReloadFriendsListener;
import unnamed.InvalidateViewListener;
import unnamed.ReloadMenuAction;
import unnamed.SearchEventListener;

public class FriendListFragment extends MainTabFragment {
  public ExpandableListWidget expandableListWidget;
  protected View landscapeEmptyLayout;
  protected View noFriendsLayout;
  protected View rootView;
  private String filterText;
  private int bookmarkedCount;
  /**
   * Holds entries of the form {userId, name, phone, state}; mSelFriends below holds the same
   * userIds as Longs.
   */
  public static JSONArray mJSONData = new JSONArray();
  public static List<Long> mSelFriends = new ArrayList<>();

  /**
   * The same list is given to the adapter and to the widget as its filter source, so clearing it
   * in copyItems affects both.
   */
  public List<FriendExpandItem> friendItems = new ArrayList<>();
  protected List contactItems = new ArrayList<>();
  protected List otherItems = new ArrayList<>();
  /**
   * While true, filterItems adds a refresh action to the menu; handleMessage sets it back to
   * false.
   */
  public boolean reloadRequested = false;

  static {
    // The preference holds an object such as {"SOS_LIST":[{"userId":5,...}]}, which gives
    // mSelFriends [5]; an empty or bad string leaves the empty array, and entries without a userId
    // are skipped.
    synchronized (LocalUser.class) {
        String strList = LocalUser.getSharedInstance().getPreferences().getString("SOS_LIST", "");

        try {
            JSONObject jObject = new JSONObject(strList);
            mJSONData = jObject.getJSONArray("SOS_LIST");
        } catch (Exception e) {}

        if (mJSONData == null) {
            mJSONData = new JSONArray();
        }

        for (int i = 0; i < mJSONData.length(); i++) {
            try {
              mSelFriends.add(Long.valueOf(mJSONData.getJSONObject(i).getLong("userId")));
            } catch (JSONException e) {}
        }
    }
  }

  /**
   * These static helpers give code outside the class access to private fields and to
   * updateAdapter.
   */
  public static FragmentActivity getFragmentActivity(FriendListFragment fragment) {
    return fragment.activity;
  }

  public static void setFilterText(FriendListFragment fragment, String filterText) {
    fragment.filterText = filterText;
  }

  public static void refreshAdapter(FriendListFragment fragment) {
    fragment.updateAdapter();
  }

  public static String getFilterText(FriendListFragment fragment) {
    return fragment.filterText;
  }

  public String getLabel() {
    return "M001";
  }

  /**
   * Returns null, not the list, when no reload was requested; otherwise it appends the refresh
   * action and returns the same list, holding the lock that updateAdapter also takes.
   */
  public List filterItems(List list) {
    synchronized (this) {
      if (!this.reloadRequested) {
        return null;
      }
      list.add(new ActionItem(R.string.label_update_friends_list, GlobalApplication.getGlobalApplicationContext().getResources().getDrawable(R.drawable.option_ic_refresh), new ReloadMenuAction(this)));
    }
    return list;
  }

  public final void handleMessage(Message message) {
    super.handleMessage(message);
    Logger.v("Friend size:%s", new Object[] { Integer.valueOf(this.friendItems.size()) });
    copyItems();
    Logger.v("Friend size:%s", new Object[] { Integer.valueOf(this.friendItems.size()) });
    updateAdapter();
    // Search text with any non-whitespace character is set again so the filter runs over the
    // rebuilt items.
    if (!StringUtils.isWhitespace((this.expandableListWidget.getSearchText())))
      this.expandableListWidget.setSearchText(this.expandableListWidget.getSearchText());
    this.reloadRequested = false;
  }

  public List createItems() {
    // A new list, so later changes to FriendManager's snapshot do not reach the items handed to
    // the base class.
    ArrayList list = new ArrayList<>(FriendManager.getInstance().getFriendsSnapshot());
    Logger.dt("friendListFragment %d", list.size());
    Logger.dt("bookmarkedChatRoomsCount %d", bookmarkedCount);
    return list;
  }

  public final List copyItems() {
    List items = super.copyItems();
    this.friendItems.clear();
    // Cleared first so that only ids of current friends are added back during the loop.
    mSelFriends.clear();

    JSONArray jArray = new JSONArray();
    // Every Friend becomes a MemberItem whether or not it was saved; items of other types are left
    // out of friendItems.
    for (Object item : items) {
        if ((item instanceof Friend)) {
            if (mJSONData != null) {
              synchronized (mJSONData) {
                if (mJSONData != null) {
                    for (int j = 0; j < mJSONData.length(); j++) {
                        try {
                          if (mJSONData.getJSONObject(j).getLong("userId") == ((Friend)item).getId()) {
                              // The saved entry is rebuilt with the friend's current name and
                              // phone, and state reset to 0.
                              JSONObject tmp = new JSONObject();
                              tmp.put("userId", ((Friend)item).getId());
                              tmp.put("name", ((Friend)item).getName());
                              tmp.put("phone", ((Friend)item).getDisplayPhoneNumber());
                              tmp.put("state", 0);
                              jArray.put(tmp);
                              mSelFriends.add(Long.valueOf(((Friend)item).getId()));
                              // Stops at the first match, so duplicate saved entries for one
                              // friend become a single entry.
                              break;
                          }
                        } catch (JSONException e) {
                          Logger.e(e);
                        }
                    }
                }
              }
            }
          this.friendItems.add(new MemberItem((Friend)item));
        }
    }

    // Saved only when the entry count changes: with 3 saved and 2 still friends, the 2-entry list
    // is written, while a changed name alone triggers no write.
    if ((mJSONData != null) && (mJSONData.length() != jArray.length())) {
        synchronized (mJSONData) {
            if(jArray.length() > 0) {
                try {
                    JSONObject tmp = new JSONObject();
                    tmp.put("SOS_LIST", jArray);
                    LocalUser.getSharedInstance().getPreferences().setString("SOS_LIST", tmp.toString());
                } catch (Exception e) {
                    Logger.e(e);
                }
            } else {
                // With no entries left an empty string is stored, which the static block reads
                // back as an empty list.
                LocalUser.getSharedInstance().getPreferences().setString("SOS_LIST", "");
            }
            mJSONData = jArray;
        }
    }

    return items;
  }

  public String getTabKey() {
    return FriendManager.NOTIFICATION_FRIENDS_UPDATED;
  }

  public final TabType getTabType() {
    return TabType.FRIENDS_LIST;
  }

  protected final void updateEmptyLayout() {
    super.updateEmptyLayout();

    // The views may not have been created yet.
    if ((this.friendItems == null) || (this.expandableListWidget == null) || (this.noFriendsLayout == null) ||
            (this.landscapeEmptyLayout == null)) {
        return;
    }

    Logger.dt("updateEmptyLayout %s", this.friendItems.size());

    // 2 is the landscape orientation; it is read from the system configuration, not the fragment's
    // own resources.
    if (Resources.getSystem().getConfiguration().orientation == 2) {
      this.noFriendsLayout.setVisibility(View.GONE);

      if (this.friendItems.size() > 0) {
        this.expandableListWidget.setVisibility(View.VISIBLE);
        this.landscapeEmptyLayout.setVisibility(View.GONE);
      } else {
        this.expandableListWidget.setVisibility(View.GONE);
        this.landscapeEmptyLayout.setVisibility(View.VISIBLE);
      }
    } else {
      this.landscapeEmptyLayout.setVisibility(8);

      // In portrait nothing changes until first loading is over and FriendManager reports the list
      // loaded, so the no-friends view is not shown before data arrives.
      if ((!LocalUser.getSharedInstance().isFirstLoading()) &&
              (FriendManager.getInstance().isFriendListLoaded())) {
        if (this.friendItems.size() > 0) {
          this.expandableListWidget.setVisibility(0);
          if (this.noFriendsLayout != null)
            this.noFriendsLayout.setVisibility(View.GONE);
        } else {
          this.expandableListWidget.setVisibility(8);
          if (this.noFriendsLayout != null) {
            this.noFriendsLayout.setVisibility(View.VISIBLE);
          }
        }
      }
    }
  }

  public final void onTabSelected() {
    super.onTabSelected();
    // Selecting the tab refreshes the items and clears the tab badge.
    refreshItems(activity);
    setBadge(0);
  }

  protected ExpandableListAdapter createAdapter() {
    return new FriendExpandableListAdapter(activity, this, friendItems, this.contactItems, this.otherItems);
  }

  public final void reloadIfVisible() {
    if (isCurrentTab())
      refreshItems(activity);
  }

  public final void onTabUnselected() {
    super.onTabUnselected();
    this.expandableListWidget.clearSearchBox();
  }

  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Ties four notification keys to listeners; this runs after onCreateView, so the views already
    // exist.
    registerNotification("LocaleReceiver.NOTIFICATION_LOCALE_CHANGED", new LocaleChangedListener(this));
    registerNotification(FriendManager.NOTIFICATION_FRIEND_NAME_UPDATED, new FriendNameUpdatedListener(this));
    registerNotification("FriendsListFragment.NOTIFICATION_RELOAD_FRIENDS_LIST", new ReloadFriendsListener(this));
    registerNotification("FriendsListFragment.NOTIFICATION_INVALIDATE_VIEW_FRIENDS_LIST", new InvalidateViewListener(this));
  }

  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    this.expandableListWidget.onConfigurationChanged(newConfig);
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    // The widget must be set up here before updateAdapter below, which uses it.
    this.rootView = inflater.inflate(R.layout.frame_list, container, false);
    this.noFriendsLayout = (this.rootView.findViewById(R.id.no_friends_for_mall_layout));
    this.landscapeEmptyLayout = (this.rootView.findViewById(R.id.no_friends_for_mall_layout_landscape));

    this.expandableListWidget = ((ExpandableListWidget)this.rootView.findViewById(R.id.expandable_list));
    this.expandableListWidget.setShowSearchBox(true);
    this.expandableListWidget.attachActivityWithIndexer(getActivity(), true);

    this.expandableListWidget.setFilterSource(this.friendItems);

    this.expandableListWidget.setOnListItemClick(new ListItemClickListener(this));
    this.expandableListWidget.setGestureTarget(this, 3, null, null);
    this.expandableListWidget.setTranscriptMode(0);

    // A theme that supplies a friend-list background clears the default colour and shows its image
    // instead.
    if (ThemeManager.getInstance().hasDrawable(ResourceIds.FRIENDLIST_BG)) {
      this.rootView.findViewById(R.id.default_background).setBackgroundColor(0);
      CustomThemeImageView backgroundView = (CustomThemeImageView)this.rootView.findViewById(R.id.background);
      backgroundView.setVisibility(View.VISIBLE);
      backgroundView.setImageDrawable(ThemeManager.getInstance().getDrawable2(ResourceIds.FRIENDLIST_BG));

      // Themes whose package version compares at or above "4.0.0" get themed group and child
      // dividers; older ones only get a transparent list background.
      if (ByteDumper.compareVersion(ThemeManager.getInstance().getThemePackageName(), "4.0.0") >= 0) {
        this.expandableListWidget.getListView().setDivider(ThemeManager.getInstance().getDrawable2(ResourceIds.GENERAL_DEFAULT_DIVIDER_LINE));
        ((ExpandableListView)expandableListWidget.getListView()).setChildDivider(ThemeManager.getInstance().getDrawable2(ResourceIds.GENERAL_DEFAULT_DIVIDER_LINE));
      } else {
        this.expandableListWidget.getListView().setBackgroundColor(0);
      }
    } else {
        this.rootView.findViewById(R.id.default_background).setBackgroundColor(getResources().getColor(R.color.list_non_tab_background));
        expandableListWidget.getListView().setBackgroundColor(0);
    }
    // requireNonNull throws here if the layout has no expandable list, rather than failing later.
    this.expandableListWidget.setSearchEvent(new SearchEventListener(this, Objects.requireNonNull(this.expandableListWidget)));

    updateAdapter();
    // Same rule as the portrait branch of updateEmptyLayout: the empty view is chosen only once
    // the friend list has loaded.
    if ((!LocalUser.getSharedInstance().isFirstLoading()) && (FriendManager.getInstance().isFriendListLoaded())) {
        updateEmptyLayout();
    }

    return this.rootView;
  }

  public void onDestroy() {
    super.onDestroy();
    this.expandableListWidget.detachActivity();
  }

  public void onPause() {
    super.onPause();
    this.expandableListWidget.hideKeyboard();
  }

  public void onResume() {
    super.onResume();
    this.expandableListWidget.reset();
    onTabResumed(activity);
  }

  public void onStart() {
    super.onStart();
  }

  /**
   * Builds a new adapter on every call and refreshes only when this tab is the current one; it
   * locks on this, as filterItems does.
   */
  private void updateAdapter() {
    synchronized (this) {
      this.expandableListWidget.setFilterSource(this.friendItems);
      this.expandableListWidget.setAdapter(createAdapter());
      reloadIfVisible();
    }
  }
}
