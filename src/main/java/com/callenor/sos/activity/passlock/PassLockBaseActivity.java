/*
 * Provides the shared four-digit keypad screen that the unlock and passcode-setup screens build
 * on. onCreate wires the themed views, restores any partly typed digits and attaches one click
 * listener to all eleven keypad buttons. Hardware keys go through onKeyDown and handleDigit into
 * pressButton, which fakes a tap on the matching on-screen button, so typed and tapped input share
 * one path. passcodeBuilder is the shared state: updateCodeDots repaints the four dots from its
 * length and, at four characters, turns off accepting and hands the code to the subclass's
 * onPasscodeEntered.
 */
package com.callenor.sos.activity.passlock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.activity.BaseFragmentActivity;
import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.manager.HwManager;
import com.callenor.sos.manager.ResourceIds;
import com.callenor.sos.manager.ThemeManager;
import com.callenor.sos.util.BitmapMarker;

import unnamed.PassLockButtonResetRunnable;
import unnamed.PassLockPadClickListener;
import unnamed.PassLockUnlockRunnable;

public abstract class PassLockBaseActivity extends BaseFragmentActivity implements
      BitmapMarker {
   /**
    * Set to true once onCreate has built the screen and to false when four digits have been
    * collected. It is public, so code outside this class can read and change it.
    */
   public boolean accepting;

   /**
    * Digits typed so far. Its length drives the dots, and it is saved to and restored from the
    * instance state under "saved_pass".
    */
   private StringBuilder passcodeBuilder;
   private ImageView codeDot1;
   private ImageView codeDot2;
   private ImageView codeDot3;
   private ImageView codeDot4;
   private ImageButton backButton;
   private ImageButton key1Button;
   private ImageButton key2Button;
   private ImageButton key3Button;
   private ImageButton key4Button;
   private ImageButton key5Button;
   private ImageButton key6Button;
   private ImageButton key7Button;
   private ImageButton key8Button;
   private ImageButton key9Button;
   private ImageButton key0Button;
   private ImageButton extraKeyButton;
   private LinearLayout rootLayout;
   private TextView titleView;
   private TextView descriptionView;
   private Vibrator vibrator;
   /**
    * Created while the activity is constructed, so clearRunnable posted through it runs on that
    * thread's looper.
    */
   private Handler handler = new Handler();
   private View.OnClickListener keyClickListener = new PassLockPadClickListener(
         this);
   private Runnable clearRunnable = new PassLockUnlockRunnable(
         this);

   // Accessors for the key pad's click listener.
   public static StringBuilder getPasscodeBuilder(PassLockBaseActivity activity) {
      return activity.passcodeBuilder;
   }

   /**
    * Replaces the builder outright; updateCodeDots and onSaveInstanceState then work on whatever
    * builder is set here.
    */
   public static void setPasscodeBuilder(PassLockBaseActivity activity, StringBuilder builder) {
      activity.passcodeBuilder = builder;
   }

   public static ImageButton getBackButton(PassLockBaseActivity activity) {
      return activity.backButton;
   }

   public static ImageButton getKey0Button(PassLockBaseActivity activity) {
      return activity.key0Button;
   }

   public static ImageButton getKey1Button(PassLockBaseActivity activity) {
      return activity.key1Button;
   }

   public static ImageButton getKey2Button(PassLockBaseActivity activity) {
      return activity.key2Button;
   }

   public static ImageButton getKey3Button(PassLockBaseActivity activity) {
      return activity.key3Button;
   }

   public static ImageButton getKey4Button(PassLockBaseActivity activity) {
      return activity.key4Button;
   }

   public static ImageButton getKey5Button(PassLockBaseActivity activity) {
      return activity.key5Button;
   }

   public static ImageButton getKey6Button(PassLockBaseActivity activity) {
      return activity.key6Button;
   }

   public static ImageButton getKey7Button(PassLockBaseActivity activity) {
      return activity.key7Button;
   }

   public static ImageButton getKey8Button(PassLockBaseActivity activity) {
      return activity.key8Button;
   }

   public static ImageButton getKey9Button(PassLockBaseActivity activity) {
      return activity.key9Button;
   }

   /**
    * setPressed shows the pressed look, and performClick runs the keypad listener at once, as a
    * touch would. The runnable is posted on the button's own queue 100 ms later, with this
    * activity and the button.
    */
   private void pressButton(View button) {
      button.setPressed(true);
      button.performClick();

      button.postDelayed(new PassLockButtonResetRunnable(this, button), 100);
   }

   /**
    * Tests the digits in order 0 to 9 and presses the first matching on-screen button. A digit
    * matches when n is its text or keyCode is its main-row or numpad code. Example:
    * KEYCODE_NUMPAD_5 with n not a digit string reaches the sixth test and presses key5Button.
    * Returns false and presses nothing when no digit matches.
    */
   private boolean handleDigit(int keyCode, String n) {
      boolean handled = true;

      if (n.equals("0") || keyCode == KeyEvent.KEYCODE_0
            || keyCode == KeyEvent.KEYCODE_NUMPAD_0) {
         pressButton(key0Button);
      } else if (n.equals("1") || keyCode == KeyEvent.KEYCODE_1
            || keyCode == KeyEvent.KEYCODE_NUMPAD_1) {
         pressButton(key1Button);
      } else if (n.equals("2") || keyCode == KeyEvent.KEYCODE_2
            || keyCode == KeyEvent.KEYCODE_NUMPAD_2) {
         pressButton(key2Button);
      } else if (n.equals("3") || keyCode == KeyEvent.KEYCODE_3
            || keyCode == KeyEvent.KEYCODE_NUMPAD_3) {
         pressButton(key3Button);
      } else if (n.equals("4") || keyCode == KeyEvent.KEYCODE_4
            || keyCode == KeyEvent.KEYCODE_NUMPAD_4) {
         pressButton(key4Button);
      } else if (n.equals("5") || keyCode == KeyEvent.KEYCODE_5
            || keyCode == KeyEvent.KEYCODE_NUMPAD_5) {
         pressButton(key5Button);
      } else if (n.equals("6") || keyCode == KeyEvent.KEYCODE_6
            || keyCode == KeyEvent.KEYCODE_NUMPAD_6) {
         pressButton(key6Button);
      } else if (n.equals("7") || keyCode == KeyEvent.KEYCODE_7
            || keyCode == KeyEvent.KEYCODE_NUMPAD_7) {
         pressButton(key7Button);
      } else if (n.equals("8") || keyCode == KeyEvent.KEYCODE_8
            || keyCode == KeyEvent.KEYCODE_NUMPAD_8) {
         pressButton(key8Button);
      } else if (n.equals("9") || keyCode == KeyEvent.KEYCODE_9
            || keyCode == KeyEvent.KEYCODE_NUMPAD_9) {
         pressButton(key9Button);
      } else {
         handled = false;
      }
      return handled;
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
      // getNumber supplies the key's digit text, so handleDigit can still match a key whose code
      // is none of the listed KEYCODE constants.
      String n = String.valueOf(keyEvent.getNumber());
      boolean handled = true;

      // This device model reports its digit keys with letter key codes
      if ("GT-B5330".equalsIgnoreCase(HwManager.getInstance()
            .getDeviceModel())) {

         // On this model each listed raw code becomes a digit string that handleDigit then
         // matches; for example, code 33 gives "1" and presses key1Button. handleDigit's result is
         // ignored here, so handled stays true for every listed code.
         if (keyCode == 7) {
            handleDigit(keyCode, "0");
         } else if (keyCode == 33) {
            handleDigit(keyCode, "1");
         } else if (keyCode == 46) {
            handleDigit(keyCode, "2");
         } else if (keyCode == 48) {
            handleDigit(keyCode, "3");
         } else if (keyCode == 32) {
            handleDigit(keyCode, "4");
         } else if (keyCode == 34) {
            handleDigit(keyCode, "5");
         } else if (keyCode == 35) {
            handleDigit(keyCode, "6");
         } else if (keyCode == 52) {
            handleDigit(keyCode, "7");
         } else if (keyCode == 31) {
            handleDigit(keyCode, "8");
         } else if (keyCode == 50) {
            handleDigit(keyCode, "9");
         } else {
            // Unlisted codes on this model fall through to the generic handling below, as on any
            // other device.
            handled = false;
         }

      } else {
         handled = false;
      }

      if (handled == false) {
         // Generic path: try the key code and the key's number. If no digit matches, delete
         // presses the back button like a tap, and any other key goes to the superclass, whose
         // result is returned.
         if (!handleDigit(keyCode, n)) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
               pressButton(backButton);
            } else {
               return super.onKeyDown(keyCode, keyEvent);
            }
         }
      }
      // Also reached after the device-specific branch, so those codes are consumed and never reach
      // the superclass.
      return true;
   }

   /**
    * Called from updateCodeDots with exactly four characters. Both subclasses call
    * resetPasscodeDelayed when they want another entry.
    */
   protected abstract void onPasscodeEntered(String code);

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // The views below are looked up in this layout, so it has to be set before any findViewById
      // call.
      setContentLayout(R.layout.passlock);
      ThemeManager tm = ThemeManager.getInstance();

      // Each view is looked up and then given a ThemeManager drawable. The ten digit keys each get
      // their own icon and share one keypad background.
      rootLayout = (LinearLayout) findViewById(R.id.passlock_root_layout);
      APICompatibility.getInstance().setBackground(
            rootLayout,
            tm.getDrawable2(
                  ResourceIds.PASSLOCK_BG));
      titleView = (TextView) findViewById(R.id.passlock_title);
      descriptionView = (TextView) findViewById(R.id.passlock_description);

      codeDot1 = (ImageView) findViewById(R.id.passcode_on_1);
      codeDot1.setImageDrawable(tm.getDrawable2(
            ResourceIds.PASSLOCK_CODE_IMAGE));
      codeDot2 = (ImageView) findViewById(R.id.passcode_on_2);
      codeDot2.setImageDrawable(tm.getDrawable2(
            ResourceIds.PASSLOCK_CODE_IMAGE));
      codeDot3 = (ImageView) findViewById(R.id.passcode_on_3);
      codeDot3.setImageDrawable(tm.getDrawable2(
            ResourceIds.PASSLOCK_CODE_IMAGE));
      codeDot4 = (ImageView) findViewById(R.id.passcode_on_4);
      codeDot4.setImageDrawable(tm.getDrawable2(
            ResourceIds.PASSLOCK_CODE_IMAGE));

      key1Button = (ImageButton) findViewById(R.id.passcode_1_button);
      key1Button.setImageDrawable(tm
            .getDrawable2(
                  ResourceIds.PASSLOCK_KEYPAD_1_BUTTON_ICON));
      APICompatibility.getInstance().setBackground(
            key1Button,
            tm.getDrawable2(
                  ResourceIds.PASSLOCK_KEYPAD_BUTTON_BG));

      key2Button = (ImageButton) findViewById(R.id.passcode_2_button);
      key2Button.setImageDrawable(tm
            .getDrawable2(
                  ResourceIds.PASSLOCK_KEYPAD_2_BUTTON_ICON));
      APICompatibility.getInstance().setBackground(
            key2Button,
            tm.getDrawable2(
                  ResourceIds.PASSLOCK_KEYPAD_BUTTON_BG));

      key3Button = (ImageButton) findViewById(R.id.passcode_3_button);
      key3Button.setImageDrawable(tm
            .getDrawable2(
                  ResourceIds.PASSLOCK_KEYPAD_3_BUTTON_ICON));
      APICompatibility.getInstance().setBackground(
            key3Button,
            tm.getDrawable2(
                  ResourceIds.PASSLOCK_KEYPAD_BUTTON_BG));

      key4Button = (ImageButton) findViewById(R.id.passcode_4_button);
      key4Button.setImageDrawable(tm
            .getDrawable2(
                  ResourceIds.PASSLOCK_KEYPAD_4_BUTTON_ICON));
      APICompatibility.getInstance().setBackground(
            key4Button,
            tm.getDrawable2(
                  ResourceIds.PASSLOCK_KEYPAD_BUTTON_BG));

      key5Button = (ImageButton) findViewById(R.id.passcode_5_button);
      key5Button.setImageDrawable(tm
            .getDrawable2(
                  ResourceIds.PASSLOCK_KEYPAD_5_BUTTON_ICON));
      APICompatibility.getInstance().setBackground(
            key5Button,
            tm.getDrawable2(
                  ResourceIds.PASSLOCK_KEYPAD_BUTTON_BG));

      key6Button = (ImageButton) findViewById(R.id.passcode_6_button);
      key6Button.setImageDrawable(tm
            .getDrawable2(
                  ResourceIds.PASSLOCK_KEYPAD_6_BUTTON_ICON));
      APICompatibility.getInstance().setBackground(
            key6Button,
            tm.getDrawable2(
                  ResourceIds.PASSLOCK_KEYPAD_BUTTON_BG));

      key7Button = (ImageButton) findViewById(R.id.passcode_7_button);
      key7Button.setImageDrawable(tm
            .getDrawable2(
                  ResourceIds.PASSLOCK_KEYPAD_7_BUTTON_ICON));
      APICompatibility.getInstance().setBackground(
            key7Button,
            tm.getDrawable2(
                  ResourceIds.PASSLOCK_KEYPAD_BUTTON_BG));

      key8Button = (ImageButton) findViewById(R.id.passcode_8_button);
      key8Button.setImageDrawable(tm
            .getDrawable2(
                  ResourceIds.PASSLOCK_KEYPAD_8_BUTTON_ICON));
      APICompatibility.getInstance().setBackground(
            key8Button,
            tm.getDrawable2(
                  ResourceIds.PASSLOCK_KEYPAD_BUTTON_BG));

      key9Button = (ImageButton) findViewById(R.id.passcode_9_button);
      key9Button.setImageDrawable(tm
            .getDrawable2(
                  ResourceIds.PASSLOCK_KEYPAD_9_BUTTON_ICON));
      APICompatibility.getInstance().setBackground(
            key9Button,
            tm.getDrawable2(
                  ResourceIds.PASSLOCK_KEYPAD_BUTTON_BG));

      key0Button = (ImageButton) findViewById(R.id.passcode_0_button);
      key0Button.setImageDrawable(tm
            .getDrawable2(
                  ResourceIds.PASSLOCK_KEYPAD_0_BUTTON_ICON));
      APICompatibility.getInstance().setBackground(
            key0Button,
            tm.getDrawable2(
                  ResourceIds.PASSLOCK_KEYPAD_BUTTON_BG));

      // The empty key only gets the keypad background when a theme is applied
      extraKeyButton = (ImageButton) findViewById(R.id.empty_button);
      if (tm.isThemeApplied()) {
         APICompatibility.getInstance().setBackground(
               extraKeyButton,
               tm.getDrawable2(
                     ResourceIds.PASSLOCK_KEYPAD_BUTTON_BG));
      }

      backButton = (ImageButton) findViewById(R.id.passcode_back);
      backButton.setImageDrawable(tm
            .getDrawable2(
                  ResourceIds.PASSLOCK_KEYPAD_BACK_BUTTON_ICON));
      APICompatibility.getInstance().setBackground(
            backButton,
            tm.getDrawable2(
                  ResourceIds.PASSLOCK_KEYPAD_BUTTON_BG));

      // One listener instance serves all eleven buttons, back included, and receives the clicked
      // view each time.
      key1Button.setOnClickListener(keyClickListener);
      key2Button.setOnClickListener(keyClickListener);
      key3Button.setOnClickListener(keyClickListener);
      key4Button.setOnClickListener(keyClickListener);
      key5Button.setOnClickListener(keyClickListener);
      key6Button.setOnClickListener(keyClickListener);
      key7Button.setOnClickListener(keyClickListener);
      key8Button.setOnClickListener(keyClickListener);
      key9Button.setOnClickListener(keyClickListener);
      key0Button.setOnClickListener(keyClickListener);
      backButton.setOnClickListener(keyClickListener);

      // Capacity 4 is only a starting size; the builder still grows if more is appended.
      passcodeBuilder = new StringBuilder(4);
      // After recreation, the digits come back from the "saved_pass" entry written by
      // onSaveInstanceState. A missing entry leaves the builder empty.
      if (savedInstanceState != null) {
         String savedPass = savedInstanceState.getString("saved_pass");
         if (savedPass != null) {
            passcodeBuilder.append(savedPass);
         }

      }

      accepting = true;
      vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

      // Repaints the dots for restored digits. A restored entry already four long is submitted
      // right here, before the subclass's own onCreate code after super.onCreate runs.
      updateCodeDots();
   }// end of onCreate()

   @Override
   protected void onSaveInstanceState(Bundle outState) {

      // A null builder stores nothing, so onCreate starts with no digits.
      if (passcodeBuilder != null) {
         outState.putString("saved_pass", passcodeBuilder.toString());
      }
      super.onSaveInstanceState(outState);
   }

   protected final TextView getTitleView() {
      return titleView;
   }

   protected final TextView getDescriptionView() {
      return descriptionView;
   }

   /**
    * Uses the Vibrator fetched in onCreate; 300 is the duration in milliseconds.
    */
   protected final void vibrateError() {
      vibrator.vibrate(300);
   }

   /**
    * The digits are cleared at once, so the next key starts a new entry, but the dots are not
    * repainted here. clearRunnable runs 500 ms later through handler.
    */
   protected final void resetPasscodeDelayed() {
      passcodeBuilder.setLength(0);
      handler.postDelayed(clearRunnable, 500);
   }

   /**
    * Dot k shows the checked image when more than k-1 characters are typed, otherwise the plain
    * image. Example: with "27" typed, len is 2, so dots 1 and 2 are checked, dots 3 and 4 are
    * plain, and nothing is submitted.
    */
   public final void updateCodeDots() {
      ThemeManager tm = ThemeManager.getInstance();
      int len = passcodeBuilder.length();
      if (len > 0) {
         codeDot1.setImageDrawable(tm.getDrawable2(
               ResourceIds.PASSLOCK_CODE_IMAGE_CHECKED));
      } else {
         codeDot1.setImageDrawable(tm.getDrawable2(
               ResourceIds.PASSLOCK_CODE_IMAGE));
      }
      if (len > 1) {
         codeDot2.setImageDrawable(tm.getDrawable2(
               ResourceIds.PASSLOCK_CODE_IMAGE_CHECKED));
      } else {
         codeDot2.setImageDrawable(tm.getDrawable2(
               ResourceIds.PASSLOCK_CODE_IMAGE));
      }
      if (len > 2) {
         codeDot3.setImageDrawable(tm.getDrawable2(
               ResourceIds.PASSLOCK_CODE_IMAGE_CHECKED));
      } else {
         codeDot3.setImageDrawable(tm.getDrawable2(
               ResourceIds.PASSLOCK_CODE_IMAGE));
      }
      if (len > 3) {
         codeDot4.setImageDrawable(tm.getDrawable2(
               ResourceIds.PASSLOCK_CODE_IMAGE_CHECKED));
      } else {
         codeDot4.setImageDrawable(tm.getDrawable2(
               ResourceIds.PASSLOCK_CODE_IMAGE));
      }
      // At four or more characters the builder is cut to exactly four, so "12345" becomes "1234".
      // Input is then switched off through accepting before the code is handed on.
      if (len >= 4) {
         passcodeBuilder.setLength(4);
         accepting = false;
         onPasscodeEntered(passcodeBuilder.toString());
      }
   }

}// end of PassLockBaseActivity
