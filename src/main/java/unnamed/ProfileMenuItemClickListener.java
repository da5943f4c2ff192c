/*
 * Routes a tap in the profile photo menu to the activity by list position: 0 picks from the
 * gallery, 1 takes a photo, 2 deletes the profile image, and any other position does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class ProfileMenuItemClickListener implements AdapterView.OnItemClickListener {
    final ProfileMenuClickListener listener;

    ProfileMenuItemClickListener(ProfileMenuClickListener profilemenuclicklistener) {
        listener = profilemenuclicklistener;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        switch (i) {
        default:
            break;
        case 0:
            listener.activity.onPickGallery();
            break;
        case 1:
            listener.activity.onTakePhoto();
            break;
        case 2:
            listener.activity.deleteProfileImage();
            break;
        }
    }
}
