/*
 * Collects a new passcode twice and saves it only when both four-digit entries match. firstPass
 * holds the first entry between the two rounds. A match saves it through PasscodeManager.lockWith,
 * clears the global lock flag and finishes; a mismatch discards it so the user starts over.
 * firstPass survives recreation under its own bundle key, next to the typed digits the base class
 * saves.
 */
package com.callenor.sos.activity.passlock;

import android.os.Bundle;
import android.view.accessibility.AccessibilityEvent;

import com.callenor.sos.R;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.manager.ResourceIds;
import com.callenor.sos.manager.ThemeManager;
import com.callenor.sos.util.PasscodeManager;

public class PassLockSetActivity extends PassLockBaseActivity {

   private static String SAVED_PASS_KEY = "SAVED_NEW_PASS";
   public static String NEW_PASSLOCK_KEY = "NEW_PASSLOCK";

   String firstPass = null;

   @Override
   protected final void onPasscodeEntered(String code) {
      if (firstPass == null) {
         firstPass = code;

         getDescriptionView().setText(R.string.passlock_description_input_code_again);
         getDescriptionView().sendAccessibilityEvent(
               AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
         resetPasscodeDelayed();

      } else {
         // Example: "1234" then "1234" saves. "1234" then "4321" clears firstPass, so the next
         // entry counts as a new first entry.
         if (firstPass.equals(code)) {
            // passcode entered twice and matching, save
            PasscodeManager.lockWith(firstPass);
            // With the flag cleared, launchIfLocked on the screen underneath does not open the
            // unlock screen.
            GlobalApplication.getGlobalApplicationContext().setLocked(false);
            finish();
         } else {
            // passcode do not match, try again
            firstPass = null;
            getDescriptionView().setText(R.string.passlock_codes_mismatch);
            getDescriptionView().sendAccessibilityEvent(
                  AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            resetPasscodeDelayed();
            vibrateError();
         }
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      getTitleView().setText(R.string.new_passlock_input_code);
      getTitleView().setTextColor(ThemeManager.getInstance().getColor2(ResourceIds.PASSLOCK_TITLE_FONT_COLOR.getResourceName()));

      getDescriptionView().setText(R.string.passlock_description_input_code);
      getDescriptionView().setTextColor(ThemeManager.getInstance().getColor2(ResourceIds.PASSLOCK_DESCRIPTION_FONT_COLOR.getResourceName()));

      // Read after super.onCreate, so the base class has already restored the typed digits by this
      // point.
      if (savedInstanceState != null) {
         firstPass = savedInstanceState.getString(SAVED_PASS_KEY);
      }
   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {

      if (firstPass != null) {
         outState.putString(SAVED_PASS_KEY, firstPass.toString());
      }
      super.onSaveInstanceState(outState);
   }

}// end of PassLockSetActivity
