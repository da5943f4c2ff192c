/*
 * Abstract base activity that hands nearly every lifecycle, content, title, key and menu call to
 * one BaseDispatcher. The dispatcher is built in a field initializer, so it already exists when
 * the constructor body logs through it. Lifecycle callbacks call super first and then the matching
 * dispatch method. onCreate copies the dispatcher's LocalUser, NotificationController, tracker and
 * compatibility objects into fields, so those fields are null before it runs. Both start methods
 * look up a transition for the target class and put it into the intent, reset
 * ActivityStatusManager state for BaseFragmentActivity targets, launch, and then apply the
 * transition.
 */
package com.callenor.sos.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.SubsetType;
import com.callenor.sos.manager.TrackingManager;
import com.callenor.sos.util.ActivityTransition;
import com.callenor.sos.util.NotificationController;
import com.callenor.sos.util.NotificationHandler;

import java.util.List;

import unnamed.FinishActivityTask2;

public abstract class BaseFragmentActivity extends FragmentActivity implements
		IBaseActivity {

	public FragmentActivity self = this;

	// EssentialComponent
	protected Handler handler;
	public LocalUser localUser;
	public NotificationController notificationController;
	public BaseDispatcher dispatcher = new BaseDispatcher(this);
	protected TrackingManager cache;
	protected APICompatibility compatibility;

	public BaseFragmentActivity() {
		dispatcher.logConstructed();
	}

	/**
	 * Records a page event with this activity as its source through the tracker set in onCreate,
	 * so a call before onCreate throws NullPointerException.
	 */
	private void showMessage(int messageId, String format, String value, SubsetType type) {
		cache.trackPageEvent(this, messageId, format, value, type);
	}

	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public final void setContentLayout(int layoutStartup) {
		// Goes straight to the framework, bypassing the dispatcher that the setContentView
		// overrides use.
		super.setContentView(layoutStartup);
	}

	public final void showMessage(int id, SubsetType mode) {
		showMessage(id, null, null, mode);
	}

	@Override
	public void onBackKeyUp(KeyEvent event) {
		dispatcher.dismissDialogs();
	}

	public final void setOnClickHandler(View.OnClickListener listener) {
		// Turns the back button on with the given listener.
		dispatcher.setBackButton(true, listener);
	}

	public final void setTitleText(CharSequence title) {
		// Calls the framework setTitle directly, bypassing the dispatcher that the setTitle
		// overrides use.
		super.setTitle(title);
	}

	public final void removeNotificationObserver(String message) {
		dispatcher.showNotice(message);
	}

	public final void addNotificationObserver(String message, NotificationHandler handler) {
		dispatcher.showNotice(message, handler);
	}

	// Construct action menu from current items.
	final void refreshItems(List items) {
		// Called by BaseFragment.refreshItems with the fragment's filtered list, which may be
		// null.
		dispatcher.buildActionMenu(items);
	}

	public final void setInteractive(boolean isEnabled) {
		dispatcher.customLayout = isEnabled;
	}

	@Override
	public List getItems(List source) {
		// Default null; subclasses fill the cleared list they are given and return the menu items.
		return null;
	}

	public final void reloadItems()
	{
		// The dispatcher's list is cleared and passed to getItems, and whatever getItems returns
		// builds the menu, null by default.
		dispatcher.getMenuItems().clear();
		dispatcher.buildActionMenu(getItems(dispatcher.getMenuItems()));
	}

	public final void showBackButton(boolean isEnabled) {
		dispatcher.setBackButton(isEnabled);
	}

	public final void setTitleBarVisible(boolean visible) {
		dispatcher.setTitleBarVisible(visible);
	}

	@Override
	public boolean isInactive() {
		return dispatcher.isFinishingOrDestroyed();
	}

	public final void refreshContent() {
		dispatcher.updateStatusText();
	}

	public final void stopDispatch() {
		dispatcher.unbindNotifications();
	}

	@Override
	public final ActivityStatus getStatus() {
		return dispatcher.getActivityStatus();
	}

	public final boolean isReady() {
		return dispatcher.isResumed();
	}

	public final boolean isPrepared() {
		return dispatcher.checkPassLock();
	}

	@Override
	public void finish() {

		// Each step has its own try, so a failure in super.finish still lets dispatchFinish run;
		// exceptions are logged and not rethrown.
		try
		{
		super.finish();
		}
		catch(Exception ex)
		{
			Logger.e(ex);
		}


		try {
			dispatcher.dispatchFinish();
		}
		catch(Exception ex)
		{
			Logger.e(ex);
		}

	}

	public void hideSoftInput(View view) {
		dispatcher.unregisterView(view);
	}

	public final void postDelayedRunnable()
	{

		// Posts a FinishActivityTask2 for this activity on the app's main handler, which runs it
		// 500 ms later.
		GlobalApplication
		.getGlobalApplicationContext()
		.getMainHandler()
		.postDelayed(new FinishActivityTask2(this), 500);

	}

	public final ActivityRunningStatus getRunningStatus()
	{
		// Read by BaseFragment.isAvailable to tell whether the host is in onDestroy.
		return dispatcher.runningStatus;
	}

	public final boolean hasMenu()
	{
		return dispatcher.isAlive();
	}

	public final void refreshDispatcher()
	{
		dispatcher.refresh();
	}

	@Override
	protected void onActivityResult(
			int requestCode,
			int resultCode,
			Intent	data
			) {
		super.onActivityResult(requestCode, resultCode, data);
		dispatcher.dispatchActivityResult(requestCode, resultCode);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		dispatcher.dispatchConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fields below are copied after dispatchCreate, so they hold whatever the dispatcher
		// has set by the time it returns.
		dispatcher.dispatchCreate();

		handler = GlobalApplication.getGlobalApplicationContext().getMainHandler();
		compatibility = dispatcher.compat;
		localUser = dispatcher.localUser;
		notificationController = dispatcher.notificationController;
		cache = dispatcher.sessionTracker;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		dispatcher.dispatchCreateOptionsMenu();

		// Always true, so the options menu is shown.
		return true;
	}

	@Override
	protected void onDestroy() {
		// Same guarded order as finish: super first, then the dispatcher, each failure logged on
		// its own.
		try
		{
		super.onDestroy();

		}
		catch(Exception ex)
		{
			Logger.e(ex);
		}

		try{
		dispatcher.dispatchDestroy();
		}
		catch(Exception ex)
		{
			Logger.e(ex);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The dispatcher's result alone is returned; super.onKeyDown is not called here, unlike in
		// BaseTabActivity.
		return dispatcher.dispatchKeyEvent(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return dispatcher.handleKeyEvent(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		dispatcher.dispatchNewIntent();
	}

	@Override
	protected void onPause() {
		super.onPause();
		dispatcher.dispatchPause();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		dispatcher.dispatchPostCreate();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dispatcher.dispatchRestart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		dispatcher.dispatchRestoreInstanceState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		dispatcher.dispatchResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Adds one boolean entry when super saved nothing, so the bundle is never empty, before
		// the dispatcher is told.
		if (outState.isEmpty()) {
			outState.putBoolean("bug:fix", true);
		}

		dispatcher.dispatchSaveInstanceState();
	}

	@Override
	protected void onStart() {
		super.onStart();
		dispatcher.dispatchStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		dispatcher.dispatchStop();
	}

	@Override
	public void setSuperContentView(View view) {
		// The one path left to the framework's setContentView(View), since both setContentView
		// overrides route to the dispatcher.
		super.setContentView(view);
	}

	@Override
	public void setContentView(int layoutResId) {
		dispatcher.setContentLayout(layoutResId);
	}

	@Override
	public void setContentView(View view) {
		dispatcher.setContentView(view);
	}


	@Override
	public void setTitle(int titleId) {
		// Resolves the string resource here so the dispatcher always receives text.
		dispatcher.setTitle(getText(titleId));
	}

	public void setTitle(View view) {
		dispatcher.setActionView(view);
	}


	@Override
	public void setTitle(CharSequence title) {
		dispatcher.setTitle(title);
	}

	public void showSoftInput(View view) {
		dispatcher.registerView(view);
	}

	@Override
	public void startActivity(Intent intent) {
		ActivityTransition transition = null;

		// Implicit intents have no component; they skip every lookup and launch with no
		// transition.
		ComponentName component = intent.getComponent();
		if (component != null) {
			try {
				ActivityTransition found = null;
				// A failed class load is logged and leaves found null, so the launch goes on
				// without a transition.
				try {
					Class<?> clazz = Class.forName(component.getClassName());
					found = ActivityTransition.forActivityClass(clazz);
				} catch (Exception ex) {
					Logger.wt("Cannot find ActivityTransition : %s", ex.getMessage());
				}

				if (found != null)
				{
					Logger.it("ActivityTransition %s, %s", component.getClassName(), found.getClass().getName());
					transition = found;
				}

			} catch (Exception ex) {
				Logger.wt("Cannot find ActivityTransition : %s", ex.getMessage());
			}

			try {
				if (transition != null) {
					// Stored in the intent before the launch so the started activity can read it.
					BaseDispatcher.putTransition(intent, transition);
				}

				// NOTE : Only when the target is a BaseFragmentActivity.
		        try {
		        	if (component.getClassName() != null) {
		        		Class<?> originClazz = BaseFragmentActivity.class;
		        		Class<?> targetClazz = Class.forName(component.getClassName());
		        		// Example: a target that extends BaseFragmentActivity passes
		        		// isAssignableFrom and goes to clearActivityIfMismatch; a plain Activity
		        		// target is skipped.
		        		if (originClazz.isAssignableFrom(targetClazz)) {
				        	ActivityStatusManager.getInstance().clearActivityIfMismatch(targetClazz);
		        		}
		        	}
				} catch (Exception ex) {
		            Logger.w(ex);
		        }

			} catch (Exception ex) {
				Logger.w(ex);
			}
		}

		// Runs even when every lookup failed, since all errors above are caught and logged.
		super.startActivity(intent);

		if (transition != null) {
			// Applied after the launch, on this activity.
			dispatcher.applyTransition(transition);
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		ActivityTransition transition = null;

		ComponentName component = intent.getComponent();
		if (component != null) {
			try {
				ActivityTransition found = null;
				try {
					Class<?> clazz = Class.forName(component.getClassName());
					found = ActivityTransition.forActivityClass(clazz);
				} catch (Exception ex) {
					Logger.wt("Cannot find ActivityTransition : %s", ex.getMessage());
				}

				if (found != null)
				{
					Logger.it("ActivityTransition %s, %s", component.getClassName(), found.getClass().getName());
					transition = found;
				}

			} catch (Exception ex) {
				Logger.wt("Cannot find ActivityTransition : %s", ex.getMessage());
			}

			try {
				if (transition != null) {
					BaseDispatcher.putTransition(intent, transition);
				}

		        try {
		        	Class<?> originClazz = BaseFragmentActivity.class;
		        	Class<?> targetClazz = Class.forName(component.getClassName());
		        	if (originClazz.isAssignableFrom(targetClazz)) {
			        	ActivityStatusManager.getInstance().clearActivityIfMismatch(targetClazz);
		        	}
		        } catch (Exception ex) {
		            Logger.w(ex);
		        }

			} catch (Exception ex) {
				Logger.w(ex);
			}
		}

		super.startActivityForResult(intent, requestCode, options);

		if (transition != null) {
			dispatcher.applyTransition(transition);
		}
	}
}
