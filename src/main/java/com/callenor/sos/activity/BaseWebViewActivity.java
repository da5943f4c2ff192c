/*
 * Base activity that hosts a WebView with a progress bar, opens URLs through DataManager with a
 * callback tied to this activity, and checks the pass lock on every resume. onCreate sets up the
 * view before subclasses use webView, and onDestroy tears it down before the parent's destruction
 * runs.
 */
package com.callenor.sos.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.callenor.sos.R;
import com.callenor.sos.activity.passlock.PassLockActivity;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.CustomErrorDialog;

import unnamed.PushServiceManager;
import unnamed.UrlLoadCallback;

public abstract class BaseWebViewActivity extends BaseFragmentActivity {

	protected ProgressBar progressBar;
	public WebView webView;

	protected final void loadUrl(String url) {

		Logger.d("Load URL:" + url);
		// NOTE : Enqueue cancelable task.
		notificationController.enqueueSetCancelable(true);

		try {
			// The task is marked cancelable before opening; if openUrlDirect throws, a dialog is
			// queued and the default error is shown.
			DataManager.openUrlDirect(new UrlLoadCallback(this), url, false);
		} catch (Exception ex) {
			Logger.e(ex);
			notificationController.enqueueShowDialog();
			CustomErrorDialog.showDefaultError();
		}
	}

	public boolean isLoadingPaused() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webview);

		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		webView = (WebView) findViewById(R.id.webview);

		webView.setDrawingCacheEnabled(false);
		webView.setScrollBarStyle(0);
		webView.setPersistentDrawingCache(0);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebChromeClient(new PushServiceManager(this, notificationController,  progressBar));
	}

	@Override
	protected void onDestroy() {

		try {
			if (webView != null) {
				webView.stopLoading();
				webView.clearCache(true);
				webView.destroyDrawingCache();
				webView.destroy();
				// Nulled so that a repeated onDestroy skips the teardown.
				webView = null;
			}
		} catch (Exception ex) {
			Logger.e(ex);
		}

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after super so the dispatcher's resume handling comes first.
		PassLockActivity.launchIfLocked(this);
	}
}
