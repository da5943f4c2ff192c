/*
 * Prepares the file behind an outgoing photo message before it is sent. getChatLog takes the base
 * log entry and checks the content. When the content is an image whose uploaded path is blank, it
 * builds or reuses an upload cache file and a thumbnail, both keyed by the log's temp id and the
 * room id. It then points the content and the log entry at the cached file. Any other content gets
 * its file from its URI and MIME type. Either way the content ends up with the file, the log
 * entry's name and a size.
 */
package com.callenor.sos.message.send;

import android.graphics.Bitmap;
import android.net.Uri;

import com.callenor.sos.data.MediaFileInfo;
import com.callenor.sos.db.model.chatroom.ChatRoom;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.IMAGE_QUALITY;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.message.MimeType;
import com.callenor.sos.message.upack1.upack2.SendingLog;
import com.callenor.sos.net.ConnectionManager;
import com.callenor.sos.thumbnailcache.ThumbnailFiles;
import com.callenor.sos.util.FileUtil;
import com.callenor.sos.util.ImageUtils;
import com.callenor.sos.util.ResourceRepository;
import com.callenor.sos.util.UriPathResolver;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.entity.mime.content.FileBody;

/**
 * 画像送信リクエスト
 */
public final class PhotoSendRequest extends SendRequest {
    /**
     * コンストラクタ
     *
     * @param chatRoom チャットルームデータ
     * @param text      送信テキスト
     */
    public PhotoSendRequest(ChatRoom chatRoom, String text) {
        super(chatRoom, text);
    }



    /**
     * 送信ログ取得
     *
     * @return 送信ログ
     * @throws Exception 画像ファイルの準備に失敗した場合
     */
    @Override
    public final SendingLog getChatLog() throws Exception {
        File thumbnailOut = null;
        // The base class returns the stored log entry. Everything below changes that same entry
        // and its media info, so a later call for the same temp id finds the cache built here and
        // reuses it.
        SendingLog logEntry = super.getChatLog();

        MediaFileInfo content = getContent();

        String originalPath = content.getUploadedFilePath();
        Uri contentUri = content.getUri();
        MimeType mimeType = content.getMimeType();

        File messageFile = null;    // 送信ファイル(元になるファイル)
        // StringUtils.isWhitespace is true for an empty or all-blank path but false for null. A
        // null uploaded path therefore skips the cache branch and takes the URI path at the
        // bottom.
        if (mimeType == MimeType.Image && StringUtils.isWhitespace(originalPath)) {

            // The room id is captured before the slow image work so it can be compared with
            // getRoomId() afterwards. The string form names the storage area for both the cache
            // and the thumbnail.
            long roomId = getRoomId();
            String roomIdString = String.valueOf(getRoomId());

            // Both keys come from the temp id: temp id 42 gives upload key "42.uploadcache" and
            // message key "42".
            String localUploadKey = logEntry.getTempId() + ".uploadcache";
            String messageKey = String.valueOf(logEntry.getTempId());

            // 送信キャッシュの存在チェック
            File existingCache = ResourceRepository.getFile(localUploadKey, roomIdString);
            // A zero-length cache file counts as missing, so an empty leftover is rebuilt rather
            // than sent.
            boolean cacheUsable = existingCache.exists() && existingCache.length() > 0;

            if (!cacheUsable) {
                // 送信キャッシュファイルがない or 空ファイルの場合、
                // 新しく生成してキャッシュにセットする

                String sourcePath = UriPathResolver.getImagePath(contentUri);

                File sourceFile = new File(sourcePath);
                // A source that cannot be found aborts the whole preparation with
                // FileNotFoundException, before any cache file is written.
                if (!sourceFile.exists()) {
                    throw new FileNotFoundException("file not found");
                }

                // 送信キャッシュファイルを生成する
                String existingThumbnailPath = logEntry.getThumbnailPath();
                File existingThumbnailFile = existingThumbnailPath != null ? new File(existingThumbnailPath) : null;
                // Reuse on retry requires the thumbnail from the earlier attempt to still exist.
                // The source file is stored into the cache as is and the old thumbnail is resolved
                // under this message key, with no decoding. sourceFile.exists() is already known
                // to be true here.
                if (isRetrying() && sourceFile.exists() && existingThumbnailFile != null && existingThumbnailFile.exists()) {
                    // 再送の場合
                    // 既存のファイルを使いまわす
                    existingCache = ResourceRepository.storeFile(localUploadKey, roomIdString, sourceFile);
                    thumbnailOut = ThumbnailFiles.resolveThumbnail(messageKey, roomIdString, existingThumbnailFile);
                } else {

                    // The image quality setting chooses between copying the original bytes and
                    // re-encoding a decoded bitmap.
                    if (LocalUser.getSharedInstance().getImageQuality() == IMAGE_QUALITY.ORIGINAL) {
                        // 画像の持ちかた設定が原画の場合

                        // オリジナルの画像をコピーする(圧縮なし)
                        ResourceRepository.copyFile(localUploadKey, roomIdString, sourceFile);

                        // チャットバルーン用のサムネイルを生成する
                        Bitmap thumbnail = ImageUtils.decodeWithMaxSize(sourcePath, 120);
                        // In this branch existingCache keeps the File from getFile, and that File
                        // is what later becomes the message file and URI. The decode, capped at
                        // 120, may return null, which is why recycle is guarded.
                        thumbnailOut = ThumbnailFiles.writeThumbnail(messageKey + ".thumbnailcache", roomIdString, thumbnail);

                        if (thumbnail != null) {
                            thumbnail.recycle();
                        }
                    } else {
                        // デフォルト(圧縮する設定)の場合
                        Bitmap thumbnail = ImageUtils.decodeForDisplay(sourcePath, isRetrying());
                        // Unlike the original-quality branch, a failed decode here is fatal,
                        // because this bitmap itself becomes the upload file.
                        if (thumbnail == null) {
                            throw new Exception("cannot create sendingPhotoBitmap");
                        }

                        // 圧縮レートを考慮して再生成
                        int compRatio = ConnectionManager.getCompRatioHD();
                        // The ratio comes from ConnectionManager and is passed to saveBitmap. The
                        // File that saveBitmap returns replaces existingCache.
                        Logger.it("Send Image Compression Ratio - %d", compRatio);
                        existingCache = FileUtil.saveBitmap(thumbnail, localUploadKey, roomIdString, compRatio);
                        // One bitmap feeds both the upload file and the thumbnail, so it is
                        // recycled only after both saves.
                        thumbnailOut = ThumbnailFiles.saveThumbnail(messageKey, roomIdString, thumbnail);

                        // 使い終わったので、データ解放
                        if (thumbnail != null) {
                            thumbnail.recycle();
                        }
                    }
                }

                // 処理中にRoomIdが変わっていた場合は最新のRoomIdで保存し直す
                long currentRoomId = getRoomId();
                // If the room id changed during the work (for example captured as 100, now 205),
                // any non-empty cache and thumbnail files are stored again under the new id. This
                // only happens when a thumbnail File was produced.
                if (roomId != currentRoomId && thumbnailOut != null) {
                    String newRoomIdString = String.valueOf(currentRoomId);
                    if (existingCache.exists() && existingCache.length() > 0) {
                        existingCache = ResourceRepository.storeFile(localUploadKey, newRoomIdString, existingCache);
                    }
                    if (thumbnailOut.exists() && thumbnailOut.length() > 0) {
                        thumbnailOut = ThumbnailFiles.resolveThumbnail(messageKey, newRoomIdString, thumbnailOut);
                    }
                }

            }

            // Whether built now or found earlier, the cache file becomes the message file and the
            // URI recorded in both the content and the log entry. Later sends therefore read the
            // cache, not the original image.
            Uri cacheUri = Uri.fromFile(existingCache);
            messageFile = existingCache;
            content.setUri(cacheUri);
            logEntry.setContentUri(cacheUri);

            // thumbnailOut is null when the cache was already usable, and then the thumbnail path
            // stored earlier is left in place.
            if (thumbnailOut != null) {
                logEntry.setThumbnailPath(thumbnailOut.getAbsolutePath());
            }
        }

        // Non-image content, images that already have an uploaded path, and null paths resolve
        // their file here.
        if (messageFile == null) {
            // 既存ファイルあり
            messageFile = new File(UriPathResolver.getPathForMimeType(contentUri, mimeType));
        }
        content.setFile(messageFile);
        content.setName(logEntry.getName());

        FileBody mfb = new FileBody(messageFile);
        // FileBody reports the file's length on disk as its content length.
        content.setSize(mfb.getContentLength());

        return logEntry;
    }


}
