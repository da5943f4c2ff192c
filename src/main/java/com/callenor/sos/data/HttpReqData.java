/*
 * Holds the per-request settings that HttpHandler and HttpJobExecutor read: the Looper that
 * decides where responses are delivered, an optional handler, and the noRequest, skipCache and
 * skipNetwork flags. Static factories preset common combinations, and chainable setters adjust an
 * instance afterwards. The default Looper is the main one, so only clearLooper, setLooper(null),
 * forNoLooper and forDefaultWithHandler produce background delivery.
 */
package com.callenor.sos.data;

import android.os.Looper;

/**
 * HTTPリクエストの設定データ
 */
public final class HttpReqData {

    /**
     * Sets noRequest and skipCache, but not skipNetwork.
     */
    public static HttpReqData forTransferOnly() {
        final HttpReqData reqData = new HttpReqData();
        reqData.noRequest = true;
        reqData.skipCache = true;
        return reqData;
    }

    /**
     * Keeps the main Looper, unlike forDefaultWithHandler.
     */
    public static HttpReqData forTransferWithHandler(final HttpHandler handler) {
        final HttpReqData reqData = new HttpReqData();
        reqData.handler = handler;
        reqData.skipCache = true;
        return reqData;
    }

    public static HttpReqData forNoRequest() {
        final HttpReqData reqData = new HttpReqData();
        reqData.noRequest = true;
        return reqData;
    }

    public static HttpReqData withHandler(final HttpHandler handler) {
        final HttpReqData reqData = new HttpReqData();
        reqData.handler = handler;
        return reqData;
    }

    public static HttpReqData forNoLooper() {
        final HttpReqData reqData = new HttpReqData();
        reqData.looper = null;
        return reqData;
    }

    public static HttpReqData forCacheOnly() {
        final HttpReqData reqData = new HttpReqData();
        reqData.skipCache = true;
        return reqData;
    }

    /**
     * Despite its name, sets noRequest and leaves both skip flags false.
     */
    public static HttpReqData forCacheWithHandler(final HttpHandler handler) {
        final HttpReqData reqData = new HttpReqData();
        reqData.handler = handler;
        reqData.noRequest = true;
        return reqData;
    }

    public static HttpReqData forDefault() {
        // enableCache sets both skipCache and skipNetwork.
        return new HttpReqData().enableCache();
    }

    public static HttpReqData forDefaultWithHandler(final HttpHandler handler) {
        final HttpReqData reqData = new HttpReqData();
        reqData.handler = handler;
        // A handler built from this data has no Looper and dispatches on the background path.
        reqData.looper = null;
        return reqData;
    }

    private boolean skipNetwork = false;

    private boolean skipCache = false;

    private boolean noRequest = false;

    private HttpHandler handler = null;

    /**
     * Initialised per instance, so every factory starts with main-thread delivery unless it clears
     * this field.
     */
    private Looper looper = Looper.getMainLooper();

    final Looper getLooper() {
        return this.looper;
    }

    public final HttpReqData setLooper(final Looper looper) {
        this.looper = looper;
        return this;
    }

    public final HttpReqData setHandler(final HttpHandler handler) {
        this.handler = handler;
        return this;
    }


    /**
     * Unlike markNoRequest, this does not return the instance and so cannot be chained.
     */
    public final void setNoRequest(final boolean noReq) {
        this.noRequest = noReq;
    }

    final boolean isNoRequest() {
        return this.noRequest;
    }

    /**
     * キャッシュとネットワークのスキップを設定する
     *
     * @return このインスタンス
     */
    public final HttpReqData enableCache() {
        // Also sets skipNetwork, which enableCacheOnly leaves untouched.
        this.skipCache = true;
        this.skipNetwork = true;
        return this;
    }

    /**
     * キャッシュのスキップを設定する
     *
     * @return このインスタンス
     */
    public final HttpReqData enableCacheOnly() {
        this.skipCache = true;
        return this;
    }

    /**
     * ルーパーを解除する
     *
     * @return このインスタンス
     */
    public final HttpReqData clearLooper() {
        this.looper = null;
        return this;
    }

    final boolean isSkipCache() {
        return this.skipCache;
    }

    final HttpHandler getHandler() {
        return this.handler;
    }

    final public boolean isSkipNetwork() {
        return skipNetwork;
    }

    public final HttpReqData markNoRequest() {
        this.noRequest = true;
        return this;
    }
}
