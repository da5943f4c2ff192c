package unnamed;

import android.content.Intent;
import android.view.View;

import com.callenor.sos.activity.authenticator.CountryCodesListActivity;
import com.callenor.sos.activity.authenticator.VerificationPhoneFragment;

public class CountryCodeClickListener implements View.OnClickListener {
	
	final VerificationPhoneFragment	fragment;

	public CountryCodeClickListener(VerificationPhoneFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public void onClick(View view) {
		Intent countryCodesIntent = new Intent(fragment.getActivity(), CountryCodesListActivity.class);
		// The list is started through the fragment with request code 100, so the chosen result
		// comes back to that fragment's onActivityResult under the same code.
		fragment.startActivityForResult(countryCodesIntent, 100);
    }
}
