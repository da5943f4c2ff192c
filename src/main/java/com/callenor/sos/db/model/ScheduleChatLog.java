/*
 * Builds the displayed text of a schedule chat log from its attachment. On each attachment change,
 * the JSON is read into event time, alarm time, title, id and subtype. The message then becomes
 * the bracketed title followed by a localized phrase chosen by subtype, and getDisplayMessage
 * simply returns that message.
 */
package com.callenor.sos.db.model;

import android.text.format.DateUtils;

import com.callenor.sos.R;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.log.Logger;

import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleChatLog extends ChatLog {
	private Date eventTime;
	private Date alarmTime;
	private String title;
	private String scheduleId;
	private int subtype;

	public ScheduleChatLog() {
	}

	@Override
	public final String getDisplayMessage() {
		return getMessage();
	}

	@Override
	public final void onAttachmentChanged() {
		super.onAttachmentChanged();

		// With no attachment, an existing non-blank message is kept; only a blank one is replaced
		// by the unsupported-format text.
		if (getAttachment() == null) {
			if (StringUtils.isWhitespace(getMessage())) {
				setMessage(GlobalApplication.getGlobalApplicationContext().getString(R.string.error_message_unsupported_schedule_format));
				return;
			}
		} else {
			try {
				JSONObject jsonObject = new JSONObject(getAttachment());
				// Times arrive in seconds and are multiplied by 1000 for Date; a missing key gives
				// 0, the epoch.
				eventTime = new Date(jsonObject.optLong(Actions.eventAt, 0) * 1000L);
				title = jsonObject.optString(Actions.title, "");
				scheduleId = jsonObject.optString(Actions.scheduleId, "");
				subtype = jsonObject.optInt(Actions.subtype, 0);
				alarmTime = new Date(jsonObject.optLong(Actions.alarmAt, 0) * 1000L);
				String baseMessage = "[" + title + "] ";

				// Subtypes 1 to 3 each append their own phrase, and 4 appends an alarm phrase
				// built below. Any other value is logged and leaves just "[title] ".
				switch (subtype) {
				case 1:
					baseMessage += GlobalApplication.getGlobalApplicationContext().getString(R.string.message_schedule_create);
					break;
				case 2:
					baseMessage += GlobalApplication.getGlobalApplicationContext().getString(R.string.message_schedule_modify);
					break;
				case 3:
					baseMessage += GlobalApplication.getGlobalApplicationContext().getString(R.string.message_schedule_delete);
					break;
				case 4:
					String timeGap = null;
					// diff is how far the alarm time lies before the event time, in milliseconds,
					// and the first threshold it fits picks the label. Example: eventAt 7200 and
					// alarmAt 3600 give 3,600,000 ms, which exceeds 5, 15 and 30 minutes and lands
					// on the one-hour label.
					long diff = eventTime.getTime() - alarmTime.getTime();
					if (diff <= 5 * DateUtils.MINUTE_IN_MILLIS) {
						timeGap = GlobalApplication.getGlobalApplicationContext().getResources().getString(R.string.schedule_noti_time_from_now_5minutes);
					} else if (diff <= 15 * DateUtils.MINUTE_IN_MILLIS) {
						timeGap = GlobalApplication.getGlobalApplicationContext().getResources().getString(R.string.schedule_noti_time_from_now_15minutes);
					} else if (diff <= 30 * DateUtils.MINUTE_IN_MILLIS) {
						timeGap = GlobalApplication.getGlobalApplicationContext().getResources().getString(R.string.schedule_noti_time_from_now_30minutes);
					} else if (diff <= 1 * DateUtils.HOUR_IN_MILLIS) {
						timeGap = GlobalApplication.getGlobalApplicationContext().getResources().getString(R.string.schedule_noti_time_from_now_1hour);
					} else if (diff <= 2 * DateUtils.HOUR_IN_MILLIS) {
						timeGap = GlobalApplication.getGlobalApplicationContext().getResources().getString(R.string.schedule_noti_time_from_now_2hours);
					} else if (diff <= 1 * DateUtils.DAY_IN_MILLIS) {
						timeGap = GlobalApplication.getGlobalApplicationContext().getResources().getString(R.string.schedule_noti_time_from_now_1day);
					} else if (diff <= 2 * DateUtils.DAY_IN_MILLIS) {
						timeGap = GlobalApplication.getGlobalApplicationContext().getResources().getString(R.string.schedule_noti_time_from_now_2days);
					}
					baseMessage += String.format(GlobalApplication.getGlobalApplicationContext().getString(R.string.message_schedule_alarm), timeGap);
					break;
				default:
					Logger.e("undefined message: " + subtype);
					break;
				}

				setMessage(baseMessage);
			} catch (JSONException e) {
				Logger.e(e);
			}

		}
	}
}
