/*
 * A helper activity with no layout that does one job from its intent and finishes: it cancels a
 * download by id or opens a file in another app. The two static factories build intents whose
 * action and extra key match what onCreate checks, so callers should create intents through them.
 */
package com.callenor.sos.activity.file;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.callenor.sos.message.FileDownloadManager;
import com.callenor.sos.util.FileUtil;

import org.apache.commons.lang.StringUtils;

public class FileDownloadHelperActivity extends Activity {
  public static final String ACTION_DOWNLOAD_ABORT = "com.kakao.talk.activity.file.FileDownloadHelperActivity.ACTION_DOWNLOAD_ABORT";
  public static final String ACTION_FILE_OPEN = "com.kakao.talk.activity.file.FileDownloadHelperActivity.ACTION_FILE_OPEN";
  public static final String KEY_FILE_ID = "file_id";
  public static final String KEY_FILE_URI = "file_uri";

  /**
   * onCreate ignores ids of 0 or less, so a cancel works only when fileId is positive.
   */
  public static Intent createDownloadAbortIntent(final long fileId, final Context context) {
    final Intent intent = new Intent(context, FileDownloadHelperActivity.class);
    intent.setAction(ACTION_DOWNLOAD_ABORT);
    intent.putExtra(KEY_FILE_ID, fileId);
    return intent;
  }

  public static Intent createFileOpenIntent(final String filePath, final Context context) {
    final Intent intent = new Intent(context, FileDownloadHelperActivity.class);
    intent.setAction(ACTION_FILE_OPEN);
    intent.putExtra(KEY_FILE_URI, filePath);
    return intent;
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final Intent intent = getIntent();
    final String action = intent.getAction();
    // A null or empty action finishes at once and does nothing else.
    if (StringUtils.isEmpty(action)) {
      finish();
    }
    else {
      if (StringUtils.equals(action, ACTION_DOWNLOAD_ABORT)) {
        // A missing extra reads as -1, which the check below skips, so no cancel is sent.
        final long fileId = intent.getLongExtra(KEY_FILE_ID, -1L);
        if (fileId > 0L) {
          FileDownloadManager.getInstance().cancel(fileId);
        }
      }
      else {
        if (StringUtils.equals(action, ACTION_FILE_OPEN)) {
          // A null view intent and an ActivityNotFoundException both leave opened false and lead
          // to the toast below.
          final Intent openIntent = FileUtil.createViewIntent(Uri.parse(intent.getStringExtra(KEY_FILE_URI)));
          boolean opened = false;
          if (openIntent != null) {
            try {
              startActivity(openIntent);
              opened = true;
            }
            catch (ActivityNotFoundException ex) {}
          }
          // No viewer could be started for the file.
          if (!opened) {
            Toast.makeText(this, 2131559239, Toast.LENGTH_SHORT).show();
          }
        }
      }
      // Reached for every non-empty action, including unknown ones, so the activity always closes
      // after one pass.
      finish();
    }
  }
}
