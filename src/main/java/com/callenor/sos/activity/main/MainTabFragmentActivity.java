/*
 * Runs the app's main tabbed screen, where a TabHost row and a LazyViewPager show the same pages
 * and are kept in step: onTabChanged moves the pager to the chosen tab, and onPageSelected sets
 * the tab to the selected page. onCreate sends a user who is not fully authenticated to the splash
 * screen and finishes; otherwise it builds the pager, its adapter and one tab per page, registers
 * notice jobs and notification observers, and posts a startup runnable 200 ms later. Tabs carry
 * count badges set through setTabBadgeCount. Static fields let other code ask for a tab before the
 * screen resumes and check whether an instance is alive, and static accessors expose private state
 * to helper classes.
 */
package com.callenor.sos.activity.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.activity.BaseFragment;
import com.callenor.sos.activity.BaseFragmentActivity;
import com.callenor.sos.activity.SplashActivity;
import com.callenor.sos.activity.TaskRootActivity;
import com.callenor.sos.activity.chat.SosHistoryFragment;
import com.callenor.sos.activity.passlock.PassLockActivity;
import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.application.CrashHandler;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.Config;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.AuthManager;
import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.ResourceIds;
import com.callenor.sos.manager.ThemeManager;
import com.callenor.sos.model.MorePerferences;
import com.callenor.sos.net.LocoHelper;
import com.callenor.sos.receiver.AlarmReceiver;
import com.callenor.sos.service.MessengerService;
import com.callenor.sos.util.ActivityVisibleStatusFutureJob;
import com.callenor.sos.util.DimenConfig;
import com.callenor.sos.util.ByteDumper;
import com.callenor.sos.util.LinkifyHelper;
import com.callenor.sos.util.NotificationCenter;
import com.callenor.sos.util.NotificationController;
import com.callenor.sos.util.TraceError;
import com.callenor.sos.widget.pager.LazyViewPager;
import com.viewpagerindicator.UnderlinePageIndicator;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang.StringUtils;

import unnamed.MainTabPageRotator;
import unnamed.MainTabUpdateHandler;
import unnamed.MainTabRefreshHandler;
import unnamed.MainTabReloadHandler;
import unnamed.MainTabErrorHandler;
import unnamed.MainTabStartupTask;
import unnamed.MainTabLoadRunnable;
import unnamed.MainTabDelayedRunnable;
import unnamed.MainTabAuthRunnable;
import unnamed.MainTabNoticeRunnable;
import unnamed.MainTabHandlerRefresh;
import unnamed.MainTabFinishHandler;
import unnamed.MainTabChatRoomHandler;
import unnamed.MainTabFriendsBadgeHandler;
import unnamed.MainTabSendSyncHandler;
import unnamed.MainTabReceiveSyncHandler;

/**
 * Serves as its own tab content factory, giving each tab an empty hidden view because the pager
 * shows the pages, and as a Runnable whose run dismisses the notification dialog.
 */
public class MainTabFragmentActivity extends BaseFragmentActivity implements
		OnPageChangeListener, OnTabChangeListener, TabContentFactory,
		Runnable {
	private static final String intentExtraKey = null;

	private static final String popupNoticeAction = Actions.FUTURE_JOB_POPUP_NOTICE;
	private static final String newNoticeAction = Actions.FUTURE_JOB_NEW_NOTICE;

	public static final String NOTIFICATION_INITIALIZE_COMPLETE = Actions.mainTabFragmentActivity_NOTIFICATION_INITIALIZE_COMPLETE;

	private TabHost tabHost;
	private ViewGroup tabContainer;

	/**
	 * Written and read only through the static setPendingTabIndex and getPendingTabIndex
	 * accessors.
	 */
	private int pendingTabIndex = 0;
	/**
	 * Static, so a request made while no instance is resumed is kept; onResume selects it and
	 * clears it, and setupTabs uses it for the underline's first position.
	 */
	private static TabType pendingTab = null;

	private LazyViewPager viewPager;
	private MainLazyFrgmPagerAdapter pagerAdapter;

	private ActivityVisibleStatusFutureJob futureJob;

	private Intent pendingIntent;

	/**
	 * Posted on the pager 200 ms after onPostCreate and removed from it in onDestroy, so it cannot
	 * run on a destroyed screen.
	 */
	private Runnable refreshRunnable = new MainTabPageRotator(this);

	/**
	 * Shared by all instances: it is set before super.onCreate, so it is true even when onCreate
	 * finishes at once for an unauthenticated user, and it is cleared by any instance's onDestroy.
	 */
	private static boolean activityRunning;

	private boolean configChecked;
	
	/**
	 * The static accessors below take the instance as a parameter, which lets the helper classes
	 * built in onCreate reach its private fields.
	 */
	public static int getPendingTabIndex(MainTabFragmentActivity mainTabFragmentActivity) {
		return mainTabFragmentActivity.pendingTabIndex;
	}

	public static MainLazyFrgmPagerAdapter getPagerAdapter(
			MainTabFragmentActivity mainTabFragmentActivity) {
		return mainTabFragmentActivity.pagerAdapter;
	}

	public static FragmentActivity getFragmentActivity(MainTabFragmentActivity mainTabFragmentActivity) {
		return mainTabFragmentActivity.self;
	}

	public static LazyViewPager getViewPager(MainTabFragmentActivity mainTabFragmentActivity) {
		return mainTabFragmentActivity.viewPager;
	}

	public static void updateTabBadge(MainTabFragmentActivity mainTabFragmentActivity, TabType type, int count) {
		mainTabFragmentActivity.setTabBadgeCount(type, count);
	}

	/**
	 * Caps and hides the badge: 1500 gives "999", 42 gives "42", and 0 or a negative count gives
	 * null, which hides it.
	 */
	private void setTabBadgeCount(TabType tabType, int count) {
		// the badge shows at most 999
		setTabBadgeText(tabType, count > 999 ? String.valueOf(999) : count > 0 ? String.valueOf(count) : null);
	}

	/**
	 * Finds the badge by tab position, so it does nothing for a tab whose badge view has not been
	 * added yet.
	 */
	private void setTabBadgeText(TabType tabType, String str) {
		// The children of tabContainer are the dummy badges that setupTabs adds one per tab, in
		// tab order, so this index lines up with the tab.
		View tab = tabContainer.getChildAt(getTabIndex(tabType));

		if (tab != null) {
			TextView textView = (TextView) tab.findViewById(2131231254);

			if (str == null) {
				textView.setVisibility(View.INVISIBLE);
			} else {
				textView.setText(str);
				
				// Fades in only on the change from hidden to shown; updating a badge that is
				// already visible just changes its text without animating again.
				if (textView.getVisibility() == View.INVISIBLE) {
					Animation fadeInAnimation = AnimationUtils.loadAnimation(self,
							R.anim.badge_animation);
					textView.startAnimation(fadeInAnimation);
				}
				textView.setVisibility(View.VISIBLE);
			}
		}
	}

	private int getTabIndex(TabType tabType) {
		// MORE_FUNCTION always maps to the last page, whatever its enum index; with 4 pages it
		// gives 3, not 4. Every other type uses its fixed tabIndex.
		return (tabType == TabType.MORE_FUNCTION) ? this.pagerAdapter.getCount() - 1 : tabType.tabIndex;
	}

	public static void updateMoreBadge(MainTabFragmentActivity mainTabFragmentActivity, int count) {
		mainTabFragmentActivity.setTabBadgeCount(TabType.MORE_FUNCTION, count);
	}

	public static MorePerferences getMorePreferences() {
		return MorePerferences.getInstance();
	}

	public static void updateRecommendBadge(MainTabFragmentActivity mainTabFragmentActivity, int count) {
		mainTabFragmentActivity.setTabBadgeCount(TabType.RECOMMENDATION_LIST,
				count);
	}

	public static void updateChatBadge(MainTabFragmentActivity mainTabFragmentActivity, int count) {
		mainTabFragmentActivity.setTabBadgeCount(TabType.CHATROOM_LIST, count);
	}

	public static void updateFriendsBadge(MainTabFragmentActivity mainTabFragmentActivity, int count) {
		mainTabFragmentActivity.setTabBadgeCount(TabType.FRIENDS_LIST, count);
	}

	/**
	 * A blank or whitespace badge text hides the label with GONE, so it takes no room; the title
	 * is run through LinkifyHelper.
	 */
	public static View createTabIndicator(MainTabFragmentActivity mainTabFragmentActivity, String str, String str1) {
		View view = mainTabFragmentActivity.getLayoutInflater().inflate(
				R.layout.main_tab_indicator, null);
		TextView textView = (TextView) view.findViewById(R.id.tab_badge_label);
		if (StringUtils.isWhitespace(str)) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setText(str);
		}

		TextView textView2 = (TextView) view.findViewById(R.id.tab_title_label);
		textView2.setText(str1);
		LinkifyHelper.linkifyView(textView2, false);

		return view;
	}

	/**
	 * Runs in this order: queue the dialog, start MessengerService, seed all four badges from the
	 * last stored counts, then hand the new-notice action to futureJob and announce completion to
	 * observers. The chat badge takes the send sync count and the recommendation badge takes the
	 * receive sync count.
	 */
	public static void finishInitialization(MainTabFragmentActivity mainTabFragmentActivity) {
		mainTabFragmentActivity.notificationController.enqueueShowDialog();

		mainTabFragmentActivity.startService(new Intent(mainTabFragmentActivity, MessengerService.class));

		// initialize last updated badge count
		updateFriendsBadge(mainTabFragmentActivity, FriendManager.getInstance().getFriendCount());
		updateChatBadge(mainTabFragmentActivity, SosHistoryFragment.getSendSyncCount());
		updateRecommendBadge(mainTabFragmentActivity, SosHistoryFragment.getReceiveSyncCount());
		updateMoreBadge(mainTabFragmentActivity, getMorePreferences().getMoreFunctionNewBadgeCount());

		// run last postponed job
		mainTabFragmentActivity.futureJob.runOrPostpone(newNoticeAction);
		NotificationCenter.getInstance().notify(NOTIFICATION_INITIALIZE_COMPLETE);
	}

	/**
	 * Builds one tab per adapter page, tagged with the name of the TabType at the same position,
	 * so the adapter's page order must follow TabType order and its count must not exceed the
	 * number of constants, or values()[index] throws. Any existing tabs are cleared first.
	 */
	private void setupTabs() {
		if (tabHost.getTabWidget().getTabCount() > 0) {
			tabHost.setCurrentTab(0);
			tabHost.clearAllTabs();
		}

		int count = this.pagerAdapter.getCount();
		int index = 0;
		while (index < count) {
			TabSpec tabSpec = tabHost.newTabSpec(TabType.values()[index]
					.name());
			// Content comes from createTabContent, a hidden empty view, because the pager shows
			// the actual page.
			tabSpec.setContent(this);

			Drawable drawable = MainLazyFrgmPagerAdapter.getTabIcon(index);
			CharSequence pageTitle = pagerAdapter.getPageTitle(index);

			View tabIndicator = LayoutInflater.from(this).inflate(
					R.layout.tab_indicator,
					this.tabHost.getTabWidget(), false);

			APICompatibility
					.getInstance()
					.setBackground(
							tabIndicator.findViewById(R.id.divider),
							ThemeManager.getInstance().getDrawable2(
									ResourceIds.TAB_INDICATOR_BG));

			((ImageView) tabIndicator.findViewById(R.id.tab_icon))
					.setImageDrawable(drawable);
			((ImageView) tabIndicator.findViewById(R.id.tab_icon))
					.setContentDescription(pageTitle);
			
			// One dummy badge per tab goes into tabContainer; setTabBadgeText later finds it by
			// the tab's index.
			View dummyBadge = getLayoutInflater().inflate(
					R.layout.main_tab_dummy_badge, this.tabContainer, false);

			tabContainer.addView(dummyBadge);
			tabSpec.setIndicator(tabIndicator);
			tabHost.addTab(tabSpec);
			
			index += 1;
		}

		UnderlinePageIndicator underline = (UnderlinePageIndicator) self
				.findViewById(R.id.indicator);
		LayoutParams layoutParams = underline.getLayoutParams();
		// The underline height comes from the theme's dimension for the main tab underline.
		layoutParams.height = ThemeManager.getInstance().getDimen(
				ResourceIds.MAIN_TAB_UNDERLINE_HEIGHT.getResourceName());
		underline.setLayoutParams(layoutParams);

		boolean isThemeApplied = ThemeManager.getInstance().isThemeApplied();
		// The title row is shown only when a theme is applied.
		findViewById(R.id.title_container).setVisibility(
				!isThemeApplied ? View.GONE : View.VISIBLE);

		underline.a(this.viewPager);
		underline.a(this);

		// Set after the tabs are added, so on this first build the tab that addTab selects does
		// not reach onTabChanged.
		tabHost.setOnTabChangedListener(this);

		// Starts on the pending tab if one was requested, else on the tab that localUser saved in
		// onStop.
		if (pendingTab != null) {
			underline.a(getTabIndex(pendingTab));
		} else {
			underline.a(getTabIndex(localUser.getCurrentMainTab()));
		}
	}

	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, MainTabFragmentActivity.class);
		intent.addFlags(604045312);

		// Returns whatever TaskRootActivity.forwardIntentIfNeeded gives for this intent.
		return TaskRootActivity.forwardIntentIfNeeded(context, intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent current; pendingIntent is read only in onCreate, so an extra on a later
		// intent is not launched.
		setIntent(intent);
	}

	@Override
	public void onCreate(Bundle bundle) {
		activityRunning = true;
		super.onCreate(bundle);
		pendingIntent = getIntent().getParcelableExtra(intentExtraKey);

		// On this path finish is called and the rest of setup is skipped, leaving tabHost,
		// viewPager, pagerAdapter and futureJob null; onResume and onDestroy check the fields they
		// need before using them.
		if (!localUser.isFullyAuthenticated()) {
			Logger.w("user is invalid redirect splash activity");
			startActivity(SplashActivity
					.createLaunchIntent(getApplicationContext()));
			finish();
		} else {
			Runnable startupTask;
			APICompatibility.getInstance().overrideTransition(this,
					R.anim.activity_fade_exit);
			setContentView(R.layout.main_tab_viewpager);
			viewPager = (LazyViewPager) findViewById(R.id.pager);
			viewPager.setPageMargin(DimenConfig.toDesignPixels(10));
			// themes from version 4.0.0 on provide their own divider
			if (!ThemeManager.getInstance().isThemeApplied()
					|| ByteDumper.compareVersion(ThemeManager
							.getInstance().getThemePackageName(), "4.0.0") < 0) {
				viewPager
						.setPageMarginDrawable(2131165262);
			} else {
				viewPager
						.setPageMarginDrawable(ThemeManager
								.getInstance()
								.getDrawable2(
										ResourceIds.GENERAL_DEFAULT_DIVIDER_LINE));
			}

			tabHost = (TabHost) findViewById(android.R.id.tabhost);
			tabHost.setup();

			tabContainer = (ViewGroup) findViewById(R.id.actionbar_compat_item_container);
			if (pagerAdapter == null) {
				pagerAdapter = new MainLazyFrgmPagerAdapter(this);
				viewPager.setAdapter(pagerAdapter);
				// The offscreen limit equals the page count, so the pager keeps every page's
				// fragment once it is created instead of dropping the distant ones.
				viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

				setupTabs();
			}
			// The two notice actions are bound to their runnables here; the popup action is handed
			// over at the end of onCreate and the new-notice action in finishInitialization.
			futureJob = new ActivityVisibleStatusFutureJob(this);
			futureJob.register(newNoticeAction, new MainTabAuthRunnable(this));
			futureJob.register(popupNoticeAction, 
					new MainTabNoticeRunnable(this));

			// This observer is added only in debuggable builds.
			if (Config.isDebuggable) {
				addNotificationObserver(LocoHelper.NOTIFICATION_LOCO_STATUS_CHANGED,
						new MainTabHandlerRefresh(this));
			}

			addNotificationObserver(AuthManager.NOTIFICATION_WILL_BE_DEACTIVATED_KAKAO_MEMBERSHIP,
					new MainTabFinishHandler(this));
			addNotificationObserver(FriendManager.NOTIFICATION_FRIENDS_UPDATED, new MainTabChatRoomHandler(this));
			addNotificationObserver("SOS_NOTIFICATION_CONTACT_LIST_UPDATED", new MainTabFriendsBadgeHandler(this));
			addNotificationObserver("SOS_NOTIFICATION_SEND_LIST_UPDATED", new MainTabSendSyncHandler(this));
			addNotificationObserver("SOS_NOTIFICATION_RECV_LIST_UPDATED", new MainTabReceiveSyncHandler(this));
			addNotificationObserver(AuthManager.NOTIFICATION_NEW_NOTICE, new MainTabUpdateHandler(this));
			addNotificationObserver(AuthManager.NOTIFICATION_POPUP_NOTICE,
					new MainTabRefreshHandler(this));
			addNotificationObserver(AlarmReceiver.NOTIFICATION_WAKE_UP, new MainTabReloadHandler(this));
			addNotificationObserver(AuthManager.NOTIFICATION_KAKAO_ACCOUNT_STATUS_EXPIRED,
					new MainTabErrorHandler(this));

			// The startup task depends on whether the global service is ready; when it is not and
			// the progress dialog is showing, cancelling that dialog is turned off first. Either
			// task is posted 200 ms later on the handler.
			if (!GlobalApplication.getGlobalApplicationContext()
					.isServiceInitialized()) {
				if (!notificationController.isProgressHidden()) {
					notificationController.disableCancel();
				}

				startupTask = new MainTabStartupTask(this);
			} else {
				startupTask = new MainTabLoadRunnable(this);
			}

			this.handler.postDelayed(startupTask, 200L);
			futureJob.runOrPostpone(popupNoticeAction);
		}
	}

	@Override
	protected void onDestroy() {
		activityRunning = false;
		// viewPager is null when onCreate redirected to the splash screen, hence the check.
		if (viewPager != null)
			viewPager.removeCallbacks(refreshRunnable);
		super.onDestroy();
	}

	/**
	 * Launches the intent carried in from onCreate unless it targets this same screen, compared by
	 * component against createIntent. Success clears it so it starts only once; if no activity
	 * handles it, the error is logged and the intent stays set, so the next resume tries again.
	 * Returns true only when it launches.
	 */
	private boolean launchPendingIntent() {
		boolean pendingIntentLaunched = false;

		if (pendingIntent != null) {
			synchronized (this.pendingIntent) {
				if (!this.pendingIntent.getComponent().equals(
						createIntent(getApplicationContext())
								.getComponent())) {
					this.pendingIntent.addFlags(65536);
					Logger.dt("====> type %s, %s", pendingIntent.getType(), pendingIntent.getData());
					try {
						startActivity(this.pendingIntent);
						pendingIntent = null;
						pendingIntentLaunched = true;
					} catch (ActivityNotFoundException e) {
						Logger.w(e);
					}
				}
			}

		}
		return pendingIntentLaunched;
	}

	@Override
	protected void onPause() {
		super.onPause();
		localUser.setPopupNoticeShowing(false);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (viewPager != null)
			viewPager.postDelayed(refreshRunnable, 200L);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the pass lock screen or the pending intent is launched, tab selection, the
		// stale-auth check, crash reporting and the config check are skipped for this resume; the
		// fragment visibility step below still runs.
		if (!PassLockActivity.launchIfLocked(this) && !launchPendingIntent()) {
			if (pendingTab != null && tabHost != null) {
				selectTab(pendingTab);
				pendingTab = null;
			}

			AuthManager.getInstance().notifyIfStale(this);
			Runnable delayedRunnable = new MainTabDelayedRunnable(this);

			// Crash reports go out only when there is a network connection and no captured stack;
			// in that case delayedRunnable is passed to sendReports instead of being run here.
			if (ApplicationHelper.getSharedInstance().isConnectedNetwork() && !TraceError.isStackCaptured()) {
				CrashHandler.sendReports(this, delayedRunnable);
			} else {
				delayedRunnable.run();
			}

			// The flag is per instance, so the config check runs once for each instance.
			if (!configChecked) {
				configChecked = true;

				Config.isTestPhase();
			}
		}

		// On every resume, the current page's fragment is marked as visible to the user.
		if (pagerAdapter != null && viewPager != null) {
			BaseFragment fragment = pagerAdapter.findFragment(viewPager,
					tabHost.getCurrentTab());
			if (fragment != null) {
				fragment.setUserVisibleHint(true);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saved here and used by setupTabs to pick the first tab the next time the screen is
		// created.
		localUser.setCurrentMainTab(getCurrentTabType());
	}

	@Override
	public void onTabChanged(String tabId) {
		int currentTab = tabHost.getCurrentTab();

		// The range check skips moving the pager for -1, which is the value when there is no
		// current tab.
		if (currentTab >= 0 && currentTab < pagerAdapter.getCount()) {
			viewPager.setCurrentItem(currentTab);
		}

		// Each tab switch asks that page's fragment to refresh and puts the page title in the
		// title bar and the title row.
		BaseFragment fragment = pagerAdapter.findFragment(viewPager, currentTab);

		if (fragment != null) {
			fragment.refreshItems(this);
		}

		setTitle(pagerAdapter.getPageTitle(currentTab));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		Logger.dt("onPageSelected %d", position);
		TabWidget tabWidget = tabHost.getTabWidget();
		int dfness = tabWidget.getDescendantFocusability();

		// keep the tab widget from taking focus while the tab follows the page
		tabWidget.setDescendantFocusability(
				ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		tabHost.setCurrentTab(position);

		// The saved focus mode is put back once the tab has moved.
		tabWidget.setDescendantFocusability(dfness);
	}

	final TabType getCurrentTabType() {
		// Returns null when the current tag is not a TabType name, for instance when there is no
		// current tab.
		return EnumUtils.getEnum(TabType.class, tabHost.getCurrentTabTag());
	}

	public final void selectTab(TabType type) {
		// Tags are the TabType names given in setupTabs.
		tabHost.setCurrentTabByTag(type.name());
	}

	@Override
	public void run() {
		notificationController.enqueueDismissDialog();
	}

	@Override
	public void setTitle(CharSequence charSequence) {
		super.setTitle(charSequence);
		setActionBarTitle(charSequence);
	}

	/**
	 * Shows the title in the tab bar's own title row (shown under an applied theme).
	 */
	private void setActionBarTitle(CharSequence title) {
		View container = findViewById(R.id.title_container);
		// Does nothing unless title_container is a ViewGroup whose first child is a TextView.
		if (container instanceof ViewGroup && ((ViewGroup) container).getChildAt(0) instanceof TextView) {
			((TextView) ((ViewGroup) container).getChildAt(0)).setText(title);
		}
	}

	/**
	 * Redraws the tab bar (its titles and badges).
	 */
	public final void refreshTabs() {
		if (tabHost != null) {
			tabHost.getTabWidget().invalidate();
		}
	}

	public static boolean isAlive() {
		return activityRunning;
	}

	public static boolean isActivityRunning() {
		return activityRunning;
	}

	@Override
	public View createTabContent(String tabId) {
		// Returns a new empty, hidden view for every tab.
		View rt = new View(this.getApplication());
		rt.setVisibility(View.GONE);
		return rt;
	}

	/**
	 * The pending-tab setters only record the tab; it is selected on the next onResume of an
	 * instance whose tabHost has been built.
	 */
	public static void setPendingTabFriends() {
		pendingTab = TabType.FRIENDS_LIST;
	}

	public static void setPendingTabChat() {
		pendingTab = TabType.CHATROOM_LIST;
	}

	public static void setPendingTabIndex(MainTabFragmentActivity mainTabFragmentActivity, int index) {
		mainTabFragmentActivity.pendingTabIndex = index;
	}

	public static Intent getLaunchIntent(Context context) {
		return createIntent(context);
	}

	public static LocalUser getLocalUser(MainTabFragmentActivity mainTabFragmentActivity) {
		return mainTabFragmentActivity.localUser;
	}

	public static String getPopupNoticeAction() {
		return popupNoticeAction;
	}

	public static String getNewNoticeAction() {
		return newNoticeAction;
	}

	public static NotificationController getNotificationController(MainTabFragmentActivity mainTabFragmentActivity) {
		return mainTabFragmentActivity.notificationController;
	}

	public static ActivityVisibleStatusFutureJob getFutureJob(MainTabFragmentActivity mainTabFragmentActivity) {
		return mainTabFragmentActivity.futureJob;
	}

	public static void setPendingTabRecommendation() {
		pendingTab = TabType.RECOMMENDATION_LIST;
	}

	public static void setPendingTabMore() {
		pendingTab = TabType.MORE_FUNCTION;
	}
	
	public static Runnable getRefreshRunnable(MainTabFragmentActivity mainTabFragmentActivity) {
		return mainTabFragmentActivity.refreshRunnable;
	}
}
