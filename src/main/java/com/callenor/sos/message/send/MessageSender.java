/*
 * Static helpers that carry a queued SendRequest to the server and tidy up afterwards.
 * trySendViaServer sends eligible messages in translate-enabled rooms through a translation
 * request and hands the rest to sendMessage, which chooses a relay upload, an upload through
 * ChatUploadManager, or a direct post by MessageSendRunnable. validateMessage checks that the
 * request's log can be read and marks it failed when not, and relocateMediaFiles files sent media
 * in ResourceRepository under the log's sequence id. The failure helpers lock MessageSender.class,
 * so their status updates and handler notices do not interleave.
 */
package com.callenor.sos.message.send;

import android.net.Uri;

import com.callenor.sos.R;
import com.callenor.sos.activity.ActivityController;
import com.callenor.sos.activity.ActivityStatusManager;
import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.data.HttpHandler;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.data.HttpRequestHandler;
import com.callenor.sos.data.MediaFile;
import com.callenor.sos.data.MediaFileInfo;
import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.db.model.chatroom.ChatRoom;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.ChatRoomListManager;
import com.callenor.sos.manager.IMAGE_QUALITY;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.LogHudManager;
import com.callenor.sos.message.ChatUploadManager;
import com.callenor.sos.message.MimeType;
import com.callenor.sos.message.upack1.upack2.SendingLog;
import com.callenor.sos.message.upack1.upack2.SendingLogManager;
import com.callenor.sos.message.upack1.upack2.SendingStatus;
import com.callenor.sos.message.upack1.upack2.TranslationStatus;
import com.callenor.sos.net.PacketType;
import com.callenor.sos.net.RelayExecutor;
import com.callenor.sos.receiver.NetworkConnectivityReceiver;
import com.callenor.sos.thumbnailcache.ThumbnailFiles;
import com.callenor.sos.util.CustomErrorDialog;
import com.callenor.sos.util.NotificationController;
import com.callenor.sos.util.ResourceRepository;
import com.callenor.sos.util.ResourceRepositoryException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChatWriteExecutor;
import unnamed.CompletionSignal;
import unnamed.LatchReleaseRunnable;
import unnamed.MessageSendRunnable;
import unnamed.TranslateResponseHandler;

public final class MessageSender {

   
    /**
     * Mark the request's log failed
     * @param request SendRequest whose log is marked failed
     */
    public static void markFailed(SendRequest request) {
        // Java monitors are reentrant, so handleFailure taking the same lock again inside this
        // block does not block.
        synchronized (MessageSender.class) {
           handleFailure(request, false);
        }
    }

    /**
     * shouldResend picks the three-argument updateStatus overload; markFailed passes false, while
     * validateMessage and a declined large offline upload pass true. A null request is ignored.
     */
    private static void handleFailure(SendRequest request, boolean shouldResend) {
        synchronized (MessageSender.class) {
            if (request == null) {
                return;
            }

            SendingLog sendingLog = request.getChatLogEntry();
            if (sendingLog != null) {
                if (shouldResend) {
                    SendingLogManager.getInstance().updateStatus(sendingLog, SendingStatus.Failed, true);
                } else {
                    SendingLogManager.getInstance().updateStatus(sendingLog, SendingStatus.Failed);
                }
            }
            HttpHandler handler = request.getHandler();
            if (handler != null) {
                // The handler is told 0 and then 1, in that order, even when the request has no
                // log entry.
                handler.send(0);
                handler.send(1);
            }
            LogHudManager.getInstance().logDebug("D!->" +PacketType.WRITE.getCode());
        }
    }

    /**
     * Example: a Text message in a room with translation enabled, when the user can translate,
     * whose status is not KoJpSucceed and that is not yet translated, goes to
     * DataManager.shortenUrl with a TranslateResponseHandler; anything else goes straight to
     * sendMessage.
     */
    static void trySendViaServer(SendRequest request) throws IOException, InterruptedException,ExecutionException {
        boolean translationSucceed = false;
        ChatRoom chatRoom = ChatRoomListManager.getInstance().findRoom(request.getRoomId());
        SendingLog log = request.getChatLogEntry();
        ChatMessageType type = log.getType();
        if (chatRoom != null && chatRoom.isTranslateEnabled()
                && LocalUser.getSharedInstance().isTranslateAvailable()) {

            if ((type == ChatMessageType.Text || type == ChatMessageType.Sticker
                    || type == ChatMessageType.AnimatedEmoticon
                    || type == ChatMessageType.AnimatedSticker)
                    && log.getTranslationStatus() != TranslationStatus.KoJpSucceed
                    && !log.isTranslated()) {

                HttpHandler handler = new TranslateResponseHandler(HttpReqData.forNoRequest(), log, request);
                Future<?> future = DataManager.shortenUrl(handler, request.getText());
                // Blocks until the request finishes; an ExecutionException propagates to the
                // caller, and in either outcome sendMessage is not called from here.
                future.get();
                translationSucceed = true;
            }
        }

        if (!translationSucceed) {
            sendMessage(request);
        }
    }

   
    /**
     * Also called by MessageBuilder.build; the caller's handler goes into a fresh HttpReqData with
     * its looper cleared, and the result pairs that data with the request.
     */
    public static HttpRequestHandler createRequestHandler(SendRequest request, HttpHandler handler) {
        HttpReqData data = new HttpReqData();
        data.setHandler(handler).clearLooper();
        return new ChatWriteExecutor(data, request);
    }


    /**
     * 送信ログのメディアファイルを保存用ディレクトリに移動
     *
     * @param log
     * @param message
     */
    public static void relocateMediaFiles(ChatLog log, SendingLog message) {
        if (log == null) {
            return;
        }
        ChatMessageType type = log.getMessageType();
        MediaFile mediaFile = message.getMediaFileInfo();
        if (mediaFile == null) {
            return;
        }
        // The log's id is the sequence id passed to ResourceRepository with each stored file.
        long sequenceId = log.getId();
        File mediaSrcFile = mediaFile.getFile();
        ChatMessageType toMove = log.getMessageType();
        if ((mediaSrcFile == null) || toMove != type) {
            return;
        }

        switch (toMove) {
            case Photo:

                try {

                    if (message == null) {
                        return;
                    }

                    if (log == null) {
                        return;
                    }

                    if (log.getMessageType() != ChatMessageType.Photo) {
                        return;
                    }

                    JSONObject a = log.parseAttachment();
                    if (a == null) {
                        return;
                    }

                    // Example: for a log with id 42, "42" is passed alongside the photo's
                    // attachment URL and again alongside the thumbnail URL.
                    String sequenceIdStr = String.valueOf(log.getId());

                    if (a.has(Actions.url)) {

                        String url = a.getString(Actions.url);
                        File p = message.getMediaFileInfo().getFile();
                        // At ORIGINAL quality or for a one-time message the local file is copied
                        // so it stays in place; otherwise only a non-empty file is passed to
                        // storeFile.
                        if (LocalUser.getSharedInstance().getImageQuality() == IMAGE_QUALITY.ORIGINAL || message.isOnlyOnce()) {

                            /**
                             * copy, don't move
                             */
                            ResourceRepository.copyFile(url, sequenceIdStr, p);

                        } else {
                            if (p != null && p.exists() && p.length() > 0) {
                                Logger.dt("++ ren::moveFile(%s)", p.getAbsolutePath());
                                ResourceRepository.storeFile(url, sequenceIdStr, p);

                            }
                        }
                    }

                    // The thumbnail is looked up by the record's temp id and room id, the same
                    // temp id build set as the cached file hash, and is stored only when the
                    // attachment has a thumbnail URL and the file is non-empty.
                    String correspondingId = String.valueOf(message.getChatRoomId());

                    // moving thumbnail

                    File f2 = ThumbnailFiles.getThumbnailFile(message.getTempId(), correspondingId);
                    if (a.has(Actions.thumbnailUrl) && f2 != null && f2.exists() && f2.length() > 0) {
                        String thumbUrl = a.getString(Actions.thumbnailUrl);
                        ResourceRepository.storeFile(thumbUrl, sequenceIdStr, f2);
                    }


                } catch(JSONException e){
                    Logger.w(e);
                } catch(ResourceRepositoryException e){
                    Logger.w(e);
                }
                return;
                // Video, contact and audio files are copied, not moved, and only once the
                // attachment holds an uploaded URL; any exception here is logged.
                case Video:
                    case Contact:
                        case Audio:
                        try {

                            String sequenceIdStr = String.valueOf(sequenceId);
                            JSONObject attachmentObj = new JSONObject(log.getAttachment());
                            boolean uploaded = attachmentObj.has(Actions.url);
                            if (uploaded) {
                                String url = attachmentObj.getString(Actions.url);
                                ResourceRepository.copyFile(url, sequenceIdStr, mediaSrcFile);
                            }

                            /**
                             * 一時ディレクトリ内の音声ファイルは削除
                             */
                            if (toMove == ChatMessageType.Audio && uploaded) {
                                String path = mediaSrcFile.toString();

                                // Only audio under the app's temp directory is deleted after
                                // upload, so a file stored elsewhere is left in place.
                                if (path.contains(ApplicationHelper.getSharedInstance().getTmpDir().toString())) {
                                    mediaSrcFile.delete();
                                }
                            }

                        } catch (Exception e) {
                            Logger.w(e);
                        }

                        return;
                        // Other message types are left untouched.
                        default:
                        break;
                }
        }

        /**
         * Checks that the request's content can be read; otherwise the request is marked failed.
         */
        public static boolean validateMessage(SendRequest request){
            boolean valid = false;
            try {

                /**
                 * Throws FileNotFoundException if not exists
                 */
                valid = request.getChatLog() != null;
            } catch (FileNotFoundException e) {
                Logger.w(e);
            } catch (Exception e) {

                // A FileNotFoundException is only logged; other errors also show an error dialog
                // when the room's activity is ready.
                if (ActivityController.getInstance().isActivityReady(request.getRoomId())) {
                    Logger.e(e);
                    CustomErrorDialog.showErrorDialogById(R.string.gen199);
                }


            }finally {
                // SendingLogManager.send runs on every path, valid or not, before a failure is
                // recorded with shouldResend true.
                SendingLogManager.getInstance().send(request.getChatLogEntry());
                if (!valid) {
                    handleFailure(request, true);
                    return false;
                }
            }
            return true;
    }

    public static void sendMessage(SendRequest request) throws IOException, InterruptedException {
        // The request is flagged done before any checks, so even the early return below leaves it
        // done.
        request.setDone(true);
        String text = request.getText();
        SendingLog log = request.getChatLogEntry();
        ChatMessageType type = log.getType();
        MediaFileInfo mediaFileInfo = request.getContent();

        // A log already marked Sent is not posted again.
        if (log.getStatus() == SendingStatus.Sent) {
            Logger.d("-- return(aleady sent");
            return;
        }

        // photo with a local file that is not uploaded yet goes through the relay executor
        if ((type == ChatMessageType.Photo) && mediaFileInfo.hasFile()
                && !mediaFileInfo.hasUploadedFilePath()
                && (mediaFileInfo.getFile() != null)
                && mediaFileInfo.getFile().length() > 0
                && !request.isCancelled()
                && LocalUser.getSharedInstance().shouldForceRelayImageUpload()
                && !ChatRoom.isPlusRoomId(request.getRoomId())) {

                // Example: a 2 MB local photo with no uploaded path, not cancelled, in a room for
                // which ChatRoom.isPlusRoomId is false, with forced relay upload on, goes to
                // RelayExecutor.
                RelayExecutor.getInstance().handleUpload(request);

        } else {

            // Example: a 1500-character Text message is written in full to a UTF-8 temp file
            // attached as LongMessage, and the request and log keep its first 1000 characters;
            // other types are cut to 1000 characters with no file.
            if(text!= null && text.length() > 1000){
                if(type == ChatMessageType.Text){
                    File file = ApplicationHelper.getSharedInstance().createTempFileDefault();

                    FileUtils.writeStringToFile(file,text,"UTF-8");

                    mediaFileInfo.setUri(Uri.fromFile(file));
                    mediaFileInfo.setFile(file);
                    mediaFileInfo.setMimeType(MimeType.LongMessage);
                }
                text = text.substring(0,1000);
                request.setText(text);
                log.setMessage(text);

            }

            long[] userIds = request.getReaders();

            Runnable runnableHttpPost = new MessageSendRunnable(log, request);

            // An active request without reader ids is marked Sent and nothing is posted.
            if (request.isActive() && userIds == null) {

                Logger.e("userIds = null when isCreateAndWrite = true");

                SendingLogManager.getInstance().updateStatus(log, SendingStatus.Sent);

                Logger.e("userIds = null when isCreateAndWrite = true");

            } else if (mediaFileInfo.hasFile()
                    && !mediaFileInfo.hasUploadedFilePath()
                    && (mediaFileInfo.getFile() != null)
                    && mediaFileInfo.getFile().length() > 0) {

                // A file over 9437184 bytes while offline needs confirmation first; other pending
                // files go straight to ChatUploadManager together with the post runnable.
                if (!NetworkConnectivityReceiver.isConnected() && mediaFileInfo.getFile().length() > 9437184L) {
                    // The calling thread waits on this latch, which only the two callbacks given
                    // to the dialog can release; the flag they share decides between uploading and
                    // failure.
                    CountDownLatch latch = new CountDownLatch(1);
                    AtomicBoolean atomicBoolean = new AtomicBoolean(false);

                    NotificationController notificationController = new NotificationController(ActivityStatusManager.getInstance().getCurrentActivity());
                    notificationController.showResourceDialog(R.string.message_upload_confirm, new CompletionSignal(atomicBoolean, latch), new LatchReleaseRunnable(atomicBoolean, latch), R.string.yes_alt);

                    //latch wait
                    latch.await();

                    if (atomicBoolean.get()) {
                        ChatUploadManager.getInstance().sendMessage(request, runnableHttpPost);
                    } else {
                        // A false flag records the failure with shouldResend true.
                        handleFailure(request, true);
                    }
                }
                else {
                    ChatUploadManager.getInstance().sendMessage(request, runnableHttpPost);
                }

            } else {
                // No local file is left to upload, so the post runs on the current thread.
                runnableHttpPost.run();
            }
        }
    }


}
