/*
 * Parses the attachment into a LocationInfo whenever the attachment changes and displays that
 * location, or a localized location-failure text if nothing was parsed.
 */
package com.callenor.sos.db.model;

import com.callenor.sos.R;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.log.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationChatLog extends ChatLog {
	private LocationInfo location;

	public LocationChatLog() {
	}

	@Override
	public final void onAttachmentChanged() {
		super.onAttachmentChanged();
		if (!StringUtils.isBlank(getAttachment())) {
			try {
				JSONObject jsonObject = new JSONObject(getAttachment());
				location = new LocationInfo(jsonObject);
			} catch (JSONException e) {
				Logger.e(e);
			}
		}
	}

	@Override
	public final String getDisplayMessage() {
		return location == null ? GlobalApplication.getGlobalApplicationContext().getString(R.string.error_message_location_get_failed) : location.toDisplayString(false);
	}
}
