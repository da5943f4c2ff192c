package unnamed;

import android.webkit.JsResult;

import com.callenor.sos.widget.CommonWebChromeClient;

/**
 * Confirms the stored JsResult when run. The page's dialog call blocks until confirm or cancel,
 * and each result should be answered only once.
 */
public class JsConfirmRunnable implements Runnable {

    /** Parent enclosure. */
    final CommonWebChromeClient webClient;

    /** Core operation. */
    private final JsResult jsResult;

    /**
     * Create a new verification task.
     * @param webClient Controlled context.
     * @param result {@linkplain JsResult} core task.
     */
    public JsConfirmRunnable(final CommonWebChromeClient webClient, final JsResult result) {
        this.webClient = webClient;
        this.jsResult = result;
    }

    @Override
    public void run() {
        this.jsResult.confirm();
    }

}
