/*
 * Image load callback for the settings list. Once the activity reports it is ready, it takes the
 * drawable now shown in the loaded view and puts a new profile entry with that drawable in place
 * of the first item. The boolean argument is not read.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.callenor.sos.activity.setting.MoreSettingActivity;
import com.callenor.sos.activity.setting.MoreSettingItem;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.image.ImageLoadCallback;

class MoreSettingPhotoListener implements ImageLoadCallback {
    final MoreSettingAdapter adapter;

    MoreSettingPhotoListener(MoreSettingAdapter adapter1) {
        adapter = adapter1;
    }

    @Override
    public void onImageLoaded(ImageView imageview, boolean flag) {
        // the first entry of the settings list is the profile item
        if (MoreSettingActivity.isReady(adapter.activity)) {
            Drawable drawable = imageview.getDrawable();
            MoreSettingActivity.getItems(adapter.activity).set(0, new MoreSettingItem(adapter.activity.getString(0x7f0900de), drawable, Actions.profile));
        }
    }
}
