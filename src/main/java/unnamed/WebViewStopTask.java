/*
 * Tears down the shared static web view: stops loading, destroys it, clears the static reference
 * and sets WebViewLoader.a to false.
 */
package unnamed;

import com.inmobi.adtracker.androidsdk.impl.net.WebViewLoader;

public class WebViewStopTask implements Runnable {
	final WebViewLoader loader;
	public WebViewStopTask(WebViewLoader loader){
		this.loader=loader;
	}
	public void run() {
		// Once the reference is null, later runs do nothing.
		if (WebViewLoader.mWebview != null) {
            WebViewLoader.mWebview.stopLoading();
            WebViewLoader.mWebview.destroy();
            WebViewLoader.mWebview = null;
            WebViewLoader.a.set(false);
        }
	}
}
