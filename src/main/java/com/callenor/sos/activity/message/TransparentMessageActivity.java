/*
 * Variant of MessageActivity that the controllers detect with instanceof, making the root layout
 * background transparent. It keeps its own static status2 alongside the inherited status, updating
 * it after each parent lifecycle call so both flags agree. getTransparentStatus reports it.
 */
package com.callenor.sos.activity.message;

import android.os.Bundle;

import com.callenor.sos.activity.ActivityStatus;

/**
 * Notice表示用のActivity
 */
public final class TransparentMessageActivity extends MessageActivity {


	/**
	 * Activityの状態を取得。
	 */
	protected static ActivityStatus status2 = ActivityStatus.Invisible;

	static public ActivityStatus getTransparentStatus() {
		return status2;
	}


	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		status2 = ActivityStatus.Invisible;
	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		status2 = ActivityStatus.Invisible;
	}

	@Override
	protected final void onResume() {
		super.onResume();
		status2 = ActivityStatus.Visible;
	}

	@Override
	protected final void onStop() {
		super.onStop();
		status2 = ActivityStatus.Invisible;
	}


}
