/*
 * Handles the response to a scope request. On success it lists the scope descriptions from the
 * JSON in a dialog. The dialog's confirm button goes to SaveDataClickListener with the stsc value,
 * and its decline button goes to OwnerConfirmListener. On failure it maps the HTTP status and
 * error body to an error type given to onError.
 */
package com.callenor.sdk;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;

import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.HttpHandler;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.data.HttpRequestHandler;
import com.callenor.sos.data.ResponseConverter;
import com.callenor.sos.log.Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.OwnerConfirmListener;
import unnamed.SaveDataClickListener;

public abstract class ScopeRequestHandler extends HttpRequestHandler {
    private final CapriActivity activity;
    
    private final HttpHandler httpHandler;
    
    private final String state;

    public ScopeRequestHandler(final HttpHandler httpHandler_,
    		final CapriActivity activity_, final String state_) {
        super(HttpReqData.forCacheOnly());
        
        httpHandler = httpHandler_;
        activity = activity_;
        state = state_;
    }
    
    /**
     * These static accessors let code outside the class read the private fields.
     */
    public static CapriActivity getActivity(final ScopeRequestHandler target) {
    	return target.activity;
    }
    
    public static HttpHandler getHttpHandler(final ScopeRequestHandler target) {
    	return target.httpHandler;
    }
    
    public static String getState(final ScopeRequestHandler target) {
    	return target.state;
    }
    
    protected abstract void onError(String errorType, String errorDesc);

    @Override
    public final boolean dispatch(final Message msg) {
    	// Thrown before the try block, so a non-JSON message is not turned into an onError call.
    	if (!(msg.obj instanceof JSONObject)) {
    		throw new IllegalArgumentException("Invalid message type. class:" + msg.obj);
    	}
        final ConnectionInfo json = ResponseConverter.toConnectionInfo(msg.obj);
        try {
	        final String stsc = json.getString("stsc");
	        // A null stsc is reported as ApplicationError instead of showing a dialog.
	        if (stsc != null) {
	            final JSONObject scopeDescription = json.getSubInfo("scope_desc").getJson();
	            final StringBuilder msgBuilder = new StringBuilder(
	                    activity.getString(R.string.com_kakao_sdk_scope_request_message));
	            msgBuilder.append("\n");
	            // Each scope adds one line. For example, descriptions "Profile" and "Email" give
	            // the header, a newline, then " - Profile\n - Email\n", in whatever order the JSON
	            // keys iterate.
	            for (Iterator<String> keys = scopeDescription.keys(); keys.hasNext(); ) {
	                final String key = keys.next();
	                msgBuilder.append(" - ").append(scopeDescription.get(key)).append("\n");
	            }
	            final String olText = activity.getString(R.string.com_kakao_sdk_ok_label);
	            final String xlText = activity.getString(R.string.com_kakao_sdk_xout_label);
	            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
	            dialogBuilder.setMessage(msgBuilder.toString())
	                    .setPositiveButton(olText, new SaveDataClickListener(this, stsc))
	                    .setNegativeButton(xlText, new OwnerConfirmListener(this));
	            dialogBuilder.show();
	        } else {
	            onError("ApplicationError", "stsc is empty");
	        }
        } catch (Throwable e) {
			Logger.d("failed to make scope message.", e);
			onError("ApplicationError", "failed to make scope message.");
        }
		return true;
    }

    @Override
    public final boolean handleFailure(final Message msg) throws JSONException {
        final Bundle bd = msg.getData();
        final int httpStatus = bd.getInt("httpStatus");
        // Only a 401 whose error body is bad_credentials or locked_account gets its own type.
        // These are the two types that CapriLoggedOutActivity.finishWithError shows as dialogs.
        // Every other failure, including a 401 with no content, is ClientInfoError. A body that is
        // not JSON or lacks an error field throws JSONException out of this method.
        if (httpStatus == 401) {
            final String content = bd.getString("content");
            if (content != null) {
                final String errorMessage = new JSONObject(content).getString("error");
                if ("bad_credentials".equals(errorMessage)) {
                    onError("BadCredentialError", msg.toString());
                    return true;
                }
                else if ("locked_account".equals(errorMessage)) {
                    onError("LockedAccountError", msg.toString());
                    return true;
                }
            }
        }
        onError("ClientInfoError", msg.toString());
        return true;
    }
}
