/*
 * A final SendRequest whose protected constructor passes null for both superclass arguments.
 */
package com.callenor.sos.data.message;

import com.callenor.sos.message.send.SendRequest;

public final class TatMessage extends SendRequest {

	protected TatMessage() {
		super(null, null);
	}

}
