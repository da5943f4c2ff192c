/*
 * Every base activity hands its lifecycle calls to one BaseDispatcher, which records the running
 * status and visibility and logs each step. The host must implement IBaseActivity, because the
 * dispatcher calls back into it to set the real content view, to fetch its action items and to
 * answer back-key ups. Content goes through setContentLayout or setContentView, which build the
 * title bar; the title, back-button and action-menu methods do nothing until that has happened.
 * dispatchCreate must run first, since it fills compat, localUser, notificationController and
 * sessionTracker, which the key, resume and transition paths use. dispatchDestroy ends the work by
 * dropping notification handlers, pending main-thread posts and view drawables.
 */
package com.callenor.sos.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.TrackingManager;
import com.callenor.sos.util.ActivityTransition;
import com.callenor.sos.util.BaseNotification;
import com.callenor.sos.util.NotificationController;
import com.callenor.sos.util.NotificationHandler;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddButtonTask;
import unnamed.AddImageButtonTask;
import unnamed.ButtonLongClickListener;
import unnamed.ClearViewsTask;
import unnamed.FinishClickListener;
import unnamed.ItemClickListener;
import unnamed.MenuItemClickListener;
import unnamed.ShowKeyboardRunnable;
import unnamed.StatusNotificationHandler;

/**
 * The part every base activity shares: it follows the lifecycle the host forwards to it, wraps
 * the content layout in base_layout under a title bar (base_layout_header: back button, title,
 * and the basket of action buttons built from the host's items), keeps the host's notification
 * registrations and applies the activity transitions.
 */
public class BaseDispatcher {

	/** Intent extra that carries the ActivityTransition of the launched activity. */
	public static final String EXTRA_TRANSITION = ActivityTransition.class.getName();

	/**
	 * Name of the notification registered in dispatchCreate; its StatusNotificationHandler gets
	 * this dispatcher, so it can change activityStatus when the app goes to the background.
	 */
	private static final String NOTIFICATION_BACKGROUNDED = "ActivityStatusManager.NOTIFICATION_BACKGROUNDED_APPLICATION";

	public final Activity activity;
	/**
	 * The cast throws ClassCastException at construction when the activity does not implement
	 * IBaseActivity, so every host must implement it.
	 */
	private final IBaseActivity host;

	// Copied into the host's fields after dispatchCreate.
	public APICompatibility compat;
	public LocalUser localUser;
	public NotificationController notificationController;
	public TrackingManager sessionTracker;

	/**
	 * Null until dispatchCreate; each dispatch method sets the step it reports, and isAlive,
	 * isResumed and isFinishingOrDestroyed read it.
	 */
	public ActivityRunningStatus runningStatus;
	/**
	 * Visible only from dispatchResume until dispatchStop (or the backgrounded notification's
	 * handler); Invisible before the first resume.
	 */
	public ActivityStatus activityStatus = ActivityStatus.Invisible;

	/** When set, content layouts are put in place as they are, without the title bar. */
	public boolean customLayout;

	/**
	 * Filled by the host's getItems during refresh; refresh clears it first, so it never keeps the
	 * items of an earlier build.
	 */
	private final List menuItems = new ArrayList();
	private final BaseNotification notifications;
	/**
	 * Main-looper handler for the title-bar button tasks and the delayed keyboard; dispatchDestroy
	 * removes everything still queued on it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The four title-bar views below stay null until buildBaseLayout runs, and a custom layout
	 * never sets them; every setter checks for null first.
	 */
	private View titleBarLayout;
	private ViewGroup titleBar;
	private TextView titleView;
	private View backButton;

	public BaseDispatcher(Activity activity) {
		this.activity = activity;
		this.host = (IBaseActivity) activity;
		this.notifications = new BaseNotification(host);
	}

	/** The basket that holds the title bar's action buttons. */
	public static ViewGroup getTitleBar(BaseDispatcher dispatcher) {
		return dispatcher.titleBar;
	}

	public static void putTransition(Intent intent, ActivityTransition transition) {
		intent.putExtra(EXTRA_TRANSITION, transition);
	}

	/**
	 * Drops drawables and listeners of a view tree that is going away, so the bitmaps can be
	 * collected even while something still holds the views.
	 */
	public static void recycleView(View view) {
		// A null view ends the recursion, so a null decor view or an empty slot is simply skipped.
		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			if (imageView.getDrawable() != null) {
				imageView.getDrawable().setCallback(null);
			}
			imageView.setImageDrawable(null);
		}
		// AdapterView children are not walked, so list rows are left as they are; any other
		// ViewGroup is cleared child by child, depth first.
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				recycleView(group.getChildAt(i));
			}
		}
	}

	private void logLifecycle(String step) {
		Logger.d("++ %s(%s) %s(%s)", step, activity.getTaskId(), activity.getClass().getSimpleName(), activity.hashCode());
	}

	public void logConstructed() {
		Logger.d("++ onNew %s(%s)", activity.getClass().getSimpleName(), activity.hashCode());
	}

	// ------------------------------------------------------------------ content and title bar

	public void setContentLayout(int layoutResId) {
		// With customLayout the layout is inflated without a parent and becomes the whole content;
		// otherwise it is inflated into the body of base_layout and attached there.
		LayoutInflater inflater = activity.getLayoutInflater();
		if (customLayout) {
			host.setSuperContentView(inflater.inflate(layoutResId, null));
			return;
		}
		ViewGroup body = buildBaseLayout(inflater);
		inflater.inflate(layoutResId, body, true);
	}

	public void setContentView(View view) {
		if (customLayout) {
			host.setSuperContentView(view);
			return;
		}
		ViewGroup body = buildBaseLayout(activity.getLayoutInflater());
		// The given view fills the body in both directions, under the title bar.
		body.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Sets base_layout as the host's content, puts the title bar in it and returns the body that
	 * takes the host's own layout.
	 */
	private ViewGroup buildBaseLayout(LayoutInflater inflater) {
		// The header is inflated into actionbar_compat before its views are looked up, because
		// they exist only after that inflate. Each call replaces the stored title-bar views, so
		// the last content set wins. The back button starts hidden until setBackButton shows it,
		// and the title starts as the activity's title.
		View root = inflater.inflate(R.layout.base_layout, null);
		ViewGroup actionBar = (ViewGroup) root.findViewById(R.id.actionbar_compat);
		inflater.inflate(R.layout.base_layout_header, actionBar, true);
		titleBarLayout = actionBar;
		titleBar = (ViewGroup) actionBar.findViewById(R.id.header_items_basket);
		titleView = (TextView) actionBar.findViewById(R.id.global_header_title_text);
		backButton = actionBar.findViewById(R.id.back_button);
		backButton.setVisibility(View.GONE);
		titleView.setText(activity.getTitle());
		// The whole base_layout becomes the host's content before the body is returned, so the
		// caller's layout goes in after the frame is already on screen.
		host.setSuperContentView(root);
		return (ViewGroup) root.findViewById(R.id.body);
	}

	public void setTitle(CharSequence title) {
		// A title set before any content layout is dropped, not stored; updateStatusText can put
		// the activity title in once the title bar exists.
		if (titleView != null) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}
	}

	/** Puts a custom view in the title bar in place of the title text. */
	public void setActionView(View view) {
		if (titleBar == null) {
			return;
		}
		// The custom view takes the title's place: the title is hidden, the basket is cleared at
		// once (ClearViewsTask runs on this thread, not posted), and the view goes in at index 0,
		// in front of any buttons added later.
		titleView.setVisibility(View.GONE);
		new ClearViewsTask(this).run();
		titleBar.addView(view, 0);
	}

	public void setTitleBarVisible(boolean visible) {
		if (titleBarLayout != null) {
			titleBarLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setBackButton(boolean visible) {
		// Without its own listener the back button uses FinishClickListener, which gets this
		// dispatcher.
		setBackButton(visible, new FinishClickListener(this));
	}

	public void setBackButton(boolean visible, View.OnClickListener listener) {
		if (backButton != null) {
			backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
			backButton.setOnClickListener(listener);
		}
	}

	/** Puts the activity's title text in the title bar again. */
	public void updateStatusText() {
		setTitle(activity.getTitle());
	}

	public List getMenuItems() {
		return menuItems;
	}

	/**
	 * Replaces the title bar's action buttons with one button per ActionItem: an image button
	 * (content description shown on long press) for an item with an icon, a text button otherwise.
	 */
	public void buildActionMenu(List items) {
		// Clearing and every add are posted to the same main handler, so they run in post order:
		// first the clear, then one add per item in list order. A null list therefore only empties
		// the basket, and every element must be an ActionItem or the cast throws.
		if (titleBar == null) {
			return;
		}
		handler.post(new ClearViewsTask(this));
		if (items == null) {
			return;
		}
		for (Object o : items) {
			ActionItem item = (ActionItem) o;
			if (item.icon != null) {
				ImageButton button = new ImageButton(activity);
				button.setImageDrawable(item.icon);
				button.setBackgroundDrawable(null);
				// A titleResId of 0 means no title, so the image button gets no content
				// description and the long press has no text to show.
				if (item.titleResId != 0) {
					button.setContentDescription(activity.getString(item.titleResId));
				}
				button.setEnabled(item.enabled);
				button.setSelected(item.selected);
				// Image buttons use ItemClickListener and text buttons use MenuItemClickListener;
				// both get the dispatcher and the item.
				button.setOnClickListener(new ItemClickListener(this, item));
				button.setOnLongClickListener(new ButtonLongClickListener(this, button));
				handler.post(new AddImageButtonTask(this, button));
			} else {
				Button button = new Button(activity);
				if (item.titleResId != 0) {
					button.setText(item.titleResId);
				}
				button.setEnabled(item.enabled);
				button.setSelected(item.selected);
				button.setOnClickListener(new MenuItemClickListener(this, item));
				handler.post(new AddButtonTask(this, button));
			}
		}
	}

	/** Asks the host for its items again and rebuilds the title bar's buttons. */
	public void refresh() {
		// The host gets an empty list to fill, and its return value, not necessarily that list, is
		// what buildActionMenu builds from.
		menuItems.clear();
		buildActionMenu(host.getItems(menuItems));
	}

	// ------------------------------------------------------------------ notifications

	public void showNotice(String name, NotificationHandler handler) {
		// Registers the handler under that name with this host's BaseNotification;
		// unbindNotifications and dispatchDestroy remove all of them together.
		notifications.register(name, handler);
	}

	/** Removes the host's handler of that notification. */
	public void showNotice(String name) {
		notifications.unregister(name);
	}

	public void unbindNotifications() {
		notifications.unregisterAll();
	}

	// ------------------------------------------------------------------ state

	/**
	 * NotificationType answer of the host: true once the activity is finishing or destroyed,
	 * which makes NotificationCenter pass it over.
	 */
	public boolean isFinishingOrDestroyed() {
		// The exact opposite of isAlive: finishing, or dispatchDestroy already reached.
		return activity.isFinishing() || runningStatus == ActivityRunningStatus.onDestroy;
	}

	public boolean isAlive() {
		return !activity.isFinishing() && runningStatus != ActivityRunningStatus.onDestroy;
	}

	public ActivityStatus getActivityStatus() {
		return activityStatus;
	}

	public boolean isResumed() {
		return runningStatus == ActivityRunningStatus.onResume;
	}

	/** True while the app is locked behind the pass lock. */
	public boolean checkPassLock() {
		// Reads the lock flag of the application object, so every activity gets the same answer.
		return GlobalApplication.getGlobalApplicationContext().isLocked();
	}

	// ------------------------------------------------------------------ soft input and keys

	public void registerView(View view) {
		// Focus is taken at once, but the keyboard is asked for 200 ms later through the main
		// handler; a destroy before then removes the post.
		view.requestFocus();
		handler.postDelayed(new ShowKeyboardRunnable(activity, view), 200);
	}

	/**
	 * Hides the soft keyboard for the view's window, looking up the input method service on each
	 * call.
	 */
	public void unregisterView(View view) {
		((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** Key down: the back key is tracked so that its key up reaches the host. */
	public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
		// compat is only set by dispatchCreate, so key events must not reach the dispatcher before
		// it.
		return compat.onBackKey(keyCode, event);
	}

	/** Key up: a tracked back key calls the host's onBackKeyUp. */
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		return compat.dispatchBackKey(host, keyCode, event);
	}

	/** The back key's default: the activity's own back handling. */
	public void dismissDialogs() {
		compat.onBackPressed(activity);
	}

	// ------------------------------------------------------------------ transitions

	public void applyTransition(ActivityTransition transition) {
		transition.applyOpenAnimation(activity);
	}

	public void dispatchStartActivity(Intent intent) {
		// Only the opening animation is applied here; the host starts the activity itself.
		applyTransitionFor(intent);
	}

	public void dispatchStartActivityForResult(Intent intent, int requestCode) {
		Logger.d("startActivityForResult %s, requestCode %s", intent, requestCode);
		applyTransitionFor(intent);
	}

	private void applyTransitionFor(Intent intent) {
		ComponentName component = intent.getComponent();
		// Intents with no explicit component, such as implicit actions, get no transition.
		if (component == null) {
			return;
		}
		try {
			// The target class is loaded by name to look up its transition; a missing class or any
			// other failure is logged, and the activity opens without an animation.
			ActivityTransition transition = ActivityTransition.forActivityClass(Class.forName(component.getClassName()));
			if (transition != null) {
				applyTransition(transition);
			}
		} catch (Exception ex) {
			Logger.wt("Cannot find ActivityTransition : %s", ex.getMessage());
		}
	}

	public void dispatchFinish() {
		// The closing animation comes from the EXTRA_TRANSITION that putTransition stored in the
		// intent that started this activity; with no intent or no extra, nothing is applied.
		ActivityTransition transition = activity.getIntent() == null ? null
				: (ActivityTransition) activity.getIntent().getParcelableExtra(EXTRA_TRANSITION);
		if (transition != null) {
			transition.applyCloseAnimation(activity);
		}
	}

	// ------------------------------------------------------------------ lifecycle

	public void dispatchCreate() {
		// The status is set before anything else, so a check made during the rest of creation
		// already sees onCreate.
		runningStatus = ActivityRunningStatus.onCreate;
		logLifecycle("onCreate");
		compat = APICompatibility.getInstance();
		localUser = LocalUser.getSharedInstance();
		notificationController = new NotificationController(activity);
		sessionTracker = TrackingManager.getInstance();
		// A paused activity that the app leaves for the background counts as invisible.
		notifications.register(NOTIFICATION_BACKGROUNDED, new StatusNotificationHandler(this));
	}

	public void dispatchPostCreate() {
		logLifecycle("onPostCreate");
		// The action buttons are built from the host's items here and rebuilt again when the
		// options menu is created.
		refresh();
	}

	public void dispatchCreateOptionsMenu() {
		logLifecycle("onCreateOptionsMenu");
		refresh();
	}

	public void dispatchStart() {
		runningStatus = ActivityRunningStatus.onStart;
		logLifecycle("onStart");
	}

	public void dispatchRestart() {
		logLifecycle("onRestart");
	}

	public void dispatchResume() {
		runningStatus = ActivityRunningStatus.onResume;
		// Visible is set before the status manager and tracker run, so anything they trigger
		// already sees the activity as visible.
		activityStatus = ActivityStatus.Visible;
		logLifecycle("onResume");
		ActivityStatusManager.getInstance().setCurrentActivity(activity);
		// sessionTracker comes from dispatchCreate; resuming without it throws.
		sessionTracker.trackActivity(host);
	}

	public void dispatchPause() {
		runningStatus = ActivityRunningStatus.onPause;
		logLifecycle("onPause");
	}

	public void dispatchStop() {
		runningStatus = ActivityRunningStatus.onStop;
		activityStatus = ActivityStatus.Invisible;
		logLifecycle("onStop");
		// Clears this activity from the status manager, as the mirror of setCurrentActivity in
		// dispatchResume.
		ActivityStatusManager.getInstance().clearCurrentActivity(activity);
	}

	public void dispatchDestroy() {
		// Marked destroyed first so that isAlive is already false while the cleanup runs. Removing
		// the pending callbacks drops queued button tasks and the delayed keyboard before the
		// views are cleared.
		runningStatus = ActivityRunningStatus.onDestroy;
		logLifecycle("onDestroy");
		notifications.unregisterAll();
		handler.removeCallbacksAndMessages(null);
		recycleView(activity.getWindow().getDecorView());
	}

	public void dispatchNewIntent() {
		logLifecycle("onNewIntent");
	}

	public void dispatchRestoreInstanceState() {
		logLifecycle("onRestoreInstanceState");
	}

	public void dispatchSaveInstanceState() {
		logLifecycle("onSaveInstanceState");
	}

	public void dispatchActivityResult(int requestCode, int resultCode) {
		// Results are only logged; the host handles them itself.
		Logger.d("%s, requestCode %s, resultCode %s", "onActivityResult", requestCode, resultCode);
	}

	public void dispatchConfigurationChanged(Configuration newConfig) {
		Logger.d("onConfigurationChanged %s", newConfig);
	}
}
