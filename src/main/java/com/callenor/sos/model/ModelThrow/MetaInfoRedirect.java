/*
 * Builds a message payload from a meta-info JSON parameter. The constructor joins the app name and
 * msg parameter into display text, parses the metainfo array into per-platform action infos, and
 * passes both to MessageUtil as one text item plus one app-launch button. Any JSONException in
 * this path becomes a bare RedirectThrow with kind UNKNOWN.
 */
package com.callenor.sos.model.ModelThrow;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.QueryParams;
import com.callenor.sos.model.ModelThrow.message.Action;
import com.callenor.sos.model.ModelThrow.message.ActionInfo;
import com.callenor.sos.model.ModelThrow.message.LinkTemplateItem;
import com.callenor.sos.model.ModelThrow.message.Message2;
import com.callenor.sos.model.ModelThrow.message.MessageUtil;
import com.callenor.sos.model.ModelThrow.message.OsType;
import com.callenor.sos.model.ModelThrow.message.ConnectionResult2;
import com.callenor.sos.util.JsonUtils;

import java.util.Arrays;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetaInfoRedirect extends BaseRedirect {

	private Message2 payload = null;
	private String message = null;

	public MetaInfoRedirect(final QueryParams params) throws RedirectThrow {
		super(params);

		String msg = StringUtils.defaultString(getParams().getParameter(Actions.msg), "");

		message = "";
		// For example, app name "Foo" and msg "hi" give "[Foo]\nhi". With no app name the text
		// begins with the newline, and with neither the text is "".
		if (!StringUtils.isEmpty(getAppName())) message += "[" + getAppName() + "]";
		if (!StringUtils.isEmpty(msg)) message += "\n" + msg;

		try {
			// The parameter holds a JSON object whose own metainfo key is the array. A missing
			// parameter defaults to "", which JSONObject rejects with JSONException, so the
			// request fails as UNKNOWN.
			final JSONObject list = new JSONObject(StringUtils.defaultString(getParams().getParameter(Actions.metainfo)));
			final JSONArray metainfo = list.getJSONArray(Actions.metainfo);
			payload = buildFromMetaInfo(getAppName(), getAppId(), getAppVer(), message, metainfo);
		} catch (JSONException e) {
			throw new RedirectThrow();
		}
	}

	/**
	 * Static, so it can be called without a request. Entries keep their array order, and an empty
	 * array gives a button whose app action has no action infos.
	 */
	public static Message2 buildFromMetaInfo(String appName, String appId, String appVer, String message, JSONArray metaInfo) throws RedirectThrow, JSONException {
		final ActionInfo[] actionInfos = new ActionInfo[metaInfo.length()];

		for (int i = 0; i < metaInfo.length(); i++) {
			JSONObject actionInfo = metaInfo.getJSONObject(i);
			if (actionInfo == null) throw new RedirectThrow();

			// Each os defaults to "android" when absent. The device type, install URL and execute
			// URL default to null, and none of them is checked here.
			actionInfos[i] = ActionInfo.create(
					OsType.fromValue(JsonUtils.getString(actionInfo, Actions.os, "android")),
					JsonUtils.getString(actionInfo, Actions.devicetype, null),
					JsonUtils.getString(actionInfo, Actions.installurl, null),
					JsonUtils.getString(actionInfo, Actions.executeurl, null));
		}

		return MessageUtil.createMessage(
				appName, appId, appVer,
				Arrays.asList(
						LinkTemplateItem.createText(ConnectionResult2.BOTH, message),
						LinkTemplateItem.createButton(ConnectionResult2.BOTH, null, null, Action.createApp(actionInfos))
				));
	}
}
