/*
 * HTTP request handler that treats every success as handled and counts down a shared latch when
 * the request finishes. A thread waiting on that latch then resumes.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.data.HttpRequestHandler;
import com.callenor.sos.message.ChatUploadManager;

import java.util.concurrent.CountDownLatch;

public final class CountDownRequestHandler extends HttpRequestHandler {
    final ChatUploadManager messageService;
    final CountDownLatch latch;
    public CountDownRequestHandler(ChatUploadManager manager, HttpReqData data, CountDownLatch latch) {
        super(data);
        this.messageService = manager;
        this.latch = latch;
    }

    @Override
    protected final boolean onSuccess(Message message) {
        return true;
    }

    @Override
    protected final void onFinish(Message message) {
        super.onFinish(message);
        // super.onFinish runs first, so the base class's finish work is done before any waiting
        // thread is released.
        this.latch.countDown();
    }
}
