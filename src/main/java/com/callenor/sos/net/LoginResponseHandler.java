/*
 * Receives the reply to the login request and passes usable login data on to LocoHelper.
 * onConnectionInfo() maps the reply's status to an ErrorCode and handles each case, while
 * onParsed() treats any parsed result as login data.
 */
package com.callenor.sos.net;

import com.callenor.sos.R;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ErrorCode;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.AuthManager;

public final class LoginResponseHandler extends HttpJobExecutor<ConnectionInfo> {
    private ConnectionInfo info;
    final LocoHelper helper;

    public LoginResponseHandler(LocoHelper locoHelper) {
        super(HttpReqData.forNoRequest().clearLooper());
        info = null;
        helper = locoHelper;
    }

    public final ConnectionInfo getResponse() {
        return info;
    }

	@Override
    public final void onConnectionInfo(ConnectionInfo connectionInfo) {
        // Replies that are null or carry no status are ignored. Only LoginSuccessListFailure
        // stores the reply and runs onLoginInfo(). An invalid user also clears pendingLogin so
        // that wakeUp() works again, and any other status is dropped.
        if (connectionInfo != null && connectionInfo.containsKey(Actions.status)) {
            int status = connectionInfo.getIntValue(Actions.status);
            Logger.i(LogTag.LOCO, "Response of LOGINLIST. status code:%d", Integer.valueOf(status));
            ErrorCode errorType = ErrorCode.getError(status);

            if (errorType == ErrorCode.Banned) {
                handleErrorCode(GlobalApplication.getGlobalApplicationContext().getString(R.string.banned_user), status);
            } else if (errorType == ErrorCode.InvalidUser) {
                handleErrorCode(connectionInfo.getStringOrDefault(Actions.errMsg, ""), status);
                LocoHelper.clearPendingLogin(helper);
            } else if (errorType == ErrorCode.NeedToInvalidateAuth) {
                AuthManager.getInstance();
                AuthManager.resetUserState();
            } else if (errorType == ErrorCode.LoginSuccessListFailure) {
                info = connectionInfo;
                LocoHelper.onLoginInfo(helper, info);
            }
        }
    }

	@Override
    public final boolean onParsed(ConnectionCallback connectionCallback) {
        // The unchecked cast throws ClassCastException for anything other than a ConnectionInfo;
        // the result is always reported as handled.
        info = (ConnectionInfo) connectionCallback;
        LocoHelper.onLoginInfo(helper, info);
        return true;
    }
}
