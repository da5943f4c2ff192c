/*
 * Background task that reverse-geocodes the last known global coordinates, in English, through
 * GoogleMapActivity.getJSONAddress. It stores the first readable formatted address in
 * GlobalApplication.mMyAddress and in local preferences.
 */
package unnamed;

import com.callenor.sos.activity.maps.google.GoogleMapActivity;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.TraceableCallable;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GeocodeAddressTask extends TraceableCallable {

	/**
	 * search location address from Google map via GPS info
	 */
	public Boolean lookUpAddress() {
		try {
			String resultString = GoogleMapActivity.getJSONAddress(GlobalApplication.last_latitude, GlobalApplication.last_longitude, "en");
			Logger.w("googleMap search result ==> " + resultString);
			JSONArray jsonAddress = new JSONObject(resultString).getJSONArray("results");
			// Uses the first result whose formatted_address can be read and then breaks; entries
			// that throw are skipped, so if result 0 lacks the key, result 1 is used.
			for (int index = 0; index < jsonAddress.length(); ++index) {
				try {
					String retAddress = jsonAddress.getJSONObject(index).getString("formatted_address");
					// Storing happens only for a changed, non-blank address, so repeated lookups
					// of the same place do not rewrite the preference.
					if (!StringUtils.isWhitespace(retAddress) && !StringUtils.equals(retAddress, GlobalApplication.mMyAddress)) {
						GlobalApplication.mMyAddress = retAddress;
						LocalUser.getSharedInstance().getPreferences().setString("SOS_address", GlobalApplication.mMyAddress);
					}
					break;
				} catch (Exception ex) {
					continue;
				}
			}
		} catch (Exception e) {
			Logger.w(e);
		}
		// Returns true even when the request or parsing failed; such failures are only logged.
		return true;
	}

	@Override
	public Object call() {
		return lookUpAddress();
	}
}
