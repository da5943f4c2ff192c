/*
 * List adapter for the more-settings menu: it exposes the given list of MoreSettingItem objects
 * and builds each row from an inflated layout. Rows are recycled through a MoreSettingViewHolder
 * kept as the view's tag, so inflation, theming and view lookups happen only for new rows. For
 * each position it sets visibility, the icon or profile image, the title and the selection marker,
 * taking backgrounds and colours from ThemeManager.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenor.sos.activity.setting.MoreSettingActivity;
import com.callenor.sos.activity.setting.MoreSettingItem;
import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.ResourceIds;
import com.callenor.sos.manager.ThemeManager;
import com.callenor.sos.util.DrawProfileImage;

import java.util.List;

public final class MoreSettingAdapter extends BaseAdapter
{

    public MoreSettingAdapter(MoreSettingActivity moresettingactivity, Context context1, List<MoreSettingItem> list)
    {
        activity = moresettingactivity;
        context = context1;
        items = list;
    }

    /**
     * No bounds check: a position outside 0..size-1 throws IndexOutOfBoundsException from the
     * list.
     */
    private MoreSettingItem getItemAt(int i)
    {
        return items.get(i);
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return getItemAt(i);
    }

    @Override
    public final long getItemId(int i)
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        MoreSettingViewHolder moresettingviewholder;
        // The theme background and text colour are applied only when a row is first created;
        // recycled rows keep what they already have.
        if (view == null)
        {
            view = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(2130903089, null);
            APICompatibility.getInstance().setBackground(view.findViewById(2131231434), ThemeManager.getInstance().getDrawable2(ResourceIds.MORE_FUNCTION_ITEM_BG));
            moresettingviewholder = new MoreSettingViewHolder(this);
            moresettingviewholder.title = (TextView)view.findViewById(2131231435);
            moresettingviewholder.title.setTextColor(ThemeManager.getInstance().getColorStateList(ResourceIds.MORE_FUNCTION_ITEM_FONT_COLOR));
            moresettingviewholder.icon = (ImageView)view.findViewById(2131230807);
            moresettingviewholder.avatar = (ImageView)view.findViewById(2131230809);
            view.setTag(moresettingviewholder);
        } else
        {
            // A recycled row must have been built by this adapter, or the tag cast fails.
            moresettingviewholder = (MoreSettingViewHolder)view.getTag();
        }
        MoreSettingItem moresettingitem = getItemAt(i);
        // An item whose action equals Actions.empty becomes a blank spacer: INVISIBLE (4) hides
        // the views but keeps their space.
        if (moresettingitem.action.equals(Actions.empty))
        {
            moresettingviewholder.title.setVisibility(4);
            moresettingviewholder.icon.setVisibility(4);
            moresettingviewholder.avatar.setVisibility(4);
        } else
        {
            // Visibility must be reset to VISIBLE (0) because a recycled row may previously have
            // been a spacer.
            moresettingviewholder.title.setVisibility(0);
            moresettingviewholder.icon.setVisibility(0);
            moresettingviewholder.avatar.setVisibility(0);
        }
        // the first row without its own icon shows the user's profile image
        if (i == 0 && ((MoreSettingItem)MoreSettingActivity.getItems(activity).get(0)).getIcon() == null)
        {
            // The condition reads item 0 of the activity's getItems list, not this adapter's items
            // field.
            moresettingviewholder.icon.setBackgroundResource(2130837569);
            DrawProfileImage.loadMemberProfileImage(moresettingviewholder.icon, LocalUser.getSharedInstance().getFriend(), new MoreSettingPhotoListener(this));
            if (ThemeManager.getInstance().isThemeApplied())
            {
                // With a theme applied, the placeholder background set above is removed again.
                APICompatibility.getInstance().setBackground(moresettingviewholder.icon, null);
            }
        } else
        {
            // A recycled former first row gets its drawable replaced here, since setImageDrawable
            // overwrites the profile image.
            moresettingviewholder.icon.setImageDrawable(moresettingitem.getIcon());
        }
        moresettingviewholder.title.setText(moresettingitem.getTitle());
        // This runs last, so it overrides the avatar visibility set above for every row: VISIBLE
        // for a selected item, GONE (8) otherwise, even on a spacer.
        if (MoreSettingItem.isSelected(items.get(i)))
        {
            moresettingviewholder.avatar.setVisibility(0);
        } else
        {
            moresettingviewholder.avatar.setVisibility(8);
        }
        return view;
    }

    final MoreSettingActivity activity;
    private final Context context;
    private final List<MoreSettingItem> items;
}
