/*
 * Shows a searchable country code picker in an ExpandableListWidget sized to a fraction of the
 * screen. It builds one group labelled "Major" holding a fixed set of countries, while the search
 * box filters the full country list. Lifecycle events are forwarded to the widget. Resume resets
 * it and records a tracking page, pause hides the keyboard, destroy detaches it and configuration
 * changes pass through.
 */
package com.callenor.sos.activity.authenticator;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.callenor.sos.R;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.TrackingManager;
import com.callenor.sos.model.LabelItem;
import com.callenor.sos.util.CountryCodeException;
import com.callenor.sos.util.CountryCodeItem;
import com.callenor.sos.util.CountryCodeList;
import com.callenor.sos.util.DimenConfig;
import com.callenor.sos.widget.ExpandableListWidget;

import java.util.ArrayList;

public class CountryCodesListActivity extends Activity {
	ExpandableListWidget listWidget;
	private ArrayList<LabelItem> majorGroups = new ArrayList<LabelItem>();
	private ArrayList<ArrayList<CountryCodeItem>> groupedCountries = new ArrayList<ArrayList<CountryCodeItem>>();
	private ArrayList<CountryCodeItem> allCountries = new ArrayList<CountryCodeItem>();

	@Override
	public void onConfigurationChanged(Configuration para) {
		super.onConfigurationChanged(para);
		// listWidget is assigned in onCreate, so this relies on onCreate having completed.
		listWidget.onConfigurationChanged(para);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.country_codes_list_view);

		allCountries.addAll(CountryCodeList.getCountryList());

		ArrayList<CountryCodeItem> major = new ArrayList<CountryCodeItem>();

		// The lookups run in order inside one try. If one throws, the error is logged and major
		// keeps only the countries added before it; a failure at "JP" leaves CN, HK and KR.
		try {
			major.add(CountryCodeList.getCountryItem("CN"));
			major.add(CountryCodeList.getCountryItem("HK"));
			major.add(CountryCodeList.getCountryItem("KR"));
			major.add(CountryCodeList.getCountryItem("JP"));
			major.add(CountryCodeList.getCountryItem("US"));
			major.add(CountryCodeList.getCountryItem("CA"));
			major.add(CountryCodeList.getCountryItem("PH"));
			major.add(CountryCodeList.getCountryItem("ID"));
			major.add(CountryCodeList.getCountryItem("VN"));
			major.add(CountryCodeList.getCountryItem("BR"));
			major.add(CountryCodeList.getCountryItem("SA"));
			major.add(CountryCodeList.getCountryItem("GB"));
			major.add(CountryCodeList.getCountryItem("AU"));
			major.add(CountryCodeList.getCountryItem("DE"));
		} catch (CountryCodeException e) {
			Logger.e(e);
		}

		majorGroups.add(new LabelItem("Major"));

		// groupedCountries and majorGroups are parallel lists: index 0 of each forms the "Major"
		// group, so a new group needs entries at the same index in both.
		groupedCountries.add(0, major);

		listWidget = (ExpandableListWidget) findViewById(R.id.country_codes_list);

		listWidget.setSearchBoxOptions(true, R.layout.country_codes_list_date_view, false);

		listWidget.attachActivityWithIds(this, true, 2131361794, 2131361795);
		// Search filters the full country list, not only the major group.
		listWidget.setFilterSource(allCountries);
		listWidget.setSearchViewHint(R.string.country_search_hint);

		// Width and height are screen fractions truncated by the int casts; on a 1080×1920 screen
		// this gives 864×1344 pixels.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (0.8 * DimenConfig.getScreenWidth()),
				(int) (0.7 * DimenConfig.getScreenHeight()));

		listWidget.setLayoutParams(lp);

		CountryListAdapter adapter = new CountryListAdapter(this, this, majorGroups, groupedCountries);

		adapter.updateItems(allCountries);

		listWidget.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		listWidget.detachActivity();
	}

	@Override
	protected void onPause() {
		super.onPause();
		listWidget.hideKeyboard();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, not only the first, so the widget is reset each time the screen
		// comes back.
		listWidget.reset();
		TrackingManager.getInstance().pushPage("J002");
	}

}
