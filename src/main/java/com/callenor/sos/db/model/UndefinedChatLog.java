/*
 * Displays this chat log as the raw_message_cannot_supported_name string, with the literal
 * "Unsupported" when that resource is missing.
 */
package com.callenor.sos.db.model;

import android.content.res.Resources;

import com.callenor.sos.R;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.net.SupportedTypeMap;

public class UndefinedChatLog extends ChatLog {
  /**
   * Both static values are read from the shared LocalUser once, when this class is first
   * initialized, and are not refreshed afterwards.
   */
  private static int localUserId = LocalUser.getSharedInstance().getRevisionNumber();
  private static SupportedTypeMap localUserAccount = LocalUser.getSharedInstance().getRevisionInfo();

  public UndefinedChatLog() {
  }

  @Override
  public final String getDisplayMessage() {
    Resources resources = GlobalApplication.getGlobalApplicationContext().getResources();
    String result = "Unsupported";
    try {
      result = resources.getString(R.string.raw_message_cannot_supported_name);
    } catch (Resources.NotFoundException e) {
      // The string is already set.
    }
    return result;
  }
}
