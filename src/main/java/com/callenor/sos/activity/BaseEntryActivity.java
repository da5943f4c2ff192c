/*
 * Entry activity that runs the app's startup: onCreate registers handlers for the
 * initialize-complete, initialize-failure and migration-start notifications, then posts
 * EntryStartTask. Completion leads through EntryInitTask to proceedAfterAuth, which calls onReady
 * for a fully authenticated user or opens the authenticator screens with REQUEST_AUTHENTICATE.
 * EntryController decides after that screen returns. A failure leads to scheduleStart, which
 * retries after three seconds until disableRetry, then shows the unknown-error message with
 * AppHelperTask as its callback.
 */
package com.callenor.sos.activity;

import android.content.Context;
import android.os.Bundle;

import com.callenor.sos.R;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.util.NotificationController;
import com.callenor.sos.util.NotificationHandler;

import unnamed.AppHelperTask;
import unnamed.EntryInitTask;
import unnamed.EntryNotificationHandler;
import unnamed.EntryRetryTask;
import unnamed.EntryStartTask;
import unnamed.GlobalCleanupTask;
import unnamed.ProgressNotificationHandler;

/**
 * Entry screen of the app: it initializes the application, then, once the user is signed in,
 * hands over to the subclass (onReady); a user who is not signed in goes through the sign-up
 * screens first. A failed initialization is retried, or, after disableRetry, reported and the app
 * ends.
 */
public abstract class BaseEntryActivity extends BaseFragmentActivity {

	/**
	 * Request code handed to the authenticator redirect; the result of that screen goes on to
	 * EntryController.
	 */
	private static final int REQUEST_AUTHENTICATE = 1;
	/**
	 * Delay in milliseconds before EntryRetryTask restarts a failed initialization.
	 */
	private static final long RETRY_DELAY = 3000L;

	/** The controller whose dialogs show the initialization's progress and failure. */
	public NotificationController notifications;
	protected Context context;
	protected EntryController entryController;
	/**
	 * True until disableRetry; scheduleStart reads it on every failure.
	 */
	private boolean retryEnabled = true;

	/** Title of the entry screen, or null for none. */
	public abstract String getEntryTitle();

	/** The app is initialized and the user signed in. */
	protected abstract void onReady();

	/** A failed initialization is no longer retried: the user is told and the app ends. */
	protected final void disableRetry() {
		retryEnabled = false;
	}

	/** Runs the application's and the service's initialization off the main thread; its end is announced by notification. */
	public static void initializeApp(BaseEntryActivity activity) {
		// A finishing activity queues no GlobalCleanupTask.
		if (!activity.isFinishing()) {
			IOTaskQueue.getInstance().addTask(new GlobalCleanupTask());
		}
	}

	/** Initialization failed: start again a little later, or end the app. */
	public static void scheduleStart(BaseEntryActivity activity) {
		if (activity.retryEnabled) {
			// Posted on the activity's handler, so the retry runs on the main thread three seconds
			// later.
			activity.handler.postDelayed(new EntryRetryTask(activity), RETRY_DELAY);
		} else {
			activity.notifications.showMessageByIdWithCallback(R.string.error_message_for_unknown_error, new AppHelperTask(activity));
		}
	}

	/** Initialization is complete: go on if the user is signed in, else to the sign-up screens. */
	public static void proceedAfterAuth(BaseEntryActivity activity) {
		// Once the activity is finishing, neither onReady nor the redirect happens.
		if (activity.isFinishing()) {
			return;
		}
		if (activity.localUser.isFullyAuthenticated()) {
			activity.onReady();
		} else {
			ActivityController.redirectAuthenticatorActivity(activity, REQUEST_AUTHENTICATE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// notificationController is set during super.onCreate, so this copy must come after that
		// call.
		notifications = notificationController;
		entryController = new EntryController();
		String title = getEntryTitle();
		if (title != null) {
			setTitle(title);
		}
		// The observers are registered before EntryStartTask is posted; the task runs only after
		// onCreate returns, so every startup notification finds its handler in place.
		addNotificationObserver(GlobalApplication.NOTIFICATION_INITIALIZE_COMPLETE, new CompleteHandler());
		addNotificationObserver(GlobalApplication.NOTIFICATION_INITIALIZE_FAILURE, new EntryNotificationHandler(this));
		addNotificationObserver(GlobalApplication.NOTIFICATION_MIGRATION_START, new ProgressNotificationHandler(this));
		handler.post(new EntryStartTask(this));
	}

	/**
	 * Goes on once the initialization is complete.
	 */
	private final class CompleteHandler implements NotificationHandler {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Shows and then dismisses the progress dialog through the controller's queue before
			// the init task is posted.
			notifications.enqueueShowDialog();
			notifications.enqueueDismissDialog();
			handler.post(new EntryInitTask(BaseEntryActivity.this));
		}
	}

	/**
	 * Back from the sign-up screens: go on when the user is now signed in, else leave.
	 */
	public final class EntryController {
		public void handleActivityResult() {
			// The same check as proceedAfterAuth; a user who is still not authenticated closes
			// this entry screen.
			if (localUser.isFullyAuthenticated()) {
				onReady();
			} else {
				Logger.w("not authenticated, finish %s", getClass().getSimpleName());
				finish();
			}
		}
	}
}
