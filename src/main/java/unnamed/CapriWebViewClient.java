/*
 * Web view client that ties page events to its CapriWebView. The progress bar shows while a page
 * loads and hides when it finishes. Load and SSL errors are reported as WebViewException.
 * Navigation to a non-http URL ends browsing and reports that URL as the result.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callenor.sdk.util.CapriWebView;
import com.callenor.sdk.util.WebViewException;
import com.callenor.sos.log.Logger;

public final class CapriWebViewClient extends WebViewClient {
	final CapriWebView view;

	public CapriWebViewClient(CapriWebView capriWebView) {
		this.view = capriWebView;
	}

	@Override
	public final void onPageFinished(WebView v, String url) {
		super.onPageFinished(v, url);
		if (CapriWebView.getProgressBar(this.view) != null) {
			// 8 is View.GONE; the progress bar is optional, hence the null checks here and in
			// onPageStarted.
			CapriWebView.getProgressBar(this.view).setVisibility(8);
		}
	}

	@Override
	public final void onPageStarted(WebView v, String url, Bitmap favicon) {
		super.onPageStarted(v, url, favicon);
		if (CapriWebView.getProgressBar(this.view) != null) {
			// 0 is View.VISIBLE.
			CapriWebView.getProgressBar(this.view).setVisibility(0);
		}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		CapriWebView.notifyError(this.view, new WebViewException(errorCode, description, failingUrl));
	}

	@Override
	public final void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
		super.onReceivedSslError(view, handler, error);
		// SSL failures are reported with the fixed code -11 and no description or URL, and the
		// handler is cancelled, so the page never loads past the error.
		WebViewException webError = new WebViewException(-11, null, null);
		CapriWebView.notifyError(this.view, webError);
		handler.cancel();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.dt("CapriWebView", "Redirect URL: " + url);
		// Anything that does not start with "http", which also covers "https", leaves the web view
		// as the result (the redirect URL) and is consumed.
		if (!url.startsWith("http")) {
			CapriWebView.notifyResult(this.view, url);
			return true;
		}
		// http and https URLs keep the default handling and load inside the web view.
		return super.shouldOverrideUrlLoading(view, url);
	}
}
