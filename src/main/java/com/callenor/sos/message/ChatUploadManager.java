/*
 * Coordinates uploads of chat attachments and profile photos. State lives in three maps keyed by
 * SendingLog: handlers looked up by getHandler, handlers registered by temp id, and retry counts.
 * sendMessage wraps the log's media in an UploadResponseHandler through buildRequestHandler. It
 * then swaps in a latch-counting handler, starts DataManager.uploadAttachment and blocks until the
 * latch is released. uploadImage and retryProfileUpload handle profile photos: they either
 * re-upload a local file on the IO task queue or reuse an already uploaded path. The single
 * instance comes from the Managers registry.
 */
package com.callenor.sos.message;

import android.graphics.Point;
import android.os.Handler;
import android.util.Pair;

import com.callenor.sos.activity.ActivityController;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.data.HttpHandler;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.data.HttpRequestHandler;
import com.callenor.sos.data.MediaFileInfo;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.Managers;
import com.callenor.sos.manager.MyDisposable;
import com.callenor.sos.message.send.SendRequest;
import com.callenor.sos.message.upack1.upack2.SendingLog;
import com.callenor.sos.message.upack1.upack2.SendingLogManager;
import com.callenor.sos.message.upack1.upack2.SendingStatus;
import com.callenor.sos.net.PacketData;
import com.callenor.sos.util.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CountDownRequestHandler;
import unnamed.PhotoUploadRunnable;
import unnamed.ProfileImageUpdater;
import unnamed.RefreshDataTask;
import unnamed.UploadResponseHandler;

public class ChatUploadManager implements MyDisposable {
    /**
     * Read by getHandler and cleared per log by removeHandler.
     */
    private Map<SendingLog, Handler> uploadHandlers;
    /**
     * Filled by registerHandler and cleared by removePendingHandler.
     */
    private Map<SendingLog, Handler> pendingHandlers;
    /**
     * Each sendMessage resets the entry to 0. Other classes reach the map through the static
     * getRetryCounts.
     */
    private Map<SendingLog, Integer> retryCounts;

    /**
     * The constructor is private; callers obtain the instance through getInstance.
     */
    private ChatUploadManager() {
        this.uploadHandlers = new HashMap<SendingLog, Handler>();
        this.pendingHandlers = new HashMap<SendingLog, Handler>();
        this.retryCounts = new HashMap<SendingLog, Integer>();
    }

    /**
     * Uses the given attachment, or falls back to the log's media. With neither present it returns
     * null, so callers that use the result need an attachment. Images are measured from their file
     * before the handler is built. reqData is marked no-request and has its looper cleared before
     * being passed on.
     */
    private HttpRequestHandler buildRequestHandler(final HttpReqData reqData, final HttpRequestHandler handler, final MediaFileInfo attachment,
                                                   final SendingLog chatLog, final Runnable roomListRefresh) {
        MediaFileInfo targetAttachement = attachment;
        if (attachment == null && chatLog != null) {
            targetAttachement = chatLog.getMediaFileInfo();
        }
        Object retHandler = null;
        if (targetAttachement == null) {
            retHandler = null;
        } else {
            if (targetAttachement.getMimeType() == MimeType.Image) {
                // pair.first is a Point whose x and y hold the image width and height.
                final Pair pair = ImageUtils.getPathSizeAndMatrix(targetAttachement.getFile().getAbsolutePath());
                targetAttachement.setWidth(((Point) pair.first).x);
                targetAttachement.setHeight(((Point) pair.first).y);
                // A zero dimension is reported to the handler as a FileNotFoundException, but the
                // upload handler is still built and returned.
                if (targetAttachement.getWidth() == 0 || targetAttachement.getHeight() == 0) {
                    notifyFileNotFound(handler, String.format("Image(%s) width(%s) or height(%s) is invalid data(%s)", targetAttachement.getFile(), targetAttachement.getWidth(), targetAttachement.getHeight(), targetAttachement));
                }
            }
            retHandler = new UploadResponseHandler(this, reqData.markNoRequest().clearLooper(), roomListRefresh, handler, targetAttachement, chatLog);
        }
        return (HttpRequestHandler) retHandler;
    }

    /**
     * The caller may be null, as retryProfileUpload passes. It becomes the handler of default
     * request data marked no-request.
     */
    private HttpRequestHandler createProgressHandler(final HttpRequestHandler caller) {
        return new ProfileImageUpdater(this, HttpReqData.forDefaultWithHandler(caller).markNoRequest());
    }

    public static Map getRetryCounts(final ChatUploadManager manager) {
        return manager.retryCounts;
    }

    public static void notifyError(final HttpHandler handler, final String message) {
        notifyFileNotFound(handler, message);
    }

    public static boolean isSafePath(final String path) {
        // The whole string must consist of digits, ASCII letters, colon, slash, dot and hyphen.
        // "/sdcard/a.jpg" matches, while a space or underscore fails it. The empty string also
        // fails, because + needs at least one character.
        return Pattern.compile("^[0-9a-zA-Z:/.-]+$").matcher(path).matches();
    }

    private static void notifyFileNotFound(final HttpHandler handler, final String message) {
        if (handler != null) {
            // The error goes out with what=1. With a null handler it is silently dropped.
            handler.send(1, new FileNotFoundException(message));
        }
    }

    /**
     * If the media has an uploaded path, its JSON is merged into the log, set as the packet extra,
     * and the log is persisted. Otherwise a non-empty stored attachment string is reused as the
     * extra. A JSONException is only logged, and the packet keeps no new extra.
     */
    public static void applyPacket(final SendingLog chatLog, final PacketData data) {
        final MediaFileInfo file = chatLog.getMediaFileInfo();
        try {
            if (file.hasUploadedFilePath()) {
                final JSONObject json = file.toJson();
                if (json != null) {
                    chatLog.mergeAttachment(json);
                    data.setExtra(json);
                    SendingLogManager.getInstance().update(chatLog);
                }
            } else if (chatLog.getAttachment() != null && chatLog.getAttachment().length() > 0) {
                data.setExtra(chatLog.getAttachment());
            }
        } catch (JSONException e) {
            Logger.w(e);
        }
    }

    public static ChatUploadManager getInstance() {
        return (ChatUploadManager) Managers.getInstance(ChatUploadManager.class);
    }

    public final Handler getHandler(final SendingLog chatLog) {
        return this.uploadHandlers.get(chatLog);
    }

    /**
     * Runs only while the retry flag is set. An already uploaded path skips the upload and only
     * updates the profile photo. Otherwise an existing local file is uploaded again. With neither,
     * the retry state is reset.
     */
    public final void retryProfileUpload() {
        final LocalUser localUser = LocalUser.getSharedInstance();
        Logger.dt("needRetryProfileUpload %s", localUser.isProfileUploadRetry());
        if (localUser.isProfileUploadRetry()) {
            final String tempProfileUploadedFilePath = localUser.getTempProfileUploadedFilePath();
            final String filePath = localUser.getTempProfileFilePath();
            Logger.dt("uploadedFilePath %s, filePath %s", tempProfileUploadedFilePath, filePath);
            if (StringUtils.isNotEmpty(tempProfileUploadedFilePath)) {
                final MediaFileInfo info = new MediaFileInfo();
                info.setUploadedFilePath(tempProfileUploadedFilePath);
                DataManager.updateProfilePhoto(this.createProgressHandler(null), info);
            } else if (StringUtils.isNotEmpty(filePath) && new File(filePath).exists()) {
                this.uploadImage(HttpReqData.forNoLooper().markNoRequest(), null, filePath);
            } else {
                LocalUser.getSharedInstance().resetProfileUpload();
            }
        }
    }

    public final void registerHandler(final long tempId, final Handler handler) {
        // If no log matches the temp id, the call is ignored. Registering again for the same log
        // replaces the handler.
        final SendingLog chatLog = SendingLogManager.getInstance().findByTempId(tempId);
        if (chatLog != null) {
            this.pendingHandlers.put(chatLog, handler);
        }
    }

    /**
     * Returns at once; the upload itself runs on the IO queue. Because the info is an image,
     * buildRequestHandler measures the file on the calling thread first. RefreshDataTask is passed
     * in as the refresh callback.
     */
    public final void uploadImage(final HttpReqData reqData, final HttpRequestHandler handler, final String fileName) {
        final MediaFileInfo info = new MediaFileInfo();
        info.setMimeType(MimeType.Image);
        info.setFile(new File(fileName));
        final HttpRequestHandler handler2 = this.createProgressHandler(handler);
        final HttpRequestHandler requestHandler = this.buildRequestHandler(reqData, handler2, info, null, new RefreshDataTask(this, info, handler2));
        IOTaskQueue.getInstance();
        IOTaskQueue.executeIoTask(new PhotoUploadRunnable(this, requestHandler, info));
    }

    public final boolean sendMessage(final SendRequest request, final Runnable roomListRefresh) {
        boolean b = false;
        // done is set when the activity for the request's room is not ready.
        request.setDone(!ActivityController.getInstance().isActivityReady(request.getRoomId()));
        final MediaFileInfo content = request.getContent();
        final HttpRequestHandler handler = request.getHandler();
        // The upload runs only if the log is still tracked, not canceled and not already Sent.
        // Otherwise the method returns false without uploading.
        if (SendingLogManager.getInstance().contains(request.getChatLogEntry()) && !request.getChatLogEntry().isCanceled() && request
                .getChatLogEntry().getStatus() != SendingStatus.Sent) {
            final CountDownLatch shutDownSignal = new CountDownLatch(1);
            this.retryCounts.put(request.getChatLogEntry(), 0);
            final HttpRequestHandler requestHandler = this.buildRequestHandler(HttpReqData.forNoRequest(), handler, null, request
                    .getChatLogEntry(), roomListRefresh);
            // The latch-counting handler replaces the one set on the upload handler, so the latch
            // is counted down when the upload reports back.
            requestHandler.setHttpHandler(new CountDownRequestHandler(this, HttpReqData.forNoLooper().markNoRequest(), shutDownSignal));
            try {
                DataManager.uploadAttachment(requestHandler, content, content.getMimeType());
                // blocks until the upload reports back
                shutDownSignal.await();
            } catch (Exception e) {
                Logger.e(e);
            }
            // true means an upload was attempted, not that it succeeded. If uploadAttachment
            // throws, the wait is skipped and the exception is only logged.
            b = true;
        }
        return b;
    }

    public final void removeRetryCount(final SendingLog chatLog) {
        this.retryCounts.remove(chatLog);
    }

    @Override
    public final void dispose() {
    }

    public final void removeHandler(final SendingLog chatLog) {
        this.uploadHandlers.remove(chatLog);
    }

    public final void removePendingHandler(final SendingLog chatLog) {
        this.pendingHandlers.remove(chatLog);
    }
}
