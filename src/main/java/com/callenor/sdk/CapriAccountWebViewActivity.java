/*
 * Hosts a CapriWebView that loads the URL from the load_url extra and turns the view's one result
 * into this activity's result. onCreate registers the listener before loading, so no result is
 * missed. The close URL ends with RESULT_OK and no data, a web view error ends with RESULT_OK plus
 * error_type and error_desc extras, and anything else ends with RESULT_CANCELED.
 */
package com.callenor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.callenor.sdk.util.CapriWebView;
import com.callenor.sdk.util.WebViewException;
import com.callenor.sdk.util.WebViewResultListener;
import com.callenor.sos.log.Logger;

public class CapriAccountWebViewActivity extends Activity implements WebViewResultListener {
	@Override
	public final void onResult(final String successUrl, final WebViewException webViewException) {
		if ("kakaocapri://close".equals(successUrl)) {
			setResult(RESULT_OK);
			finish();
		} else if (webViewException != null) {
			Intent error = new Intent();
			// The int error type is stored as its decimal string, for example 3 becomes "3", so
			// readers must fetch it with getStringExtra.
			error.putExtra("error_type", String.valueOf(webViewException.getErrorType()));
			error.putExtra("error_desc", webViewException.getErrorDescription());
			setResult(RESULT_OK, error);
			finish();
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	protected CapriWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_capri_accountwebview_activity);

		final String loadUrl = getIntent().getStringExtra("load_url");
		webView = (CapriWebView) findViewById(R.id.account_webview);
		webView.setResultListener(this);
		webView.loadUrl(loadUrl);
		
	}

	@Override
	protected void onDestroy() {
		// Any exception, such as a NullPointerException when webView was never set, is only logged
		// so that super.onDestroy still runs.
		try {
			webView.stopLoading();
			webView.destroyDrawingCache();
			webView.destroy();
			webView = null;
		} catch (Exception e) {
			Logger.e(e);
		}

		super.onDestroy();
	}
}
