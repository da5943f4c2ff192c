/*
 * Wraps one SOS history record and the friend it refers to, which may be null, as an item in the
 * expandable list. The label, reading, name and id come from the friend when it is present.
 * Without a friend, the reading falls back to the record's "msg" and then its "userId".
 */
package com.callenor.sos.activity.chat;

import com.callenor.sos.db.model.Friend;
import com.callenor.sos.widget.ExpandableItem;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SosItem implements ExpandableItem {

	private String cachedKey;
	public Friend friend;
	public JSONObject data;

	public SosItem(Friend friend, JSONObject data) {
		this.friend = friend;
		this.data = data;
	}

	@Override
	public String getLabel() {
		// The label is the reading followed by the phone number's digits only, so "Ann" with "+1
		// (555) 010" gives "Ann1555010". It is cached after the first call. Without a friend it
		// returns null and caches nothing.
		if (cachedKey == null) {
			if (this.friend != null) {
				String key = friend.getRawPhoneNumber();
				if (!StringUtils.isWhitespace(key)) {
					key = key.replaceAll("[^0-9]", "");
				} else {
					key = null;
				}
				this.cachedKey = getReading() + key;
			} else {
				return null;
			}
		}
		return cachedKey;
	}

	@Override
	public long getId() {
		return this.friend == null ? 0 : this.friend.getId();
	}

	@Override
	public String getReading() {
		String key = "";
		if (this.friend != null) {
			key = this.friend.getName();
		} else {
			try {
				key = data.getString("msg");
			} catch (JSONException e) {
			}
			if (StringUtils.isWhitespace(key)) {
				try {
					key = String.valueOf(data.getLong("userId"));
				} catch (JSONException e) {
				}
			}
		}
		return key;
	}

	@Override
	public String getName() {
		return friend != null ? this.friend.getSearchKey() : "";
	}

	/**
	 * Returns 0 when the record has no numeric "time".
	 */
	public long getTime() {
		long r = 0;
		try {
			r = data.getLong("time");
		} catch (JSONException e) {
		}
		return r;
	}

}
