package com.callenor.sos.model.ModelThrow;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.QueryParams;
import com.callenor.sos.model.ModelThrow.message.LinkTemplateItem;
import com.callenor.sos.model.ModelThrow.message.Message2;
import com.callenor.sos.model.ModelThrow.message.MessageUtil;
import com.callenor.sos.model.ModelThrow.message.ConnectionResult2;

import java.util.Arrays;

import org.apache.commons.lang.StringUtils;

/**
 * Redirect whose payload is a single text item of app name, message and url, one per line.
 */
public class SimpleMessageRedirect extends BaseRedirect {

	private Message2 payload = null;
	private String message = null;

	public SimpleMessageRedirect(final QueryParams params) throws RedirectThrow {
		super(params);

		String url = getParams().getParameter(Actions.url);
		String msg = getParams().getParameter(Actions.msg);

		message = "";
		if (!StringUtils.isEmpty(getAppName())) message += "[" + getAppName() + "]";
		if (!StringUtils.isEmpty(msg)) message += "\n" + msg;
		if (!StringUtils.isEmpty(url)) {
			// Keeps the whole text within 1000 chars where the url allows: the head is cut so that the newline plus url
			// still fit, e.g. a 100-char url leaves 899 for the head.
			int maxLength = Math.max(0, 1000 - url.length() - 1);
			// The url is never cut; only the app name and message part is truncated.
			if (message.length() > maxLength) message = message.substring(0, maxLength);
			message += "\n" + url;
		}

		payload = MessageUtil.createMessage(
				getAppName(), getAppId(), getAppVer(),
				Arrays.asList(
						LinkTemplateItem.createText(ConnectionResult2.BOTH, message)
				));
	}
}
