/*
 * Shared click handler for the passlock keypad: each digit key appends its digit to the activity's
 * passcode builder, and the back key removes the last digit. After every accepted click the code
 * dots are redrawn. Keys are matched by object identity against the activity's button getters, in
 * order from 0 to 9 and then back.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.activity.passlock.PassLockBaseActivity;

public final class PassLockPadClickListener
    implements android.view.View.OnClickListener
{

    public PassLockPadClickListener(PassLockBaseActivity passlockbaseactivity)
    {
        activity = passlockbaseactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // While accepting is false, clicks are dropped, including the dot refresh;
        // PassLockUnlockRunnable sets it back to true.
        if (activity.accepting)
        {
            // The comparison is by reference, so a click counts only if it comes from the exact
            // button instance the activity returns.
            if (view == PassLockBaseActivity.getKey0Button(activity))
            {
                PassLockBaseActivity.getPasscodeBuilder(activity).append("0");
            } else
            if (view == PassLockBaseActivity.getKey1Button(activity))
            {
                PassLockBaseActivity.getPasscodeBuilder(activity).append("1");
            } else
            if (view == PassLockBaseActivity.getKey2Button(activity))
            {
                PassLockBaseActivity.getPasscodeBuilder(activity).append("2");
            } else
            if (view == PassLockBaseActivity.getKey3Button(activity))
            {
                PassLockBaseActivity.getPasscodeBuilder(activity).append("3");
            } else
            if (view == PassLockBaseActivity.getKey4Button(activity))
            {
                PassLockBaseActivity.getPasscodeBuilder(activity).append("4");
            } else
            if (view == PassLockBaseActivity.getKey5Button(activity))
            {
                PassLockBaseActivity.getPasscodeBuilder(activity).append("5");
            } else
            if (view == PassLockBaseActivity.getKey6Button(activity))
            {
                PassLockBaseActivity.getPasscodeBuilder(activity).append("6");
            } else
            if (view == PassLockBaseActivity.getKey7Button(activity))
            {
                PassLockBaseActivity.getPasscodeBuilder(activity).append("7");
            } else
            if (view == PassLockBaseActivity.getKey8Button(activity))
            {
                PassLockBaseActivity.getPasscodeBuilder(activity).append("8");
            } else
            if (view == PassLockBaseActivity.getKey9Button(activity))
            {
                PassLockBaseActivity.getPasscodeBuilder(activity).append("9");
            } else
            if (view == PassLockBaseActivity.getBackButton(activity) && PassLockBaseActivity.getPasscodeBuilder(activity).length() > 0)
            {
                // The length check makes back on an empty code do nothing, so deleteCharAt never
                // gets index -1. Example: "123" becomes "12"; deleteCharAt edits the builder in
                // place and returns it, so the setter stores the same object.
                PassLockBaseActivity.setPasscodeBuilder(activity, PassLockBaseActivity.getPasscodeBuilder(activity).deleteCharAt(PassLockBaseActivity.getPasscodeBuilder(activity).length() - 1));
            }
            // Runs for every click while accepting is true, even on a view that matched no key.
            activity.updateCodeDots();
        }
    }

    final PassLockBaseActivity activity;
}
