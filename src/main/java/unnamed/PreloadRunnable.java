/*
 * Preloads the main page in an off-screen CustomWebView built on the application context. The
 * start time is recorded so PreloadWebViewClient can report how long the load took and destroy the
 * view afterwards.
 */
package unnamed;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.data.URIManager;
import com.callenor.sos.widget.CustomWebView;

public final class PreloadRunnable implements Runnable {
	@Override
	public final void run() {
		final long currentTimeMillis = System.currentTimeMillis();

		final CustomWebView customWebView = new CustomWebView(GlobalApplication.getGlobalApplicationContext());
		customWebView.initialize();
		customWebView.loadUrl(URIManager.getMainFaUrl());
        customWebView.setWebViewClient(new PreloadWebViewClient(this, currentTimeMillis));
	}
}
