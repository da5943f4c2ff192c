/*
 * Background task that, when run, uploads the file of its media request through
 * DataManager.uploadPhoto, passing along the HTTP handler it was built with.
 */
package unnamed;

import com.callenor.sos.manager.BaseRunnable;

public final class PhotoUploadRunnable extends BaseRunnable {
    final com.callenor.sos.message.ChatUploadManager messageService;
    final com.callenor.sos.data.HttpHandler handler;
    final com.callenor.sos.data.MediaFileInfo uploadRequest;
    public PhotoUploadRunnable(com.callenor.sos.message.ChatUploadManager manager, com.callenor.sos.data.HttpHandler handler, com.callenor.sos.data.MediaFileInfo uploadRequest) {
        super();
        this.messageService = manager;
        this.handler = handler;
        this.uploadRequest = uploadRequest;
    }

    @Override
    public final void run() {
        // Only the request's file is sent here; the request's other fields are not read.
        com.callenor.sos.data.DataManager.uploadPhoto(this.handler, this.uploadRequest.getFile());
    }
}
