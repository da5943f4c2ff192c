/*
 * Shows the passcode settings page and keeps it behind the unlock screen. updateViews shows
 * whether a passcode session exists through the checkbox, the change row's enabled state and the
 * status text colour; it runs on each resume and through refreshState. When the page is created
 * while a session exists, the first resume always opens PassLockActivity directly. Later resumes
 * go through launchIfLocked, which opens it only while the application is locked.
 */
package com.callenor.sos.activity.passlock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.activity.BaseFragmentActivity;
import com.callenor.sos.application.DirectoryManager;
import com.callenor.sos.util.PasscodeManager;

import unnamed.PassLockFinishRunnable;
import unnamed.PassLockPreferenceClickListener;
import unnamed.PassLockSetClickListener;

public class PassLockPreferenceActivity extends BaseFragmentActivity {

   private CheckBox enabledCheckBox;
   private View enableRow;
   private View changeRow;
   private TextView statusText;
   private boolean pendingLaunch;

   /**
    * Static entry that repaints the views from the current session state, for code holding a
    * reference to this activity.
    */
   public static void refreshState(PassLockPreferenceActivity activity) {
      activity.updateViews();
   }

   private void updateViews() {
      final boolean hasPasscode = PasscodeManager.checkSession();
      final int textColor = hasPasscode
            ? getResources().getColor(R.color.enabled_text)
            : getResources().getColor(R.color.enabled_text_disabled);
      changeRow.setEnabled(hasPasscode);
      statusText.setTextColor(textColor);
      enabledCheckBox.setChecked(hasPasscode);
   }

   @Override
   public final String getLabel() {
      return "S021";
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.passlock_preferences);

      showBackButton(true);

      enableRow = findViewById(R.id.passlock_enableRow);
      statusText = (TextView) findViewById(R.id.passlock_statusTextView);
      changeRow = findViewById(R.id.passlock_changeRow);
      enableRow.setOnClickListener(new PassLockPreferenceClickListener(this));
      changeRow.setOnClickListener(new PassLockSetClickListener(this));
      enabledCheckBox = (CheckBox) findViewById(R.id.passlock_enabledCheckBox);

      // Captured once per creation, so the unlock screen is forced only on the first resume, where
      // the flag is reset to false.
      pendingLaunch = PasscodeManager.checkSession();
      DirectoryManager.getInstance().tryRestart(this, new PassLockFinishRunnable(this));
   }// end of onCreate()

   @Override
   protected void onResume() {
      super.onResume();

      updateViews();

      if (pendingLaunch) {
         pendingLaunch = false;

         // Started without flags, unlike launchIfLocked.
         Intent intent = new Intent(this, PassLockActivity.class);
         startActivity(intent);
      } else {
         PassLockActivity.launchIfLocked(this);
      }
   }// end of onResume()

}// end of PassLockPreferenceActivity
