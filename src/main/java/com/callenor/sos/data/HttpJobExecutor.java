/*
 * Handles HTTP responses by turning each message payload into a ConnectionInfo and reading its
 * status. It then builds the callback object the subclass's type argument asks for and runs the
 * success or error hooks in a fixed order. Error statuses are mapped to user notices, sign-out,
 * token renewal on a dedicated thread, or an app-wide maintenance window. The window and its
 * message live in static fields, so one handler's maintenance reply affects checkMaintenance for
 * every caller during the next 60 seconds. The boolean returned by handleMessage records whether
 * processing should go on, built from onResponse, onParsed, handleError and onErrorResponse.
 */
package com.callenor.sos.data;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.callenor.sos.R;
import com.callenor.sos.activity.ActivityStatusManager;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.Config;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.AuthManager;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.util.LocoThread;
import com.callenor.sos.util.NotificationController;
import com.callenor.sos.util.StackTraces;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ConnectionInfoJobExecutor;
import unnamed.ErrorDialogRunnable2;
import unnamed.TokenRequestRunnable;

public class HttpJobExecutor<T> extends HttpRequestHandler {

    /**
     * Shared instance built from no-request data with the Looper cleared, so its messages take
     * HttpHandler's background path.
     */
    public static final HttpJobExecutor htttRequest = new ConnectionInfoJobExecutor(HttpReqData.forNoRequest().clearLooper());

    /**
     * Copy-on-write list, so readers can iterate over it while other threads add jobs.
     */
    public static List pendingJobs = new CopyOnWriteArrayList<>();

    /**
     * The request this handler answers (set by HttpConnection when it runs); queued in
     * pendingJobs to run again after an expired token has been renewed.
     */
    public volatile Runnable jobKey;

    /**
     * Created lazily under the class lock in handleErrorCode; its single thread runs token
     * renewals one at a time.
     */
    private static Executor retryExecutor = null;

    /**
     * Time in milliseconds of the last UnderMaintenance response; zero after resetMaintenance,
     * which puts the window in the past.
     */
    private static long lastMaintenanceTime;

    /**
     * The custom message captured with the last maintenance status, reused by
     * buildMaintenanceJson.
     */
    private static String errorMessage;

    private static AtomicBoolean flag = new AtomicBoolean(false);

    /**
     * 失敗時のエントリーを受け取る
     * @param entry エントリー
     */
    public void onEntry(final ConnectionEntry entry) {
    }

    /** Method name of the socket request this handler answers (see setRequestType). */
    private volatile String requestName;

    /**
     * The socket request this handler answers (LocoHelper.send sets it); its method name tells
     * which reply the handler reads.
     */
    public void setRequestType(final ConnectionEntry requestType) {
        // A null entry clears the name, so the log line in handleMessage gets no prefix.
        this.requestName = requestType == null ? null : requestType.getName();
    }

    /**
     * 接続情報を受け取った時に呼ばれる
     */
    protected void onConnectionInfo(final ConnectionInfo info) {
    }

    /**
     *
     * @param msg
     * @throws IOException
     * @throws InterruptedException
     * @throws JSONException
     */
    @Override
    protected boolean handleMessage(final Message msg) throws IOException, InterruptedException, JSONException {
        // Every branch below either assigns info or throws, so this placeholder is always replaced
        // by the status at the next step.
        int resultCode = ErrorCode.UNDEFINED.getCode();
        final ConnectionInfo info;
        // A null obj matches no instanceof test and ends in the IllegalArgumentException below.
        if (msg.obj instanceof ConnectionInfo) {
            // ConnectionInfo経由でのレスポンス処理の際にはinfoをそのまま渡す
            info = (ConnectionInfo) msg.obj;
        } else if (msg.obj instanceof JSONObject) {
            // json
            info = ResponseConverter.toConnectionInfo(msg.obj);
        } else if (msg.obj instanceof ResFileReader) {
            // rfr
            info = ((ResFileReader) msg.obj).readConnectionInfo();
        } else if (msg.obj instanceof String) {
            // 文字列のレスポンス
            info = ResponseConverter.parseConnectionInfo((String) msg.obj);
        } else if (msg.obj instanceof data11) {
            info = ((data11) msg.obj).info;
        } else {
            throw new IllegalArgumentException("Invalid message type. class:" + msg.obj);
        }
        resultCode = info.getIntValue(Actions.status);
        // Done before any hook so that onResponse and onParsed receive the object shaped to the
        // subclass's type argument.
        final ConnectionCallback callback = this.convertToGeneric(info);
        Log.w("HTTPR", (this.requestName == null ? "" : this.requestName + " ") + info.toString());

        try {
            // When the response names a resFile, its contents are parsed as JSON only for logging;
            // any read or parse failure is ignored and does not affect the result.
            String resFile = info.getString("resFile");
            if (resFile != null && resFile.length() > 0) {
                FileInputStream in = new FileInputStream(new File(resFile));
                JSONObject resJson = new JSONObject(IOUtils.toString(in));
                in.close();
                Log.w("RESD", resJson.toString());
            }
        } catch (Exception ex) {
            // 読み込みの失敗は無視する
        }

        // The default returns true; a subclass returning false on an error status skips
        // handleError and onErrorResponse entirely.
        boolean keep = this.onResponse(resultCode, callback);
        if (resultCode == ErrorCode.Success.getCode()) {
            try {
                // 成功時の処理はサブクラスが判断する
                if (!this.onParsed(callback)) {
                    // An onParsed of false forces false, while an exception from it is logged and
                    // leaves the onResponse value in place.
                    keep = false;
                }
            } catch (Exception e) {
                Logger.e(e);
            }
        } else if (keep) {
            try {
                // When handleError asks to continue, the onErrorResponse result decides; otherwise
                // onErrorResponse still runs but the result is forced to false.
                if (this.handleError(info, resultCode)) {
                    keep = this.onErrorResponse(info);
                } else {
                    this.onErrorResponse(info);
                    keep = false;
                }
            } catch (final Exception e) {
                // A thrown error still gives the subclass its onErrorResponse call, and keep stays
                // true.
                this.onErrorResponse(info);
            }
        }
        return keep;
    }

    protected final void showErrorAlert(final String message) {
        Logger.e("showErrorAlert %s", requestInfo);
        // A message taken from the server response (customMessage) takes priority over the text
        // passed in by the caller.
        if (!StringUtils.isBlank(this.customMessage)) {
            NotificationController.showMessageText(this.customMessage);
        } else {
            NotificationController.showMessageText(message);
        }
    }

    /**
     *
     * @return true
     * @throws IOException
     * @throws InterruptedException
     */
    protected boolean onResponse(final int status, final ConnectionCallback callback) throws IOException, InterruptedException {
        return true;
    }

    /**
     * エラーの処理
     *
     * @param info 接続情報
     * @param status ステータス
     * @return 処理を続ける場合は true
     */
    public boolean handleError(final ConnectionInfo info, final int status) {
        final String errorMsg;
        if (info != null) {
            // extractMessage can still return null when neither message key is present.
            errorMsg = this.extractMessage(info);
        } else {
            errorMsg = null;
        }
        return this.handleErrorCode(errorMsg, status);
    }

    /**
     * 成功の場合だけの特殊処理
     *
     * @return
     * @throws JSONException
     * @throws ConnectionInfoException
     * @throws CommonReadableException
     */
    public boolean onParsed(final ConnectionCallback callback) throws CommonReadableException, ConnectionInfoException, JSONException {
        return true;
    }

    /**
     * handle error code
     *
     * @param statusCode ステータスコード
     */
    public boolean handleErrorCode(final String message, final int statusCode) {
        final ErrorCode error = ErrorCode.getError(statusCode);
        boolean cancel = true;

        // Requests marked no-request return true without any notice for either maintenance code or
        // for a blank message, before the status sign is checked.
        if (this.reqData.isNoRequest()
                && ((error == ErrorCode.UnderMaintenance) || (error == ErrorCode.DigitalItemMaintenance) || StringUtils.isBlank(message))) {
            return true;
        }

        // Any non-negative status returns true with no notice; only negative statuses reach the
        // switch below.
        if (statusCode >= 0) {
            return cancel;
        }

        // メッセージがあれば保持する
        if (message != null) {
            // Stored so that showErrorAlert shows the server text instead of the resource string
            // chosen in the switch.
            this.customMessage = message;
        }

        // The creation-site trace is logged only when there is no server message to explain the
        // error.
        if ((this.debugTrace != null) && StringUtils.isEmpty(this.customMessage)) {
            Logger.e(this.debugTrace);
        }

        final Activity topActivity = ActivityStatusManager.getInstance().getCurrentActivity();
        final AuthManager authManager = AuthManager.getInstance();

        // The cases that set cancel to false (token expiry, invalidated auth, ban, blocked chat,
        // update needed with a visible activity) make handleError tell handleMessage to stop.
        switch (error) {
            case InvalidUser:
            case InvalidPassword:
                NotificationController.showToastShortMsg(R.string.error_invalid_password);
                break;
            case ExpiredOAuth2Token:
                // The class lock keeps two handlers from each creating a retry executor at the
                // same time.
                synchronized (HttpJobExecutor.class) {
                    // トークン期限切れは専用スレッドで再試行する
                    if (retryExecutor == null) {
                        retryExecutor = Executors.newSingleThreadExecutor(new LocoThread("RetryExpiredJobExecutor"));
                    }
                    retryExecutor.execute(new TokenRequestRunnable(this, statusCode));
                }
                cancel = false;
                break;
            case InvalidPhone:
                NotificationController.showToastShortMsg(R.string.error_invalid_phone);
                break;
            case ExistPhone:
                this.showStringResource(R.string.error_exist_phone);
                break;
            case ExistUser:
                this.showStringResource(R.string.error_exist_user);
                break;
            case InvalidCompany:
                this.showStringResource(R.string.error_invalid_company);
                break;
            case MismatchPassCode:
                this.showStringResource(R.string.error_mismatch_passcode);
                break;
            case NeedToInvalidateAuth:
                // With no visible activity the user state is reset directly; otherwise a notice is
                // shown instead.
                if (topActivity == null) {
                    AuthManager.resetUserState();
                } else {
                    authManager.showNoticeNotification();
                }
                cancel = false;
                break;
            case UnderMaintenance:
                // Starts the 60-second window read by isInMaintenance; the alert is shown only
                // when an activity is on screen.
                errorMessage = this.customMessage;
                lastMaintenanceTime = System.currentTimeMillis();
                if (topActivity != null) {
                    this.showStringResource(R.string.error_maintenance);
                }
                break;
            case TooManyRequestAtATime:
                this.showStringResource(R.string.too_many_request_at_a_time);
                break;
            case InvalidInput:
                this.showStringResource(R.string.invalid_input);
                break;
            case Banned:
                this.showStringResource(R.string.error_its_banned);
                cancel = false;
                break;
            case BlockedDirectChatFriend:
                this.showStringResource(R.string.blocked_to_direct_friends);
                cancel = false;
                break;
            case NeedToUpdate:
                // Without a visible activity no dialog is shown and cancel stays true.
                if (topActivity != null) {
                    IOTaskQueue.getInstance().runOnMainThread(new ErrorDialogRunnable2(this, message, topActivity));
                    cancel = false;
                }
                break;
            default:
                // The status code is formatted into the generic error string, though a stored
                // customMessage still replaces it in showErrorAlert.
                this.showErrorAlert(String.format(GlobalApplication.getGlobalApplicationContext().getString(R.string.error_message), statusCode));
                break;
        }

        return cancel;
    }

    /**
     * メッセージ文字列の抽出
     *
     * @param info 接続情報
     */
    protected String extractMessage(final ConnectionInfo info) {
        // JSON-based info uses the message key and map-based info uses errMsg; any other based
        // type yields null.
        if ((info.getBasedType() == BasedType.JsonBased) && info.containsKey(Actions.message)) {
            return info.getString(Actions.message);
        }
        if (info.getBasedType() == BasedType.MapBased) {
            if (info.containsKey(Actions.errMsg)) {
                return info.getString(Actions.errMsg);
            }
        }
        return null;
    }

    protected final void showStringResource(final int id) {
        this.showErrorAlert(GlobalApplication.getGlobalApplicationContext().getResources().getString(id));
    }

    /**
     * While the window is open, the handler gets what code 2 with a synthetic maintenance response
     * instead of a network result; the return value tells the caller whether it is inside the
     * window.
     */
    public static boolean checkMaintenance(final HttpHandler handler) {
        final boolean in = isInMaintenance();
        if (in) {
            if (handler != null) {
                handler.send(2, buildMaintenanceJson());
            }
        }
        return in;
    }

    public static boolean isInMaintenance() {
        // Example: with lastMaintenanceTime at 1,000,000 this stays true until the clock reaches
        // 1,060,000 ms.
        return ((60 * 1000) + lastMaintenanceTime) > System.currentTimeMillis();
    }

    public static void resetMaintenance() {
        lastMaintenanceTime = 0;
        errorMessage = null;
    }

    public static JSONObject buildMaintenanceJson() {
        final JSONObject json = new JSONObject();
        try {
            json.put(Actions.status, ErrorCode.UnderMaintenance.getCode());
            // An empty or whitespace-only saved message is left out of the JSON.
            if (!StringUtils.isWhitespace(errorMessage)) {
                json.put(Actions.message, errorMessage);
            }
        } catch (final JSONException e) {
            Logger.e(e);
        }
        return json;
    }

    public static AtomicBoolean getFlag() {
        return flag;
    }

    protected String customMessage;

    /**
     * Stack trace of the site where this handler was created, captured only in debuggable builds
     * and logged on errors that carry no server message.
     */
    private String debugTrace;

    public HttpJobExecutor() {
        if (Config.isDebuggable) {
            this.initDebugTrace();
        }
    }

    public HttpJobExecutor(final HttpReqData reqData) {
        super(reqData);
        if (Config.isDebuggable) {
            this.initDebugTrace();
        }
    }

    private void initDebugTrace() {
        this.debugTrace = StackTraces.formatStackTrace(30);
    }

    @Override
    public boolean afterHandle(final Message msg) throws IOException, InterruptedException, JSONException {
        // Converts only ConnectionInfo, JSON and data11 payloads; strings and ResFileReader
        // payloads reach onConnectionInfo as null.
        final boolean afterHandled = super.afterHandle(msg);
        final ConnectionInfo info;
        if (msg.obj instanceof ConnectionInfo) {
            info = (ConnectionInfo) msg.obj;
        } else if (msg.obj instanceof JSONObject) {
            info = ResponseConverter.toConnectionInfo(msg.obj);
        } else if (msg.obj instanceof data11) {
            info = ((data11) msg.obj).info;
        } else {
            info = null;
        }
        this.onConnectionInfo(info);
        return afterHandled;
    }

    /**
     * エラーレスポンス時の処理
     */
    protected boolean onErrorResponse(final ConnectionInfo info) {
        this.onConnectionInfo(info);
        return true;
    }

    /**
     * 失敗メッセージの処理
     * @return
     */
    @Override
    protected boolean onFailedMessage(final Message msg) {
        if (msg.obj instanceof data11) {
            // The failed request's entry goes to onEntry before the superclass handles the
            // failure.
            this.onEntry(((data11) msg.obj).entry);
        }
        return super.onFailedMessage(msg);
    }

    /**
     * ConnectionInfo をジェネリック型へ変換する
     * @param detect 変換元の接続情報
     * @return 変換結果
     */
    private ConnectionCallback convertToGeneric(final ConnectionInfo detect) {
        // Reads the type argument declared by this object's direct superclass, e.g. Foo extends
        // HttpJobExecutor<Bar> gives Bar; a raw or non-parameterized superclass returns the info
        // unchanged.
        final Type type = this.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            final ParameterizedType pt = (ParameterizedType) type;
            final Type argType = pt.getActualTypeArguments()[0];
            final Class argClass;
            if (argType instanceof ParameterizedType) {
                // A parameterized argument such as List<X> is reduced to its raw class before the
                // checks.
                argClass = (Class) ((ParameterizedType) argType).getRawType();
            } else {
                argClass = (Class) argType;
            }
            if (ConnectionInfo.class.isAssignableFrom(argClass)) {
                // ConnectionInfo 型ならそのまま返す
                return detect;
            }
            if (ConnectionCallback.class.isAssignableFrom(argClass)) {
                try {
                    // Needs a public no-argument constructor; a new instance is filled from the
                    // info on every response.
                    final ConnectionCallback instance = (ConnectionCallback) argClass.newInstance();
                    instance.handleConnection(detect);
                    return instance;
                } catch (final Exception e) {
                    Logger.e(e);
                    throw new RuntimeException("Generic type should implement the default constructor.");
                }
            }
            if (argClass.isInterface()) {
                throw new IllegalStateException("Generic type should not be Interface.");
            }
            throw new IllegalStateException("Can not convert to generic type.");
        }
        return detect;
    }

}
