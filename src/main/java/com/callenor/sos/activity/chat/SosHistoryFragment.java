/*
 * Shows the SOS history list in either send or receive mode, built from JSON arrays that are
 * loaded once from shared preferences when the class loads. createItems turns each JSON record
 * into an SosItem paired with the friend found by userId. copyItems keeps that result in items,
 * and rebuildAdapter hands items to a new SosExpandableListAdapter, schedules a scroll to the
 * bottom and updates the empty views. In receive mode, entries in the shared mSyncInfo map older
 * than ten sync intervals are dropped when the view is created and when the tab is selected.
 * onCreate picks its notification from sendMode, so the mode must be set before onCreate runs.
 */
package com.callenor.sos.activity.chat;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.activity.main.MainTabFragment;
import com.callenor.sos.activity.main.TabType;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.db.model.Friend;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.util.NotificationCenter;
import com.callenor.sos.widget.ExpandableItem;
import com.callenor.sos.widget.ExpandableListWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.SendSyncHandler;
import unnamed.RecvSyncHandler;
import unnamed.SosItemClickListener;
import unnamed.NotifyListUpdateTask;
import unnamed.SyncPendingLocationsTask;
import unnamed.ScrollToBottomTask;

public class SosHistoryFragment extends MainTabFragment {

	/**
	 * Set true on tab select and resume, and false on unselect and destroy; other classes read it
	 * through isResumed.
	 */
	private boolean resumed = false;
	/**
	 * Cleared when expired sync entries are pruned in onTabSelected; other code reads and sets it
	 * through the static accessors.
	 */
	private boolean refreshPending = false;
	/**
	 * While true, postListRefresh posts nothing.
	 */
	private boolean paused = false;

	public ExpandableListWidget listWidget;

	protected View rootView;
	protected View emptyLayout;
	protected View emptyImageLayout;

	/**
	 * Starts as its own empty array rather than either static history, so createItems yields
	 * nothing until setSendMode points this at mSendHistory or mRecvHistory.
	 */
	public JSONArray historyData = new JSONArray();

	SosExpandableListAdapter adapter = null;

	public boolean sendMode = true;

	/**
	 * Shared by every instance and loaded once, when the class is initialized.
	 */
	public static JSONArray mSendHistory = new JSONArray();
	public static JSONArray mRecvHistory = new JSONArray();

	/**
	 * Keyed by SOS id; each entry's syncTime is compared with System.currentTimeMillis() in
	 * milliseconds to decide whether it has expired.
	 */
	public static HashMap<Long, LocationSyncInfo> mSyncInfo = new HashMap<Long, LocationSyncInfo>();

	static {
		// A missing or malformed stored string makes the parse throw. The exception is ignored, so
		// that history keeps the empty array it was initialized with.
		synchronized (LocalUser.class) {
			String sendStr = LocalUser.getSharedInstance().getPreferences().getString("SOS_SEND", "");
			try {
				mSendHistory = new JSONObject(sendStr).getJSONArray("SOS_HISTORY");
			} catch (Exception e) {
			}
			String recvStr = LocalUser.getSharedInstance().getPreferences().getString("SOS_RECV", "");
			try {
				mRecvHistory = new JSONObject(recvStr).getJSONArray("SOS_HISTORY");
			} catch (Exception e) {
			}

			// Keeps both static arrays non-null for the code that reads them later.
			if (mSendHistory == null) {
				mSendHistory = new JSONArray();
			}
			if (mRecvHistory == null) {
				mRecvHistory = new JSONArray();
			}
		}
	}

	public boolean flag = true;
	double pi = 3.141592653589793;

	protected List<ExpandableItem> items = new ArrayList<ExpandableItem>();
	protected List<ExpandableItem> sendItems = new ArrayList<ExpandableItem>();;
	protected List<ExpandableItem> recvItems = new ArrayList<ExpandableItem>();;
	protected List<ExpandableItem> unfilteredItems = new ArrayList<ExpandableItem>();
	protected List<ExpandableItem> selectedItems = new ArrayList<ExpandableItem>();;

	public SosHistoryFragment() {
		super();
	}

	/**
	 * Counts pending receive-side sync entries, or returns 0 when the map is null.
	 */
	public static int getReceiveSyncCount() {
		return mSyncInfo == null ? 0 : mSyncInfo.size();
	}

	/**
	 * The send-side count comes from the application-wide sync list rather than from this class.
	 */
	public static int getSendSyncCount() {
		return GlobalApplication.mSyncList == null ? 0 : GlobalApplication.mSyncList.size();
	}

	@Override
	public String getLabel() {
		return "O001";
	}

	@Override
	public List filterItems(List list) {
		return null;
	}

	/**
	 * The lock makes the widget's filter source and its adapter change together. A fresh adapter
	 * is built on every call, so it always reflects the current sendMode.
	 */
	private void rebuildAdapter() {
		synchronized (this) {

			listWidget.setFilterSource(items);
			listWidget.setAdapter(new SosExpandableListAdapter(activity, (List) items, sendItems, recvItems, sendMode));
			scheduleScroll();
		}
		// Runs outside the lock, after the adapter is replaced.
		updateEmptyLayout();
	}

	/**
	 * On each message, takes a fresh copy of the items (logging the size before and after),
	 * rebuilds the adapter and then queues the pending-location task.
	 */
	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		Logger.v("SOS size:%s", items.size());
		copyItems();
		Logger.v("SOS size:%s", items.size());
		rebuildAdapter();

		postListRefresh();
	}

	/**
	 * Only swaps which shared array historyData refers to. The list is rebuilt on the next
	 * refresh, and the notification registered in onCreate is not changed.
	 */
	public void setSendMode(boolean sendMode) {

		this.sendMode = sendMode;

		if (this.sendMode) {
			this.historyData = mSendHistory;
		} else {
			this.historyData = mRecvHistory;
		}
	}

	@Override
	public List<ExpandableItem> createItems() {
		ArrayList<ExpandableItem> list = new ArrayList<ExpandableItem>();

		if (historyData != null) {
			// Locks the shared static array itself, so other code that synchronizes on the same
			// array cannot change it during the loop.
			synchronized (historyData) {
				for (int x = 0; x < historyData.length(); x++) {
					try {
						JSONObject data = (JSONObject) historyData.get(x);
						Friend friend = FriendManager.getInstance().findFriend(data.getLong("userId"));
						list.add(new SosItem(friend, data));
					} catch (Exception e) {
					}
				}
			}
		}

		Logger.dt("SOS List %d", list.size());
		return list;
	}

	@Override
	public final List<ExpandableItem> copyItems() {
		// Stores the copy in the field so that rebuildAdapter and updateEmptyLayout work on the
		// same list.
		items = super.copyItems();
		return items;
	}

	@Override
	public String getTabKey() {
		return sendMode ? "SOS_NOTIFICATION_SEND" : "SOS_NOTIFICATION_RECV";
	}

	@Override
	public final TabType getTabType() {
		return sendMode ? TabType.CHATROOM_LIST : TabType.RECOMMENDATION_LIST;
	}

	@Override
	protected final void updateEmptyLayout() {
		super.updateEmptyLayout();
		if (items == null || listWidget == null || emptyImageLayout == null || emptyLayout == null) {
			return;
		}
		Logger.dt("updateEmptyLayout %s", items.size());

		int orientation = Resources.getSystem().getConfiguration().orientation;

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			emptyImageLayout.setVisibility(View.GONE);
			if (items.size() > 0) {
				emptyLayout.setVisibility(View.GONE);
			} else {
				TextView textView = (TextView) emptyLayout.findViewById(R.id.empty_text);
				textView.setText(sendMode ? R.string.Chat_SOSRecoHint : R.string.Chat_SOSrecvAnnounce);
				emptyLayout.setVisibility(View.VISIBLE);
			}

		} else {
			// The text layout is hidden first, so when the early return below is taken, the image
			// layout keeps whatever visibility it had.
			emptyLayout.setVisibility(View.GONE);
			// The empty image is only updated once the friend list is ready.
			if (LocalUser.getSharedInstance().isFirstLoading() || !FriendManager.getInstance().isFriendListLoaded()) {
				return;
			}
			if (items.size() > 0) {
				if (emptyImageLayout != null) {
					emptyImageLayout.setVisibility(View.GONE);
				}
			} else {
				if (emptyImageLayout != null) {
					ImageView imageView = (ImageView) emptyImageLayout.findViewById(R.id.no_friend_image);
					imageView.setImageResource(sendMode ? R.drawable.ic_sos_title_send
							: R.drawable.ic_sos_title_received);
					TextView textView = (TextView) emptyImageLayout.findViewById(R.id.no_friend_text);
					textView.setText(sendMode ? R.string.Chat_SOSRecoHint : R.string.Chat_SOSrecvAnnounce);
					emptyImageLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public final void onTabSelected() {
		super.onTabSelected();
		refreshItems(activity);
		setBadge(0);
		resumed = true;
		if (!sendMode && listWidget != null) {
			// The size is checked outside the lock and again inside it, because another thread may
			// empty the map in between.
			if (mSyncInfo != null && mSyncInfo.size() > 0) {
				synchronized (mSyncInfo) {
					try {
						if (mSyncInfo != null && mSyncInfo.size() > 0) {
							// Drop sync entries that have expired.
							Iterator it = mSyncInfo.keySet().iterator();
							boolean refresh = false;
							while (it.hasNext()) {
								long sosId = (Long) it.next();
								// An entry expires once ten sync intervals have passed since its
								// syncTime. For example, if SYNC_TIME were 30000 ms, the entry
								// would be removed after 300000 ms.
								if (mSyncInfo.get(sosId).syncTime + 10L * GlobalApplication.SYNC_TIME < System.currentTimeMillis()) {
									// Removing through the iterator lets the loop continue over
									// the map while it is being changed.
									it.remove();
									refresh = true;
								}
							}

							if (refresh) {
								refreshPending = false;
								listWidget.postDelayed(new NotifyListUpdateTask(SosHistoryFragment.this), 10);
							}
						}
					} catch (Exception e) {
						Logger.e(e);
					}
				}
			}
		}
		postListRefresh();
	}

	/**
	 * Queues the pending-location task 500 ms later. Nothing is queued while paused or before the
	 * widget exists.
	 */
	void postListRefresh() {
		if (!paused && listWidget != null) {
			int pendingTaskDelay = 500;
			listWidget.postDelayed(new SyncPendingLocationsTask(this), pendingTaskDelay);
		}
	}

	/**
	 * Scrolls 300 ms later, which gives the new adapter time to lay out. Any exception is ignored.
	 */
	public void scheduleScroll() {
		try {
			if (listWidget != null && listWidget.getListView() != null) {
				listWidget.postDelayed(new ScrollToBottomTask(this), 300);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void onTabUnselected() {
		resumed = false;
		super.onTabUnselected();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (listWidget != null) {
			listWidget.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * Send mode listens for "SOS_LOCATION_POST" and receive mode for "SOS_LOCATION_SYNC". Only one
	 * of them is registered, chosen by sendMode at this moment.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (sendMode) {
			registerNotification("SOS_LOCATION_POST", new SendSyncHandler(this));
		} else {
			registerNotification("SOS_LOCATION_SYNC", new RecvSyncHandler(this));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_sos_history, container, false);

		emptyImageLayout = rootView.findViewById(R.id.no_friend_image_layout);
		emptyLayout = rootView.findViewById(R.id.empty_linearlayout);

		listWidget = (ExpandableListWidget) rootView.findViewById(R.id.expandable_listWidget);
		listWidget.defaultDivider = false;
		listWidget.attachActivityWithIndexer(getActivity(), true);
		listWidget.setFilterSource(items);
		listWidget.setOnListItemClick(new SosItemClickListener(this));
		listWidget.setGestureTarget(this, 3, null, null);
		listWidget.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
		listWidget.setUsingSideIndexer(false);

		if (!sendMode) {
			if (mSyncInfo != null && mSyncInfo.size() > 0) {
				synchronized (mSyncInfo) {
					if (mSyncInfo != null && mSyncInfo.size() > 0) {
						boolean refresh = false;
						Iterator<Long> it = mSyncInfo.keySet().iterator();
						while (it.hasNext()) {
							long sosId = it.next();
							if (mSyncInfo.get(sosId).syncTime + 10L * GlobalApplication.SYNC_TIME < System
									.currentTimeMillis()) {
								it.remove();
								refresh = true;
							}
						}

						if (refresh) {
							// Here a removal is announced through NotificationCenter, whereas
							// onTabSelected posts a task to the widget.
							NotificationCenter.getInstance().notify("SOS_NOTIFICATION_RECV_LIST_UPDATED");
						}
					}
				}
			}
		}
		// Built last, so the adapter is attached to the fully configured widget.
		rebuildAdapter();

		return rootView;
	}

	@Override
	public void onDestroy() {
		resumed = false;
		super.onDestroy();
		// Needs listWidget, which is set only in onCreateView. onPause and onResume rely on it in
		// the same way.
		listWidget.detachActivity();
	}

	@Override
	public void onPause() {
		super.onPause();
		listWidget.hideKeyboard();
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		listWidget.reset();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * These static accessors let code outside the class read and set the private paused, resumed
	 * and refreshPending flags and read the host activity.
	 */
	public static void setPaused(SosHistoryFragment sosHistoryFragment, boolean b) {
		sosHistoryFragment.paused = b;
	}

	public static boolean isResumed(SosHistoryFragment sosHistoryFragment) {
		return sosHistoryFragment.resumed;
	}

	public static FragmentActivity getHostActivity(SosHistoryFragment sosHistoryFragment) {
		return sosHistoryFragment.activity;
	}

	public static void setRefreshPending(SosHistoryFragment sosHistoryFragment, boolean b) {
		sosHistoryFragment.refreshPending = b;
	}

	public static boolean isRefreshPending(SosHistoryFragment sosHistoryFragment) {
		return sosHistoryFragment.refreshPending;
	}

}
