/*
 * On click, shows a confirmation dialog built from string resources. Its positive button hands
 * over to LogoutConfirmListener, and its negative button has no listener.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.activity.setting.ProfileActivity;
import com.callenor.sos.util.MyAlertDialog;

public class LogoutClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    
    public LogoutClickListener(ProfileActivity profileactivity) {
        activity = profileactivity;
    }
    
    @Override
    public void onClick(View view) {
        MyAlertDialog builder = new MyAlertDialog(activity);
        builder.setMessage(0x7f090064).setPositiveButton(0x7f090080, new LogoutConfirmListener(this)).setNegativeButton(0x7f090082, null);
        builder.show();
    }
}
