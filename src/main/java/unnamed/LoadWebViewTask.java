/*
 * When run, writes the current time into the loader, sets WebViewLoader.a to true and loads a page
 * into the shared static web view. Normally a fixed address is loaded. When test mode is on, the
 * configured test server URL is loaded instead. Both branches log the address first.
 */
package unnamed;

import com.inmobi.adtracker.androidsdk.impl.ConfigConstants;
import com.inmobi.adtracker.androidsdk.impl.net.WebViewLoader;
import com.inmobi.commons.internal.Log;

public class LoadWebViewTask implements Runnable {
	final WebViewLoader loader;
	public LoadWebViewTask(WebViewLoader loader){
		this.loader=loader;
	}
    public void run() {
        loader.b = System.currentTimeMillis();
        // WebViewStopTask sets this back to false when it destroys the view.
        WebViewLoader.a.set(true);

        if (ConfigConstants.TestMode == false) {
        	Log.internal("IMAdTrackerSDK_V_2_5_2", "Load Webview: https://d.appsdt.com/sdkdwnldbeacon.html");
            WebViewLoader.mWebview.loadUrl("https://d.appsdt.com/sdkdwnldbeacon.html");
        } 
        else {
        	Log.internal("IMAdTrackerSDK_V_2_5_2", "Load Webview: " + ConfigConstants.testJsServerURL);
			WebViewLoader.mWebview.loadUrl(ConfigConstants.testJsServerURL);
		}
    }
}
