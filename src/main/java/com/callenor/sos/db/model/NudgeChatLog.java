/*
 * A chat log type whose only addition is a public static drawable id for its bubble icon.
 */
package com.callenor.sos.db.model;

import com.callenor.sos.R;

public class NudgeChatLog extends ChatLog {
  public static int iconResId = R.drawable.bubble_nudge;
  
  public NudgeChatLog() {
  }
}
