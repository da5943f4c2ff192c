package unnamed;

import android.webkit.JsResult;

import com.callenor.sos.widget.CommonWebChromeClient;

/**
 * Cancels the stored JsResult when run, releasing the blocked page dialog. Each result should be
 * answered only once.
 */
public class JsCancelRunnable implements Runnable {

    /** Parent enclosure. */
    final CommonWebChromeClient webClient;

    /** Core operation. */
    private final JsResult jsResult;

    /**
     * Create a new cancellation task.
     * @param webClient Controlled context.
     * @param result {@linkplain JsResult} core task.
     */
    public JsCancelRunnable(final CommonWebChromeClient webClient, final JsResult result) {
        this.webClient = webClient;
        this.jsResult = result;
    }

    @Override
    public void run() {
        this.jsResult.cancel();
    }

}
