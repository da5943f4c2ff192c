/*
 * Base fragment that logs each lifecycle step with its host, records page events through the
 * shared TrackingManager, and keeps notification handlers registered by subclasses until its view
 * is destroyed. onAttach stores the host, which must be a BaseFragmentActivity, and onCreate then
 * builds a NotificationController from it, so that order matters. Visibility changes reach
 * onBecomeVisible only while attached. refreshItems hands the subclass's filtered list to the
 * host's action menu.
 */
package com.callenor.sos.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callenor.sos.api.Labeled;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.SubsetType;
import com.callenor.sos.manager.TrackingManager;
import com.callenor.sos.util.ActivityTransition;
import com.callenor.sos.util.BaseNotification;
import com.callenor.sos.util.NotificationController;
import com.callenor.sos.util.NotificationHandler;
import com.callenor.sos.util.NotificationType;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment implements  Labeled, NotificationType {

	// EssentialComponent
	protected FragmentActivity activity;
	protected LocalUser localUser;
	protected NotificationController notificationController;
	protected TrackingManager cache;

	protected boolean ready = false;
	protected Runnable pendingTask = null;

	public List items = new ArrayList();
	BaseNotification notifications;

	private boolean attached;

	/** The transition kind the menu asks for before it starts a screen from this fragment. */
	protected int transitionMode;

	public void setTransitionMode(int mode) {
		this.transitionMode = mode;
	}

	/**
	 * Starts the screen with the transition the menu asked for, once: mode 1 slides it up like a
	 * modal, mode 3 is the app's default push; without a mode the host picks it by class.
	 */
	@Override
	public void startActivity(Intent intent) {
		ActivityTransition transition = transitionMode == 1 ? ActivityTransition.SLIDE_UP
				: transitionMode == 3 ? ActivityTransition.DEFAULT : null;
		// Cleared before launching so the requested mode applies to this one start only; a later
		// start without a new setTransitionMode call gets no mode from here.
		transitionMode = 0;
		if (transition != null) {
			BaseDispatcher.putTransition(intent, transition);
		}
		super.startActivity(intent);
		// activity is null after onDestroy, so the open animation is skipped then, even though the
		// intent still carries the transition.
		if (transition != null && activity != null) {
			transition.applyOpenAnimation(activity);
		}
	}


	/**
	 * Example with a host attached: "++ onPause(12) NewsFragment(345) MainActivity(678)", where 12
	 * is the task id and the other numbers are hash codes; without a host only the message and the
	 * fragment part appear.
	 */
	private String formatLogMessage(String message) {
		if (activity == null) {
			return String.format("++ %s %s(%s)", message, this.getClass().getSimpleName(), this.hashCode());
		} else {
			return String.format("++ %s(%s) %s(%s) %s(%s)", message, activity.getTaskId(), this.getClass().getSimpleName(), this.hashCode(), activity.getClass().getSimpleName(), activity.hashCode());
		}
	}



	/**
	 * Runs before any host exists, so the log line uses the short form; the notification registry
	 * and the tracker are ready before onAttach.
	 */
	public BaseFragment() {

		Logger.d(formatLogMessage("onNew"));
		notifications=new BaseNotification(this);
		cache=TrackingManager.getInstance();
	}

	private void logInvisible()
	{

		Logger.d(formatLogMessage("onInvisibleToUser"));
	}

	@Override
	public String getLabel() {
		return null;
	}

	/**
	 * The default returns null, which refreshItems passes on to the host's menu; subclasses
	 * override it to build the menu from the cleared list.
	 */
	protected List filterItems(List unusedSource) {
		// NOTE : do nothing default
		return null;
	}

	public final void showMessage(int id) {
		// Defaults to SubsetType.OMISSION with no format or value.
		showMessage(id, SubsetType.OMISSION);
	}

	public final void showMessage(int id, SubsetType mode) {
		showMessage(id, null, null, mode);
	}

	public final void showMessage(int id, String format, String value, SubsetType mode) {
		// Records a page event with this fragment as its source.
		cache.trackPageEvent(this, id, format, value, mode);
	}

	/**
	 * The argument must be a BaseFragmentActivity, or the cast throws ClassCastException.
	 */
	public final void refreshItems(Activity activity) {
		items.clear();
		((BaseFragmentActivity)activity).refreshItems(filterItems(items));
	}

	protected final void registerNotification(String label, NotificationHandler handler) {
		notifications.register(label, handler);
	}

	public final boolean isAttached() {
		return attached;
	}

	@Override
	public boolean isInactive() {
		return !isAvailable();
	}

	public void onBecomeVisible() {


		Logger.d(formatLogMessage("onVisibleToUser"));
	}

	protected final boolean isAvailable() {
		// True only while ready is false, a host is present and not finishing, and the host's
		// running status is not onDestroy; the host must be a BaseFragmentActivity for the cast.
		return !ready && getActivity() != null && !getActivity().isFinishing()
				&& ((BaseFragmentActivity)getActivity()).getRunningStatus() != ActivityRunningStatus.onDestroy;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {


		Logger.d(formatLogMessage("onActivityCreated"));
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode,
			int resultCode, Intent data) {

		Logger.d("%s, requestCode %s, resultCode %s", "onActivityResult", requestCode, resultCode);

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		// Throws ClassCastException for any host that is not a BaseFragmentActivity.
		this.activity = (BaseFragmentActivity) activity;
		ready = false;
		attached = true;

		Logger.d(formatLogMessage("onAttach"));

		super.onAttach(activity);


		localUser = LocalUser.getSharedInstance();

		// Runs after super.onAttach and after localUser is set, and it runs on every attach for as
		// long as pendingTask stays set.
		if (pendingTask != null) {
			pendingTask.run();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Logger.d(formatLogMessage("onCreate"));
		super.onCreate(savedInstanceState);

		// Depends on this.activity from onAttach, which the fragment lifecycle calls before
		// onCreate.
		notificationController = new NotificationController(this.activity);
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {

		Logger.d(formatLogMessage("onCreateView"));

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {

		Logger.d(formatLogMessage("onDestroy"));

		super.onDestroy();
		// Cleared after super so that super's work still sees the host; from here on,
		// formatLogMessage and startActivity see no activity.
		this.activity = null;
	}

	@Override
	public void onDestroyView() {

		Logger.d(formatLogMessage("onDestroyView"));

		// Drops the handlers added through registerNotification together with the view, so they
		// are not called for a view that is gone.
		if (notifications != null) {
			notifications.unregisterAll();
		}

		BaseDispatcher.recycleView(getView());
		super.onDestroyView();

	}

	@Override
	public void onDetach() {
		// Cleared before logging so that setUserVisibleHint stops forwarding visibility changes
		// from this point.
		attached = false;

		Logger.d(formatLogMessage("onDetach"));

		super.onDetach();
	}

	@Override
	public void onPause() {


		Logger.d(formatLogMessage("onPause"));

		super.onPause();

		// Logs in this order:
		// 1 :   onPause
		// 2 :   onInvisibleToUser
		if (this.getUserVisibleHint()) {
			// Only a fragment whose hint says it was visible logs going invisible.
			this.logInvisible();
		}
	}

	@Override
	public void onResume() {
		Logger.d(formatLogMessage("onResume"));
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		Logger.d(formatLogMessage("onSaveInstanceState"));

		super.onSaveInstanceState(savedInstanceState);

		// When the framework saved nothing, one boolean entry is added so the bundle passed on is
		// never empty.
		if (savedInstanceState.isEmpty()) {
			savedInstanceState.putBoolean("bug:fix", true);
		}
	}

	@Override
	public void onStart() {
		Logger.d(formatLogMessage("onStart"));
		super.onStart();
	}

	@Override
	public void onStop() {
		Logger.d(formatLogMessage("onStop"));
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Logger.d(formatLogMessage("onViewCreated"));
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		Logger.d(formatLogMessage("setUserVisibleHint " + isVisibleToUser));
		super.setUserVisibleHint(isVisibleToUser);

		// Before onAttach or after onDetach the hint is only logged and passed to super; while
		// attached, true calls onBecomeVisible and false logs invisibility.
		if (attached) {
			if (isVisibleToUser) {
				this.onBecomeVisible();
			} else {
				this.logInvisible();
			}
		}
	}
}
