/*
 * Builds the displayed text of a vote chat log from its attachment. On each attachment change it
 * reads title, vote id and subtype, and sets the message to the bracketed title plus a phrase
 * picked by subtype. getDisplayMessage returns that message.
 */
package com.callenor.sos.db.model;

import com.callenor.sos.R;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.log.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteChatLog extends ChatLog {
	private String title;
	private String voteId;
	private int subtype;

	public VoteChatLog() {
	}

	@Override
	public final String getDisplayMessage() {
		return getMessage();
	}

	@Override
	public final void onAttachmentChanged() {
		super.onAttachmentChanged();

		// Without an attachment, only a blank message is replaced; a non-blank one is kept.
		if (getAttachment() == null) {
			if (StringUtils.isWhitespace(getMessage())) {
				setMessage(GlobalApplication.getGlobalApplicationContext().getString(R.string.error_message_unsupported_schedule_format));
				return;
			}
		} else {

			try {
				JSONObject jsonObject = new JSONObject(getAttachment());
				title = jsonObject.optString(Actions.title, "");
				voteId = jsonObject.optString(Actions.voteId, "");
				subtype = jsonObject.optInt(Actions.subtype, 0);

				String msg = "";

				// Subtypes 1 to 4 each pick their own localized phrase. Any other value leaves msg
				// empty, so the message becomes just "[title] ".
				switch (subtype) {
				case 1:
					msg = GlobalApplication.getGlobalApplicationContext().getString(R.string.message_vote_create);
					break;
				case 2:
					msg = GlobalApplication.getGlobalApplicationContext().getString(R.string.message_vote_modify);
					break;
				case 3:
					msg = GlobalApplication.getGlobalApplicationContext().getString(R.string.message_vote_delete);
					break;
				case 4:
					msg = GlobalApplication.getGlobalApplicationContext().getString(R.string.message_vote_deadline_close);
					break;
				}

				setMessage("[" + title + "] " + msg);
			} catch (JSONException e) {
				Logger.e(e);
			}
		}
	}
}
