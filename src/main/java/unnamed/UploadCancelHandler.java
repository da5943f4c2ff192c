/*
 * Handler that cancels an upload in progress on any message. It sets the body's cancelled flag,
 * closes its input stream, and reports a DataTransferException through the progress handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.callenor.sos.data.DataTransferException;
import com.callenor.sos.data.ProgressFileBody;
import com.callenor.sos.log.Logger;

public final class UploadCancelHandler extends Handler {
	final ProgressFileBody uploader;
	public UploadCancelHandler(ProgressFileBody body, Looper looper){
		super(looper);
		uploader = body;
	}
	@Override
	public final void handleMessage(Message msg) {
		Logger.d("received Stop Message");
		uploader.cancelled = true;
		
		try {
			// Errors while closing are ignored so that the cancellation report is still sent.
			uploader.inputStream.close();
		} catch (Exception e) {
		}
		
		uploader.progressHandler.send(1,
				new DataTransferException("Upload canceled"));
	}
}
