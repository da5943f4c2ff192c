/*
 * From API level 9, preference edits are saved with Editor.apply, which writes to disk
 * asynchronously instead of blocking.
 */
package com.callenor.sos.compatibility;

import android.annotation.TargetApi;
import android.content.SharedPreferences;

/**
 * Android 2.3 以降でのみ動作する処理です。
 */
@TargetApi(9)
public class APILevel9Compatibility extends APILevel8Compatibility {

  @Override
  public final void commitEditor(final SharedPreferences.Editor editor) {
      editor.apply();
  }
}
