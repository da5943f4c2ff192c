/*
 * Reads one app listing out of a JSON object and exposes its id, name, icon URL and new flag
 * through getters.
 */
package com.callenor.sos.model.appinfo;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfo {

	String appId;
	String name;
	String description;
	String category;
	String minVersion;
	String marketUrl;
	boolean isNew;
	String iconImageUrl;

	public AppInfo(final JSONObject json) {
		// The four getString keys are required; a missing one throws JSONException, which is
		// logged, and every field assigned after it keeps its default of null, or false for isNew.
		try {
			this.appId = json.getString(Actions.appId);
			this.name = json.getString(Actions.name);
			this.minVersion = json.optString(Actions.minVersion, "4.0");
			this.marketUrl = json.getString(Actions.marketUrl);
			this.iconImageUrl = json.getString(Actions.iconImageUrl);

			this.isNew = json.optBoolean(Actions.isNew, false);

			this.description = json.optString(Actions.description, "");
			this.category = json.optString(Actions.category, "");
		} catch (JSONException e) {
			Logger.e(e);
		}
	}

	public String getIconImageUrl() {
		return iconImageUrl;
	}

	public String getAppId() {
		return appId;
	}

	public boolean isNew() {
		return isNew;
	}

	public String getName() {
		return name;
	}

}
