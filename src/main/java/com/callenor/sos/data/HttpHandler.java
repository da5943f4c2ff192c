/*
 * Turns HTTP listener callbacks (success, failure, cancel) into Android Messages and delivers them
 * through one of two paths chosen once in the constructor. When the request data carries a Looper,
 * a HttpHandlerDispatcher bound to that Looper is created and every Message is sent to it. Without
 * a Looper, messages go to the abstract handleBackground, which runs on a shared cached thread
 * pool when the caller is the main thread and on the calling thread otherwise. The what codes used
 * are 1 for success, 0 for failure and 2 for cancel.
 */
package com.callenor.sos.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.Config;
import com.callenor.sos.log.Logger;
import com.callenor.sos.net.HttpResponseListener;
import com.callenor.sos.util.ExecutorHelper;
import com.callenor.sos.util.LocoThread;

import java.util.concurrent.ExecutorService;

import unnamed.BackgroundDispatchTask;
import unnamed.HttpHandlerDispatcher;

/**
 * HTTPレスポンスのハンドラ
 */
public abstract class HttpHandler implements HttpResponseListener {


    /**
     * Shared by every instance; it is used only for messages dispatched from the main thread while
     * no Handler exists.
     */
    private static final ExecutorService executor = ExecutorHelper.newCachedThreadPool(new LocoThread("respone-handler", 1));

    /**
     * Never null: the constructor substitutes request data bound to the main Looper when none is
     * given.
     */
    protected final HttpReqData reqData;

    /**
     * Stays null when the request data has no Looper, which switches dispatch, send and resend to
     * the background path.
     */
    private Handler handler;


    public HttpHandler() {
        this(null);
    }

    /**
     * @param reqData  HTTPリクエスト・データ
     */
    public HttpHandler(final HttpReqData reqData) {
        final HttpReqData sourceReqData;
        if (reqData == null) {
            // A null argument therefore means main-thread delivery, not background delivery.
            sourceReqData = new HttpReqData().setLooper(Looper.getMainLooper());
        } else {
            sourceReqData = reqData;
        }
        this.reqData = sourceReqData;
        final Looper looper = sourceReqData.getLooper();
        if (looper != null) {
            this.handler = new HttpHandlerDispatcher(this, looper);
        } else {
            // No Handler is created here, so later messages are built with new Message() and never
            // reach a Looper queue.
            Logger.it("will be run in background %s", Logger.getCaller(this));
        }
    }

    /**
     * 送信
     *
     * @param msg メッセージ
     */
    private final void dispatch(final Message msg) {
        if (this.handler != null) {
            this.handler.sendMessage(msg);
        } else {
            final Thread currentThread = Thread.currentThread();
            // Keeps handleBackground work off the main thread; a caller already on a worker thread
            // runs it inline and synchronously.
            if (currentThread == Looper.getMainLooper().getThread()) {
                // メインスレッドでは処理せずバックグラウンドへ回す
                executor.submit(new BackgroundDispatchTask(this, msg));
            } else {
                Logger.dt("run in background [%s] %s", currentThread.getName(), msg);
                this.handleBackground(msg);
            }
        }
    }

    /**
     * ハンドラを持つかどうか
     */
    private boolean hasHandler() {
        return this.handler != null;
    }

    /**
     * ハンドラがない場合の処理
     *
     * @param msg メッセージ
     */
    public abstract void handleBackground(final Message msg);

    /**
     * 送信
     *
     * @param what メッセージ種別
     */
    public final void send(final int what) {
        this.send(what, null, null);
    }

    /**
     * 送信
     *
     * @param what メッセージ種別
     * @param obj  オブジェクト
     */
    public final void send(final int what, final Object obj) {
        this.send(what, obj, null);
    }

    /**
     * 送信
     *
     * @param what メッセージ種別
     * @param obj  オブジェクト
     * @param d    データ
     */
    public final void send(final int what, final Object obj, final Bundle d) {
        final Message msg;
        if (this.hasHandler()) {
            // obtain sets this Handler as the target, so the Message comes from the system pool
            // instead of being allocated.
            msg = Message.obtain(this.handler, what, obj);
        } else {
            msg = new Message();
            msg.what = what;
            msg.obj = obj;
        }
        if (d != null) {
            msg.setData(d);
        }
        this.dispatch(msg);
    }

    /**
     * メッセージの再送信
     * @param msg メッセージ
     */
    public final void resend(final Message msg) {
        // A fresh Message is built instead of sending msg again, so the original is never enqueued
        // twice; what, obj and data are copied over.
        final Message cloneMsg;
        if (this.hasHandler()) {
            cloneMsg = Message.obtain(this.handler, msg.what, msg.obj);
            cloneMsg.setData(msg.getData());
        } else {
            cloneMsg = new Message();
            cloneMsg.what = msg.what;
            cloneMsg.obj = msg.obj;
            cloneMsg.setData(msg.getData());
        }
        this.dispatch(cloneMsg);
    }

    /*
     * @see com.callenor.sos.net.HttpResponseListener#onSuccess(java.lang.Object)
     */
    @Override
    public final void onSuccess(final Object obj) {
        this.send(1, obj, null);
    }

    /*
     * @see com.callenor.sos.net.HttpResponseListener#onFailure(java.lang.Object, java.lang.String)
     */
    @Override
    public final void onFailure(final Object obj, final String originStackTraces) {
        final Bundle bundle;
        // The caller's stack trace reaches the handler only in debuggable builds; otherwise the
        // failure message carries no Bundle.
        if (Config.isDebuggable) {
            bundle = new Bundle();
            bundle.putString(Actions.originStackTraces, originStackTraces);
        } else {
            bundle = null;
        }
        this.send(0, obj, bundle);
    }

    /*
     * @see com.callenor.sos.net.HttpResponseListener#onCancel(java.lang.Object)
     */
    @Override
    public final void onCancel(final Object obj) {
        // The same what code 2 is used by HttpJobExecutor.checkMaintenance for its maintenance
        // reply.
        this.send(2, obj, null);
    }

}
