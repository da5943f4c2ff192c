/*
 * Receives the events of a media upload and records their results on the upload request and its
 * pending message. onStart and onProgress forward to the per-message handler and to an optional
 * fallback handler, and onProgress stores each value in the manager's per-message map. onSuccess
 * extracts the uploaded path and size, validates the path and merges the attachment into the
 * pending message. It then either runs the completion callback or reports code 2 to the fallback.
 * onFailure reports code 1, and onCleanup removes the manager's entries for the message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.CommonReadableException;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ConnectionInfoException;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.data.HttpRequestHandler;
import com.callenor.sos.data.ConnectionProvider;
import com.callenor.sos.data.ResponseConverter;
import com.callenor.sos.data.MediaFileInfo;
import com.callenor.sos.message.ChatUploadManager;
import com.callenor.sos.message.MimeType;
import com.callenor.sos.message.upack1.upack2.SendingLog;
import com.callenor.sos.message.upack1.upack2.SendingLogManager;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class UploadResponseHandler extends HttpRequestHandler {
    /**
     * When set, runs instead of the fallback's success report, and onStart then sends no start
     * code.
     */
    final Runnable onComplete;
    /**
     * Optional. Receives code 0 on start, 1 on failure, 2 on success and 3 on progress, and it is
     * the target of error notifications.
     */
    final HttpRequestHandler fallbackHandler;
    final MediaFileInfo uploadRequest;
    /**
     * May be null, in which case success skips the attachment merge; it is still used as the key
     * for the manager's maps.
     */
    final SendingLog pendingMessage;
    final ChatUploadManager messageService;
    public UploadResponseHandler(ChatUploadManager manager, HttpReqData data, Runnable onComplete, HttpRequestHandler fallbackHandler, MediaFileInfo uploadRequest, SendingLog pendingMessage) {
        super(data);
        this.messageService = manager;
        this.onComplete = onComplete;
        this.fallbackHandler = fallbackHandler;
        this.uploadRequest = uploadRequest;
        this.pendingMessage = pendingMessage;
    }

    @Override
    public final boolean onSuccess(Message message) throws CommonReadableException, ConnectionInfoException, JSONException {
        // Starts with no path and no size; the branches below fill in what each response shape
        // provides.
        String uploadedPath = null;
        boolean succeeded = false;
        MimeType mimeType = this.uploadRequest.getMimeType();
        long uploadedSize;
        // A JSONObject response is read according to the media type; any other object is cast and
        // taken as the path string itself.
        if(message.obj instanceof JSONObject) {
            // Video and image are read in the else branch, and audio is scanned for its files. Any
            // other type keeps a null path and zero size.
            if(mimeType != MimeType.Video && mimeType != MimeType.Image) {
                if(mimeType == MimeType.Audio) {
                    // audio results may list an .m4a and a .3gp file; the .m4a one is the uploaded path
                    ConnectionProvider results = ResponseConverter.toConnectionInfo(message.obj).getReadable(Actions.result);
                    uploadedPath = null;
                    // Records the size of each format on the request, while uploadedSize stays 0.
                    // If several .m4a entries appear, the last one wins. Example: [a.3gp 100,
                    // a.m4a 80] sets size3gp 100, sizeM4a 80 and the path a.m4a.
                    for(int i = 0; i < results.getCount(); ++i) {
                        ConnectionInfo result = results.getConnectionInfo(i);
                        String path = result.getString(Actions.path);
                        long size = result.getLongValue(Actions.size);
                        if(path.endsWith(".m4a")) {
                            this.uploadRequest.setSizeM4a(size);
                            uploadedPath = path;
                        }
                        else if(path.endsWith(".3gp")) {
                            this.uploadRequest.setSize3gp(size);
                        }
                    }
                    uploadedSize = 0L;
                }
                else {
                    uploadedSize = 0L;
                }
            }
            else {
                ConnectionInfo response = ResponseConverter.toConnectionInfo(message.obj);
                // A result list supplies the first entry's path and size. Without one, only a
                // top-level path is read and the size stays 0.
                if(response.containsKey(Actions.result)) {
                    ConnectionInfo first = response.getReadable(Actions.result).getConnectionInfo(0);
                    uploadedPath = first.getString(Actions.path);
                    uploadedSize = first.getLongValue(Actions.size);
                }
                else {
                    uploadedPath = response.getString(Actions.path);
                    uploadedSize = 0L;
                }
            }
        }
        else {
            uploadedPath = (String)message.obj;
            uploadedSize = 0L;
        }

        // Empty or blank paths are reported with the local file's absolute path in the message.
        if(StringUtils.isWhitespace(uploadedPath)) {
            ChatUploadManager.notifyError(this.fallbackHandler, String.format("uploaded(%s) path is empty", this.uploadRequest.getFile().getAbsolutePath()));
        }
        else if(!ChatUploadManager.isSafePath(uploadedPath)) {
            // A path rejected by isSafePath is reported with that path in the message.
            ChatUploadManager.notifyError(this.fallbackHandler, String.format("uploaded path(%s) is wrong", uploadedPath));
        }
        else {
            if(uploadedPath != null) {
                // Stored trimmed of surrounding whitespace.
                this.uploadRequest.setUploadedFilePath(uploadedPath.trim());
            }

            this.uploadRequest.setUploadedBytes(uploadedSize);
            if(this.pendingMessage != null) {
                // The request's JSON, now holding the path and size, is merged into the pending
                // log and saved before completion is signalled.
                this.pendingMessage.mergeAttachment(this.uploadRequest.toJson());
                SendingLogManager.getInstance().update(this.pendingMessage);
            }

            if(this.onComplete == null) {
                if(this.fallbackHandler != null) {
                    // Code 2 carries the original response message as its object.
                    this.fallbackHandler.send(2, message);
                }
            }
            else {
                this.onComplete.run();
            }
            succeeded = true;
        }

        return succeeded;
    }

    @Override
    public final boolean onFailure(Message message) throws IOException, InterruptedException, JSONException {
        if(this.fallbackHandler != null) {
            // The failure payload goes to the fallback before the base class's failure handling,
            // whose result is returned.
            this.fallbackHandler.send(1, message.obj);
        }

        return super.onFailure(message);
    }

    @Override
    protected final void onCleanup(Message message) {
        super.onCleanup(message);
        // Drops all three per-message entries the manager keeps, including the value onProgress
        // stored, so none of them outlive this upload.
        this.messageService.removeHandler(this.pendingMessage);
        this.messageService.removePendingHandler(this.pendingMessage);
        this.messageService.removeRetryCount(this.pendingMessage);
    }

    @Override
    public final boolean onStart(Message message) {
        // The start is reported only when there is no completion callback, matching onSuccess,
        // which reports code 2 only in that case.
        if(this.onComplete == null && this.fallbackHandler != null) {
            this.fallbackHandler.send(0, null);
        }

        return super.onStart(message);
    }

    @Override
    public final boolean onProgress(Message message) {
        Handler handler = this.messageService.getHandler(this.pendingMessage);
        int progress = 0;
        if(message.obj != null) {
            // Progress arrives as a Double and is truncated, so 42.9 becomes 42; a null object
            // counts as 0.
            progress = ((Double)message.obj).intValue();
        }

        // One value is kept per pending message, and each later call replaces the earlier one.
        ChatUploadManager.getRetryCounts(this.messageService).put(this.pendingMessage, Integer.valueOf(progress));
        if(handler != null) {
            // A fresh Message is obtained because the incoming one is still being dispatched and
            // cannot be sent again; only its obj is copied.
            Message forwarded = Message.obtain(handler);
            forwarded.obj = message.obj;
            handler.sendMessage(forwarded);
        }

        if(this.fallbackHandler != null) {
            // The fallback gets the raw progress object, which may be null.
            this.fallbackHandler.send(3, message.obj);
        }

        return super.onProgress(message);
    }
}
