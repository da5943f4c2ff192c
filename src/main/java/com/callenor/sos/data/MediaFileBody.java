/*
 * Upload body that swaps the default cancel handler for an UploadStopHandler on the main looper
 * and registers it with ChatUploadManager under the file's uploaded-bytes value.
 */
package com.callenor.sos.data;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.message.ChatUploadManager;

import unnamed.UploadStopHandler;

public final class MediaFileBody extends ProgressFileBody {
  public MediaFileBody(MediaFileInfo mediaFileInfo, String str) {
    super(mediaFileInfo, str);
  }

  @Override
  protected final void initHandler() {
    // Runs from the superclass constructor, after file is assigned there but before this class's
    // own initialisation.
    if (this.file != null) {
      this.uiHandler = new UploadStopHandler(this, GlobalApplication.getGlobalApplicationContext().getMainLooper());
      ChatUploadManager.getInstance().registerHandler(this.file.getUploadedBytes(), this.uiHandler);
    }
  }
}
