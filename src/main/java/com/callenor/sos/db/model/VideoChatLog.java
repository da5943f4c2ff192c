/*
 * Displays this chat log as the fixed video_message_name string, or as the inherited display text
 * if that resource is missing.
 */
package com.callenor.sos.db.model;

import android.content.res.Resources;

import com.callenor.sos.R;
import com.callenor.sos.application.GlobalApplication;

public class VideoChatLog extends ChatLog {
  public VideoChatLog() {
  }

  @Override
  public final String getDisplayMessage() {
    Resources resources = GlobalApplication.getGlobalApplicationContext().getResources();
    String result;
    try {
      result = resources.getString(R.string.video_message_name);
    } catch (Resources.NotFoundException e) {
      result = super.getDisplayMessage();
    }
    return result;
  }
}
