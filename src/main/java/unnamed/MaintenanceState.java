/*
 * OperationResult describing a server maintenance window, held in two static fields shared by all
 * instances. It counts as successful for 60 seconds after the recorded start time. Its data is a
 * JSON object with the UnderMaintenance status code plus any stored message.
 */
package unnamed;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ErrorCode;
import com.callenor.sos.data.OperationResult;
import com.callenor.sos.log.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class MaintenanceState implements OperationResult {
	private static long maintenanceStartTime = 0;
	private static String maintenanceMessage;
	
	/*
	 * 점검 시작 후 60초간은 서버 점검중이라고 간주한다.
	 */
	@Override
	public final boolean isSuccess() {
		// With a start of 1,000,000 ms, this is true until the clock reaches 1,060,000. With the
		// start left at 0, it is false for any current clock.
		return System.currentTimeMillis() < (maintenanceStartTime + 60000L);
	}

	@Override
	public final Object getData() {
		JSONObject json = new JSONObject();
		
		try {
			json.put(Actions.status, ErrorCode.UnderMaintenance.getCode());
			// The message is left out when it is empty or only whitespace.
			if(!StringUtils.isWhitespace(maintenanceMessage)){
				json.put(Actions.message, maintenanceMessage);
			}
		} catch (JSONException e) {
			Logger.e(e);
		}

		return json;
	}
}
