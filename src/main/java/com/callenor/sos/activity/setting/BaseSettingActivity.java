package com.callenor.sos.activity.setting;

import com.callenor.sos.activity.BaseFragmentActivity;

/**
 * Base for setting screens; their settings are reloaded whenever the screen returns to the front.
 */
public abstract class BaseSettingActivity extends BaseFragmentActivity {

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after super.onResume so the base activity has resumed first.
		refreshSettings();
	}

	/**
	 * Shows the screen's values again; the base puts the screen's title back in the title bar.
	 */
	protected void refreshSettings() {
		refreshContent();
	}
}
