package com.callenor.sos.activity.authenticator;

import android.view.View;
import android.widget.TextView;

import com.callenor.sos.R;

public final class CountryListAdapter$TagGrpItem {
	public TextView titleView;
	final CountryListAdapter adapter;
	public CountryListAdapter$TagGrpItem(CountryListAdapter adapter, View paramView) {
		this.adapter = adapter;
		this.titleView = ((TextView) paramView.findViewById(R.id.month_title));
	}
}
