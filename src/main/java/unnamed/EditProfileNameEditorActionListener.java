/*
 * Editor-action listener for the profile-name field: it saves the name when the done action or an
 * Enter key event arrives, and reports those as handled.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.callenor.sos.activity.setting.EditProfileNameActivity;

public class EditProfileNameEditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{

    public EditProfileNameEditorActionListener(EditProfileNameActivity editprofilenameactivity)
    {
        activity = editprofilenameactivity;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        // IME action "done" (6) or the Enter key (66)
        if (i != 6)
        {
            // Other IME actions can arrive without a key event; returning false leaves them to the
            // default handling.
            if (keyevent == null)
            {
                return false;
            }
            if (keyevent.getKeyCode() != 66)
            {
                return false;
            }
        }
        EditProfileNameActivity.saveName(activity);
        // Returning true consumes the event, so no default action also runs.
        return true;
    }

    final EditProfileNameActivity activity;
}
