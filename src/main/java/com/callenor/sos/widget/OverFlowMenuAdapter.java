/*
 * Adapter for a grid menu of OverFlowMenuItem cells. Through the DividedAdapter calls createFiller
 * and addFiller, the grid can append placeholder items, which getView draws with title and icon
 * hidden, so the last row can be filled out. Each new cell is inflated and themed once, with its
 * views cached in a ListItemHolder tag. Every call then binds the item at the position.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.manager.ResourceIds;
import com.callenor.sos.manager.ThemeManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListItemHolder;

public class OverFlowMenuAdapter extends BaseAdapter implements ExpandableHeightGridView.DividedAdapter
{
	private List<OverFlowMenuItem>	items	= new ArrayList<OverFlowMenuItem>();
	/**
	 * Taken from the first parent that needs a new cell and reused after that.
	 */
	private Context					context;

	public OverFlowMenuItem getMenuItem(final int index)
	{
		return items.get(index);
	}

	@Override
	public Object createFiller()
	{
		return newPlaceholderItem();
	}

	public void addItem(final OverFlowMenuItem item)
	{
		synchronized (items) {
			items.add(item);
		}
	}

	@Override
	public void addFiller(final Object filler)
	{
		addItem((OverFlowMenuItem) filler);
	}

	/**
	 * The fixed icon id marks the item as filler; getView compares against the same value, so both
	 * must change together.
	 */
	public OverFlowMenuItem newPlaceholderItem()
	{
		// empty cell that fills up the last grid row
		return new OverFlowMenuItem(2131231856, 0, null);
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(final int i)
	{
		return getMenuItem(i);
	}

	@Override
	public long getItemId(final int i)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		final ListItemHolder h;
		if (convertView == null) {
			if (context == null) {
				context = parent.getContext();
			}
			final LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.chatroom_grid_menu_item, null);
			h = new ListItemHolder((byte) 0);
			h.title = (TextView) convertView.findViewById(R.id.title);
			h.icon = (ImageView) convertView.findViewById(R.id.icon);
			final ThemeManager tm = ThemeManager.getInstance();
			boolean setSelector = true;
			// When a theme is applied but has no grid button background, a state list is built
			// from a darkened copy of the theme's default list item background. Pressed shows the
			// dark list color and idle shows the darkened drawable.
			if (tm.isThemeApplied() && !tm.hasDrawable(ResourceIds.CHATROOM_GRID_MENU_BUTTON_BG)) {
				final Drawable bg = tm.getDrawable2(ResourceIds.GENERAL_DEFAULT_LIST_ITEM_BG);
				Drawable light = null;
				if (bg instanceof StateListDrawable) {
					light = ThemeManager.darkenColorDrawable(bg);
				}
				if (light != null) {
					final StateListDrawable stateListDrawable = new StateListDrawable();
					stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(context.getResources().getColor(R.color.list_item_dark_background)));
					// StateListDrawable takes the first matching entry, so pressed must come
					// first; a focused cell that is not pressed matches neither entry.
					stateListDrawable.addState(new int[] { -android.R.attr.state_focused, -android.R.attr.state_pressed }, light);
					APICompatibility.getInstance().setBackground(convertView, stateListDrawable);
					setSelector = false;
				}
			}

			h.title.setTextColor(tm.getColorStateList(ResourceIds.CHATROOM_GRID_MENU_FONT_COLOR));
			// Also used when darkenColorDrawable returns null or the default background is not a
			// StateListDrawable.
			if (setSelector) {
				APICompatibility.getInstance().setBackground(convertView, tm.getDrawable2(ResourceIds.CHATROOM_GRID_MENU_BUTTON_BG));
			}
			final int dividerColor = tm.getColor2(ResourceIds.CHATROOM_GRID_MENU_BUTTON_DIVIDER_COLOR.getResourceName());
			convertView.findViewById(R.id.left_divider).setBackgroundColor(dividerColor);
			convertView.findViewById(R.id.top_divider).setBackgroundColor(dividerColor);
			convertView.setTag(h);
		}
		else {
			h = (ListItemHolder) convertView.getTag();
		}

		final OverFlowMenuItem item = getMenuItem(position);
		// Placeholders stay INVISIBLE, not GONE, so they keep their grid space; a recycled view is
		// made visible again for real items.
		if (item.iconId == 2131231856) {
			h.title.setVisibility(View.INVISIBLE);
			h.icon.setVisibility(View.INVISIBLE);
		}
		else {
			h.title.setVisibility(View.VISIBLE);
			h.icon.setVisibility(View.VISIBLE);
			h.title.setText(item.titleId);
			h.icon.setImageDrawable(item.getBackgroundDrawable());
		}
		return convertView;
	}
}
