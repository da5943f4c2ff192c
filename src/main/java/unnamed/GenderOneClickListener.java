/*
 * Click handler for the male option: both branches leave isMale true, either unchecking the female
 * box or re-checking the male box, and the sex is saved only when the value changed.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.activity.setting.ProfileActivity;

public class GenderOneClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    
    public GenderOneClickListener(ProfileActivity profileactivity) {
        activity = profileactivity;
    }
    
    @Override
    public void onClick(View view) {
        // Captured before any change, so a tap on an already male profile saves nothing.
        boolean flag = activity.isMale;
        if (activity.maleCheck.isChecked()) {
            activity.isMale = true;
            activity.femaleCheck.setChecked(false);
        } else {
            // A tap that unchecked the male box is undone, so one of the two boxes stays checked.
            activity.isMale = true;
            activity.maleCheck.setChecked(true);
        }
        if (flag != activity.isMale)
            activity.saveSex();
    }
}
