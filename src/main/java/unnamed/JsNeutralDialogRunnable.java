/*
 * Runnable that cancels the held JsResult when run, which answers the page's pending dialog with a
 * negative result.
 */
package unnamed;

import android.webkit.JsResult;

import com.callenor.sos.widget.CommonWebChromeClient;

/**
 * Action of the JavaScript confirm dialog's cancel button: the page's confirm() gets false.
 */
public class JsNeutralDialogRunnable implements Runnable {

    /** Parent enclosure. */
    final CommonWebChromeClient webClient;

    /**
     * The pending dialog result; the page waits until it is either confirmed or cancelled.
     */
    private final JsResult jsResult;

    public JsNeutralDialogRunnable(final CommonWebChromeClient webClient, final JsResult result) {
        this.webClient = webClient;
        this.jsResult = result;
    }

    @Override
    public void run() {
        this.jsResult.cancel();
    }
}
