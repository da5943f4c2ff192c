package unnamed;

import com.callenor.sos.widget.CustomWebView;

public class WebViewReloadRunnable implements Runnable {

    /** Parent enclosure. */
    final CustomWebView webView;

    /**
     * Create a new page reloader.
     * @param view Web page display target.
     */
    public WebViewReloadRunnable(final CustomWebView view) {
        this.webView = view;
    }

    @Override
    public void run() {
        // Reloads through the static CustomWebView.reloadPage with the stored view, on whichever
        // thread runs this task.
        CustomWebView.reloadPage(this.webView);
    }

}
