/*
 * Holds the avatar, icon and title views of one settings row, plus the adapter that created it.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class MoreSettingViewHolder {
    final MoreSettingAdapter adapter;
    ImageView avatar;
    ImageView icon;
    TextView title;

    MoreSettingViewHolder(MoreSettingAdapter moresettingadapter) {
        adapter = moresettingadapter;
    }
}
