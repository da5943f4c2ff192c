/*
 * Callback for a chat-room file download, told when the download is cancelled.
 */
package com.callenor.sos.activity.chat;

/**
 * Told about a file download of a chat room; onCancel when the download was cancelled.
 */
public interface DownloadProgressListener {
    void onCancel();
}
