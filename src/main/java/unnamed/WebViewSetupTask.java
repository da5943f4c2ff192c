/*
 * Runnable that replaces the loader's shared static WebView with a new one on the app context,
 * after resetting a shared flag, then enables JavaScript, disables caching and exposes a
 * JavaScript interface under the name iatsdk.
 */
package unnamed;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.inmobi.adtracker.androidsdk.impl.Utils;
import com.inmobi.adtracker.androidsdk.impl.net.WebViewLoader;

import java.util.concurrent.atomic.AtomicBoolean;

public class WebViewSetupTask implements Runnable
{
	final WebViewLoader loader;
	
	public WebViewSetupTask(final WebViewLoader loader)
	{
		this.loader = loader;
	}
	
	@Override
	public void run()
	{
		// A new AtomicBoolean set to false replaces any earlier one, so code still holding the old
		// instance no longer sees later updates.
		WebViewLoader.a = new AtomicBoolean(false);

		WebViewLoader.mWebview = new WebView(Utils.getAppContext());
		// The client wraps this task's loader, so page callbacks from the new WebView reach that
		// loader.
		WebViewLoader.mWebview.setWebViewClient(new WebViewLoader.MyWebViewClient(this.loader));
		WebViewLoader.mWebview.getSettings().setJavaScriptEnabled(true);
		WebViewLoader.mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		WebViewLoader.mWebview.addJavascriptInterface(new WebViewLoader.JSInterface(), "iatsdk");
	}
}
