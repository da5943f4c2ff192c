/*
 * Handler that stops a media upload on any message. It marks the body cancelled, closes its
 * stream, reports the cancellation when a progress handler is set, and removes the pending entry
 * for the message's SendingLog from ChatUploadManager.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.callenor.sos.data.DataTransferException;
import com.callenor.sos.data.MediaFileBody;
import com.callenor.sos.log.Logger;
import com.callenor.sos.message.ChatUploadManager;
import com.callenor.sos.message.upack1.upack2.SendingLog;

public final class UploadStopHandler extends Handler {
	final MediaFileBody upload;

	public UploadStopHandler(MediaFileBody body, Looper looper) {
		super(looper);

		this.upload = body;
	}

	@Override
	public final void handleMessage(Message msg) {
		Logger.d("received Stop Message");
		upload.cancelled = true;
		// Close failures are swallowed so the steps after it still run.
		try {
			upload.inputStream.close();
		} catch (Exception e) {
		}
		// The cancellation is reported only when a progress handler exists.
		if(upload.progressHandler != null){
			upload.progressHandler.send(1,
					new DataTransferException("Upload canceled"));
		}
		// msg.obj must be a SendingLog or null; any other type throws ClassCastException here,
		// after the upload has already been marked cancelled.
		ChatUploadManager.getInstance().removePendingHandler(	(SendingLog) msg.obj);
	}
}
