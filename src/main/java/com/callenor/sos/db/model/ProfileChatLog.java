/*
 * Parses the attachment into a ProfileInfo when the attachment changes, and displays the log as
 * the fixed profile_message_name string.
 */
package com.callenor.sos.db.model;

import android.content.res.Resources;

import com.callenor.sos.R;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.log.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileChatLog extends ChatLog {
  private ProfileInfo profile;

  public ProfileChatLog() {
  }

  @Override
  public final void onAttachmentChanged() {
    super.onAttachmentChanged();
    // An empty or whitespace-only attachment is not parsed; on bad JSON the previous profile is
    // kept and the error is logged.
    if (!StringUtils.isWhitespace(getAttachment())) {
      try {
        profile = new ProfileInfo(new JSONObject(getAttachment()));
      } catch (JSONException e) {
        Logger.e(e);
      }
    }
  }

  @Override
  public final String getDisplayMessage() {
    Resources resources = GlobalApplication.getGlobalApplicationContext().getResources();
    String result = null;
    try {
      result = resources.getString(R.string.profile_message_name);
    } catch (Resources.NotFoundException e) {
      result = super.getDisplayMessage();
    }
    return result;
  }
}
