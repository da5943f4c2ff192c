/*
 * Each row gets its own listener holding that row's item; the adapter gives access to the activity
 * that returns the result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.callenor.sos.activity.authenticator.CountryListAdapter;
import com.callenor.sos.util.CountryCodeItem;

/**
 * A country was picked: its ISO code goes back to the phone step as the extra "country".
 */
public class CountryItemClickListener implements View.OnClickListener {
	final CountryListAdapter adapter;
	private final CountryCodeItem item;

	public CountryItemClickListener(CountryListAdapter adapter, CountryCodeItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		// CountryCodeList keeps the ISO code as the first search key.
		data.putExtra("country", item.searchKeys[0]);
		// The result must be set before finish, or the calling screen gets nothing in
		// onActivityResult.
		adapter.activity.setResult(Activity.RESULT_OK, data);
		adapter.activity.finish();
	}
}
