/*
 * A ChatLog that keeps a FileInfo parsed from its attachment JSON and can check whether the file
 * behind its file URI exists.
 */
package com.callenor.sos.db.model;

import android.net.Uri;

import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.log.Logger;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

public class FileChatLog extends ChatLog {
    private FileInfo fileInfo;

    @Override
    public final void onAttachmentChanged() {
        try {
            fileInfo = new FileInfo(this.attachmentJson, (byte) 0);
        } catch (JSONException e) {
            // On a JSON error the previous fileInfo is kept and the error is logged.
            Logger.e(e);
        }
    }

    public final boolean isLocalFileExists() {
        // Only File-type logs with a non-empty URI are checked; anything else reports false.
        if (getMessageType() == ChatMessageType.File && StringUtils.isNotEmpty(getFileUriString())) {
            File file = new File(Uri.parse(getFileUriString()).getPath());
            return file.exists();
        }
        return false;
    }
}
