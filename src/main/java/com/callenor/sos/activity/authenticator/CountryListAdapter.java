/*
 * Binds the country picker's expandable list: group rows show a LabelItem's reading, child rows a
 * country's name and ISO code. groups and children come from ExpandableListAdapter, with
 * children.get(g) holding the list for group g. Each bound child row gets a
 * CountryItemClickListener for its country, built with this adapter, whose activity field leads
 * back to the hosting CountryCodesListActivity.
 */
package com.callenor.sos.activity.authenticator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.callenor.sos.R;
import com.callenor.sos.model.LabelItem;
import com.callenor.sos.util.CountryCodeItem;
import com.callenor.sos.widget.ExpandableListAdapter;

import java.util.List;

import unnamed.CountryItemClickListener;

import android.widget.TextView;
public final class CountryListAdapter extends ExpandableListAdapter  {
	public final CountryCodesListActivity activity;
	/**
	 * paramFragment is kept as activity and the rest goes to the superclass;
	 * CountryCodesListActivity passes majorGroups and groupedCountries as the two lists, in that
	 * order.
	 */
	public CountryListAdapter(CountryCodesListActivity paramFragment,
			Context paramContext, List paramList1,
			List paramList2) {
		super(paramContext, paramList1, paramList2);
		this.activity = paramFragment;
	}


	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
	{
		TagItem localTagItem = null;

		if (paramView == null) {
			paramView = this.inflater.inflate(R.layout.country_list_item_view, paramViewGroup, false);

			localTagItem = new TagItem(this, paramView);

		}else{
			localTagItem = (TagItem)paramView.getTag();
		}


		// Assumes every child is a CountryCodeItem; a group or child position outside the lists
		// throws.
		final CountryCodeItem countryItem = (CountryCodeItem) ((List) children.get(groupPosition)).get(childPosition);

		localTagItem.nameView.setText(countryItem.getName());
		localTagItem.codeView.setText(countryItem.isoCode);


		// A new listener on every bind, so a recycled row always selects the country it now shows,
		// not the one it was first built for.
		View.OnClickListener listener = new CountryItemClickListener(this, countryItem);
		paramView.setOnClickListener(listener);
		paramView.setTag(localTagItem);
		return paramView;

	}

	@Override
	public final View getGroupView(int childPosition, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
	{
		TagGrpItem localTagItem = null;

		if (paramView == null) {
			paramView = this.inflater.inflate(R.layout.month_section_view, paramViewGroup, false);

			localTagItem = new TagGrpItem(this, paramView);

		}else{
			localTagItem = (TagGrpItem)paramView.getTag();
		}

		// The position argument, though named childPosition, indexes groups.
		LabelItem groupItem = (LabelItem) groups.get(childPosition);

		localTagItem.titleView.setText(groupItem.getReading());
		paramView.setTag(localTagItem);

		return paramView;

	}

    /**
     * Caches a child row's two text views: the name goes into R.id.diary_text and the ISO code
     * into R.id.diary_created_at.
     */
    public static final class TagItem {
    	public TextView nameView;
    	public TextView codeView;
    	final CountryListAdapter adapter;
    	public TagItem(CountryListAdapter adapter, View paramView) {
    		this.adapter = adapter;
    		this.nameView = ((TextView) paramView.findViewById(R.id.diary_text));
    		this.codeView = ((TextView) paramView.findViewById(R.id.diary_created_at));
    	}
    }

    /**
     * Caches the group row's title view, R.id.month_title.
     */
    public static final class TagGrpItem {
    	public TextView titleView;
    	final CountryListAdapter adapter;
    	public TagGrpItem(CountryListAdapter adapter, View paramView) {
    		this.adapter = adapter;
    		this.titleView = ((TextView) paramView.findViewById(R.id.month_title));
    	}
    }
}
