/*
 * When run, destroys the given WebView and releases its resources; a null view is ignored.
 * PreloadWebViewClient posts this runnable with a delay.
 */
package unnamed;

import android.webkit.WebView;

final class DestroyWebViewRunnable implements Runnable {
	final PreloadWebViewClient client;
	final WebView view;

    DestroyWebViewRunnable(PreloadWebViewClient client, WebView view) {
        this.client = client;
        this.view = view;
    }

	@Override
	public final void run() {
		if (this.view != null) {
			this.view.destroy();
		}
	}
}
