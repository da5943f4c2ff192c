/*
 * Displays this chat log as the fixed image_message_name string. When the cache is cleared, it
 * also removes the local file found for the attachment's thumbnailUrl.
 */
package com.callenor.sos.db.model;

import android.content.res.Resources;

import com.callenor.sos.R;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.ResourceRepository;

import java.io.File;

import org.apache.commons.lang.StringUtils;

public class PhotoChatLog extends ChatLog {
  public PhotoChatLog() {
  }

  @Override
  public final void deleteCachedFile() {
    // The inherited cleanup runs first; the file is then resolved from the thumbnail URL and the
    // chat room id as a string.
    super.deleteCachedFile();
    if (attachmentJson != null) {
      try {
        String imageUrl = attachmentJson.getString(Actions.thumbnailUrl);
        if (!StringUtils.isWhitespace(imageUrl)) {
          File imgFile = ResourceRepository.getFile(imageUrl, String.valueOf(getChatRoomId()));
          if (imgFile != null && imgFile.exists()) {
            imgFile.delete();
          }
        }
      } catch (Exception e) {
        Logger.w(e);
      }
    }
  }

  @Override
  public final String getDisplayMessage() {
    Resources resources = GlobalApplication.getGlobalApplicationContext().getResources();
    String result = null;
    try {
      result = resources.getString(R.string.image_message_name);
    } catch (Resources.NotFoundException e) {
      result = super.getDisplayMessage();
    }
    return result;
  }
}
