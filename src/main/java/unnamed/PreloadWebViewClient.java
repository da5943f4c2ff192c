/*
 * WebView client for the preload: when a page finishes, it schedules the view's destruction and,
 * in debuggable builds, shows the load time.
 */
package unnamed;

import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.callenor.sos.constant.Config;

final class PreloadWebViewClient extends WebViewClient {
	final PreloadRunnable owner;
	final long startTime;

    PreloadWebViewClient(PreloadRunnable owner, long startTime) {
        this.owner = owner;
        this.startTime = startTime;
    }

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		// The Handler binds to the calling thread's looper, and destruction waits 500 ms; for a
		// start at 1000 and a finish at 1750, the debug toast reads "750ms".
		new Handler().postDelayed(new DestroyWebViewRunnable(this, view), 500);
		if (Config.isDebuggable) {
			final long currentTimeMillis = System.currentTimeMillis();
			Toast.makeText(view.getContext(), url + " preload took : " + (currentTimeMillis - this.startTime) + "ms",
					Toast.LENGTH_LONG).show();
		}
	}
}
