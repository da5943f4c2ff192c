package com.callenor.sos.activity.authenticator;

import android.view.View;
import android.widget.TextView;

import com.callenor.sos.R;

public final class CountryListAdapter$TagItem {
	public TextView nameView;
	public TextView codeView;
	final CountryListAdapter adapter;
	public CountryListAdapter$TagItem(CountryListAdapter adapter, View paramView) {
		this.adapter = adapter;
		this.nameView = ((TextView) paramView.findViewById(R.id.diary_text));
		this.codeView = ((TextView) paramView.findViewById(R.id.diary_created_at));
	}
}
