/*
 * Web view screen with a back button that loads the terms page for the device language. Page
 * navigation is handed to TermsWebViewClient and page progress to CommonWebChromeClient.
 */
package com.callenor.sos.activity.authenticator;

import android.os.Bundle;

import com.callenor.sos.activity.BaseWebViewActivity;
import com.callenor.sos.manager.HwManager;
import com.callenor.sos.manager.TrackingManager;
import com.callenor.sos.widget.CommonWebChromeClient;

import unnamed.TermsWebViewClient;

public class TermsServiceActivity extends BaseWebViewActivity {

	/**
	 * Exposes the inherited cache field, a TrackingManager, to code outside this class.
	 */
	public static TrackingManager getTracker(TermsServiceActivity fragment) {
		return fragment.cache;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		showBackButton(true);

		webView.setWebViewClient(new TermsWebViewClient(this));
		webView.setWebChromeClient(new CommonWebChromeClient(notificationController, progressBar));

		// The query sends only the last two characters of the language string, so a value ending
		// in "KR" sends "KR"; a string shorter than two characters makes substring throw.
		String lang = HwManager.getInstance().getLanguage();
		webView.loadUrl("http://www.service-host.example/api/policy?phonetype="
				+ "a" + "&lang="
				+ lang.substring(lang.length() - 2));
	}


	@Override
	public final String getLabel() {
		return "S002";
	}
}
