/*
 * Shows the passcode lock screen over the app and closes it once the stored passcode is typed.
 * Other activities call launchIfLocked, which opens this screen only when the caller is visible, a
 * passcode session exists and the application reports itself locked. The inherited keypad collects
 * four digits and passes them to onPasscodeEntered. That method either clears the global lock flag
 * and finishes, or resets the entry and warns the user.
 */
package com.callenor.sos.activity.passlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import com.callenor.sos.R;
import com.callenor.sos.activity.ActivityStatus;
import com.callenor.sos.activity.ActivityStatusManager;
import com.callenor.sos.activity.IBaseActivity;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.manager.ResourceIds;
import com.callenor.sos.manager.ThemeManager;
import com.callenor.sos.util.IntentManager;
import com.callenor.sos.util.PasscodeManager;

public class PassLockActivity extends PassLockBaseActivity {

   /**
    * Returns true only when it started the lock screen. A caller that is not an IBaseActivity
    * counts as visible. An IBaseActivity in any status other than Visible gets false, and nothing
    * is started.
    */
   public static boolean launchIfLocked(Activity src) {
      boolean ret = false;

      boolean sessionActive = true;
      if (src instanceof IBaseActivity) {
         sessionActive = ((IBaseActivity) src).getStatus() == ActivityStatus.Visible;
      }

      if (sessionActive) {
         if (PasscodeManager.checkSession()
               && GlobalApplication.getGlobalApplicationContext().isLocked()) {
            ret = true;

            Intent intent = new Intent(src, PassLockActivity.class);
            // With CLEAR_TOP, a lock screen already in the task is cleared together with
            // everything above it before it is shown again, so copies do not pile up.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            src.startActivity(intent);
         }
      }

      return ret;
   }

   @Override
   protected final void onPasscodeEntered(String code) {
      if (PasscodeManager.matchesPasscode(code.toString())) {
         GlobalApplication.getGlobalApplicationContext().setLocked(false);
         // The lock flag is cleared before finishing, so a later launchIfLocked from the screen
         // underneath returns false.
         finish();
      } else {
         // Wrong passcode, tell user
         getDescriptionView().setText(R.string.passlock_input_code_again);
         // The focus event lets accessibility services pick up the changed description text.
         getDescriptionView().sendAccessibilityEvent(
               AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
         resetPasscodeDelayed();
         vibrateError();
         // The extra message is shown only when PasscodeManager.isLockRequired() is true at this
         // point.
         if (PasscodeManager.isLockRequired()) {
            notificationController.showMessageById(R.string.passlock_locked);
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
   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      ActivityStatusManager.getInstance().clearCurrentActivity(this);
   }

   /**
    * Back never calls finish here; it starts the home intent instead, and this activity is left
    * where it is.
    */
   @Override
   public final void onBackKeyUp(KeyEvent keyEvent) {
      final Intent intent = IntentManager.createHomeIntent();
      startActivity(intent);
   }
}
