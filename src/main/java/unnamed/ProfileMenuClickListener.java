/*
 * Opens the profile photo menu: it builds a list adapter whose entries are tagged 0, 1 and
 * optionally 2 and shows it in a list dialog. Taps in that dialog go to
 * ProfileMenuItemClickListener, which picks from the gallery, takes a photo or deletes the image.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.activity.setting.ProfileActivity;
import com.callenor.sos.util.ListDialogFragment;
import com.callenor.sos.widget.ContextArrayAdapter;

import org.apache.commons.lang.StringUtils;

public class ProfileMenuClickListener implements android.view.View.OnClickListener {
    final ProfileActivity activity;

    public ProfileMenuClickListener(ProfileActivity profileactivity) {
        activity = profileactivity;
    }

    @Override
    public void onClick(View view) {
        ContextArrayAdapter contextarrayadapter = new ContextArrayAdapter(activity, 0x7f030014);
        contextarrayadapter.add(new com.callenor.sos.widget.ContextArrayAdapter.MenuItem(activity.getString(0x7f0900bb), Integer.valueOf(0), null));
        contextarrayadapter.add(new com.callenor.sos.widget.ContextArrayAdapter.MenuItem(activity.getString(0x7f090071), Integer.valueOf(1), null));
        // the delete entry is only offered when a profile image exists
        if (!StringUtils.isBlank(ProfileActivity.getUser(activity).getProfileImageUrlOrTemp()))
            contextarrayadapter.add(new com.callenor.sos.widget.ContextArrayAdapter.MenuItem(activity.getString(0x7f090070), Integer.valueOf(2), null));
        // ProfileMenuItemClickListener switches on the tapped position, not on the tag, so the
        // order of the adds above must match its cases 0, 1 and 2. The optional delete entry has
        // to stay last to keep position 2.
        ListDialogFragment.show(activity, 0x7f0900d0, contextarrayadapter, new ProfileMenuItemClickListener(this));
    }
}
