/*
 * Click handler for the female option: both branches leave isMale false, either unchecking the
 * male box or re-checking the female box, and the sex is saved only when the value changed.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.activity.setting.ProfileActivity;

public class GenderTwoClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    
    public GenderTwoClickListener(ProfileActivity profileactivity) {
        activity = profileactivity;
    }
    
    @Override
    public void onClick(View view) {
        // Captured before any change, so a tap on an already female profile saves nothing.
        boolean flag = activity.isMale;
        if (activity.femaleCheck.isChecked()) {
            activity.isMale = false;
            activity.maleCheck.setChecked(false);
        } else {
            // A tap that unchecked the female box is undone, so one of the two boxes stays
            // checked.
            activity.isMale = false;
            activity.femaleCheck.setChecked(true);
        }
        if (flag != activity.isMale)
            activity.saveSex();
    }
}
