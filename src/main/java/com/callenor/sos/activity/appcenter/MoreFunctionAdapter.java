/*
 * Supplies rows for a list of AppInfo entries: each row shows the app name, an icon loaded from a
 * URL and at most one badge. Rows are recycled through a MoreFunctionViewHolder kept as the view
 * tag. The view lookups and the optional theme text colour therefore run only when a row is first
 * inflated. The badge is chosen by checking the entry's new flag first, then whether its app id is
 * installed on the device or equals a fixed package name.
 */
package com.callenor.sos.activity.appcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.manager.ResourceIds;
import com.callenor.sos.manager.ThemeManager;
import com.callenor.sos.model.appinfo.AppInfo;
import com.callenor.sos.util.DrawProfileImage;
import com.callenor.sos.util.IntentManager;

import java.util.List;

import org.apache.commons.lang.StringUtils;

import unnamed.MoreFunctionViewHolder;

public final class MoreFunctionAdapter extends BaseAdapter {

	private final List<AppInfo> items;
	private final Context context;
	private int layoutId;
	private boolean useThemeFontColor;

	/**
	 * Entries whose app id equals this value never show the install badge, whether or not that
	 * package is installed.
	 */
	private final String kakaoPackageName = "com.kakao.style";

	public MoreFunctionAdapter(Context context, List<AppInfo> items, int layoutId, boolean useThemeFontColor) {
		super();
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
		this.useThemeFontColor = useThemeFontColor;
	}

	private AppInfo getItemAt(int position) {
		return this.items.get(position);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int method) {
		return getItemAt(method);
	}

	@Override
	public final long getItemId(int method) {
		return 0;
	}

	@Override
	public final View getView(int pos, View view, ViewGroup parent) {
		MoreFunctionViewHolder holder;

		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(layoutId, null);

			holder = new MoreFunctionViewHolder();

			holder.nameView = (TextView) view.findViewById(R.id.name);
			// Applied once per inflated row and kept by reused rows; that works because the flag
			// is set only by the constructor.
			if (useThemeFontColor)
				holder.nameView.setTextColor((ThemeManager.getInstance().getColorStateList(ResourceIds.MORE_FUNCTION_ITEM_FONT_COLOR)));
			holder.iconView = (ImageView) view.findViewById(R.id.icon);
			holder.installBadge = (ImageView) view.findViewById(R.id.install_badge);
			holder.newBadge = (ImageView) view.findViewById(R.id.new_badge);

			view.setTag(holder);
		} else {
			holder = (MoreFunctionViewHolder) view.getTag();
		}
		AppInfo info = getItemAt(pos);

		holder.nameView.setText(info.getName());

		// Runs on every bind, so a reused row always gets the icon of the entry it now shows.
		DrawProfileImage.loadImageByUrl(holder.iconView, info.getIconImageUrl(), "default");

		// The new badge takes precedence: a new entry hides the install badge whatever its install
		// state.
		if (info.isNew()) {
			holder.newBadge.setVisibility(View.VISIBLE);
			holder.installBadge.setVisibility(View.GONE);
		} else {
			// && binds tighter than ||, so this reads as (id non-empty and installed) or (id
			// equals the fixed package). A null or empty id fails the first half without an
			// install lookup and shows the install badge unless it matches the constant.
			if (!StringUtils.isEmpty(info.getAppId()) && IntentManager.isPackageInstalled(context, info.getAppId())
					|| kakaoPackageName.equals(info.getAppId())) {
				holder.newBadge.setVisibility(View.GONE);
				holder.installBadge.setVisibility(View.GONE);
			} else {
				holder.installBadge.setVisibility(View.VISIBLE);
				holder.newBadge.setVisibility(View.GONE);
			}
		}

		return view;
	}
}
