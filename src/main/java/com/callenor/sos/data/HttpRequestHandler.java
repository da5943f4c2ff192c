/*
 * Base HTTP response handler that routes each Message by its what code into overridable hooks.
 * Each hook is reached through a chain of equivalent methods whose default calls the next one.
 * Before dispatching, it records the request URL and the status from the message Bundle; a JSON
 * body's status takes precedence over the HTTP status. A hook that returns true forwards the
 * message to the handler held in reqData, unless that handler is this one. Failure and success
 * messages also run afterHandle, and the finish chain always runs for them, even when a hook
 * throws.
 */
package com.callenor.sos.data;

import android.os.Bundle;
import android.os.Message;

import com.callenor.sos.log.Logger;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTPレスポンスのハンドラ. Splits the messages of one request into hooks: 0 start, 1 failure,
 * 2 success, 3 progress. The finish hooks run after a failure or a success. A hook returning true
 * passes the message on to the handler set in the request data, if any.
 *
 * Each hook has several names (subclasses override the one they know); the default of each name
 * calls the next one, so overriding any of them takes effect.
 */
public abstract class HttpRequestHandler extends HttpHandler {

    /** URL of the request whose response is being handled. */
    protected String requestInfo;

    /** HTTP status, or the "status" of a JSON body, of the last response. */
    private int status;

    public HttpRequestHandler() {
        super();
    }

    public HttpRequestHandler(final HttpReqData reqData) {
        super(reqData);
    }

    @Override
    public void handleBackground(final Message msg) {
        // peekData does not create a Bundle, so a message without data skips this copy and keeps
        // the earlier URL and status.
        final Bundle data = msg.peekData();
        if (data != null) {
            if (data.containsKey("requestUrl")) {
                this.requestInfo = data.getString("requestUrl");
            }
            if (data.containsKey("httpStatus")) {
                this.status = data.getInt("httpStatus");
            }
        }
        if (msg.obj instanceof JSONObject && ((JSONObject) msg.obj).has("status")) {
            // A JSON status overrides the HTTP status; optInt keeps the previous value when
            // "status" is not a number.
            this.status = ((JSONObject) msg.obj).optInt("status", this.status);
        }

        // keep starts false, so an unknown what code is never forwarded.
        boolean keep = false;
        try {
            switch (msg.what) {
                case 0:
                    keep = this.onStart(msg);
                    break;
                case 1:
                    keep = this.onFailure(msg);
                    // afterHandle is the left operand, so it runs even when onFailure returned
                    // false; the message is forwarded only if both return true.
                    keep = this.afterHandle(msg) && keep;
                    break;
                case 2:
                    keep = this.handleMessage(msg);
                    keep = this.afterHandle(msg) && keep;
                    break;
                case 3:
                    keep = this.onProgress(msg);
                    break;
                default:
                    Logger.w("unknown message %s", msg);
                    break;
            }
            final HttpHandler next = this.reqData.getHandler();
            // The next != this check stops a handler from resending a message to itself.
            if (keep && next != null && next != this) {
                next.resend(msg);
            }
        } catch (final Exception e) {
            Logger.e(e);
        } finally {
            if (msg.what == 1 || msg.what == 2) {
                // This is in finally, so the finish chain runs after every failure and success,
                // even when a hook or the forward threw.
                this.onFinish(msg);
            }
        }
    }

    /**
     * Sets the handler that the messages are passed on to.
     */
    public final void setHttpHandler(final HttpHandler handler) {
        // The handler is stored in the shared request data, and handleBackground reads it from
        // there on every message.
        this.reqData.setHandler(handler);
    }

    public final int getStatus() {
        // This is 0 until a message carries httpStatus or a JSON body carries a numeric status.
        return this.status;
    }

    public boolean onStart(final Message msg) {
        return true;
    }

    public boolean onProgress(final Message msg) {
        return true;
    }

    public boolean afterHandle(final Message msg) throws IOException, InterruptedException, JSONException {
        return true;
    }

    // success: handleMessage -> onSuccess -> handleSuccess -> dispatch -> a

    protected boolean handleMessage(final Message msg) throws IOException, InterruptedException, JSONException {
        try {
            // A DataException such as ConnectionInfoException is rewrapped as IOException to fit
            // this method's throws list; JSONException passes through unchanged. handleBackground
            // logs either one.
            return this.onSuccess(msg);
        } catch (final DataException e) {
            throw new IOException(e);
        }
    }

    protected boolean onSuccess(final Message msg) throws CommonReadableException, ConnectionInfoException, JSONException {
        return this.handleSuccess(msg);
    }

    protected boolean handleSuccess(final Message msg) {
        return this.dispatch(msg);
    }

    public boolean dispatch(final Message msg) {
        return this.a(msg);
    }

    public boolean a(final Message msg) {
        // Default end of the success chain: every success is forwarded.
        return true;
    }

    // failure: onFailure -> handleFailure -> b -> onMessage -> onFailedMessage

    public boolean onFailure(final Message msg) throws IOException, InterruptedException, JSONException {
        return this.handleFailure(msg);
    }

    public boolean handleFailure(final Message msg) throws JSONException {
        return this.b(msg);
    }

    public boolean b(final Message msg) {
        return this.onMessage(msg);
    }

    /**
     * The failure message; a handler that takes it over (returning without calling this) skips
     * the default failure handling (logging, HttpJobExecutor.onEntry).
     */
    public boolean onMessage(final Message msg) {
        return this.onFailedMessage(msg);
    }

    protected boolean onFailedMessage(final Message msg) {
        // Only Throwable payloads are logged; by default the failure is still forwarded.
        if (msg.obj instanceof Throwable) {
            Logger.w((Throwable) msg.obj);
        }
        return true;
    }

    // finish: onFinish -> onComplete -> handleFinish -> onCleanup -> c

    protected void onFinish(final Message msg) {
        this.onComplete(msg);
    }

    protected void onComplete(final Message msg) {
        this.handleFinish(msg);
    }

    protected void handleFinish(final Message msg) {
        this.onCleanup(msg);
    }

    protected void onCleanup(final Message msg) {
        this.c(msg);
    }

    protected void c(final Message msg) {
    }
}
