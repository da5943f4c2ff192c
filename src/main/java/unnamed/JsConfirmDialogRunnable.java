package unnamed;

import android.webkit.JsResult;

import com.callenor.sos.widget.CommonWebChromeClient;

/**
 * Confirms the stored JsResult when run. The web client is kept but not read, and the result must
 * not also be cancelled.
 */
public class JsConfirmDialogRunnable implements Runnable {

    /** Parent enclosure. */
    final CommonWebChromeClient webClient;

    /** Core operation. */
    private final JsResult jsResult;

    /**
     * Create a new verification task.
     * @param webClient Controlled context.
     * @param result {@linkplain JsResult} core task.
     */
    public JsConfirmDialogRunnable(final CommonWebChromeClient webClient, final JsResult result) {
        this.webClient = webClient;
        this.jsResult = result;
    }

    @Override
    public void run() {
        this.jsResult.confirm();
    }

}
