/*
 * Runs one HTTP request and reports its life cycle to an HttpHandler as numbered messages: 0 when
 * starting, 3 for download progress, 2 with the result body and a bundle, 1 with the exception on
 * failure. run() sends message 0 and, when a handler is set and the shared OperationResult reports
 * success, delivers that result as code 2 and stops. Otherwise it adds the request-key header,
 * creates a client and calls performRequest. performRequest builds a GET or POST, checks status,
 * validator and the echoed key, then calls handleResponse. handleResponse stores cookies and picks
 * how to consume the body. The task queue is pumped afterwards.
 */
package com.callenor.sos.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.Config;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LogHudManager;
import com.callenor.sos.manager.ObjectRegistry;
import com.callenor.sos.util.DimenConfig;
import com.callenor.sos.util.TimingLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.leo;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.entity.mime.content.dck;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONObject;

import unnamed.MaintenanceState;
import unnamed.ResponseCallbackImpl;

public final class MyHttpConnection implements Runnable {

    // レスポンスの共通検証
    private static final HttpResponseCallback responseValidator = new ResponseCallbackImpl();
    /**
     * Shared by every instance. When handler is set and isSuccess() is true, run() sends getData()
     * as a code-2 result and sends no request at all.
     */
    private static final OperationResult operationResult = new MaintenanceState();

    /**
     * URLを格納
     */
    protected String requestUrl;

    /**
     * このHTTPリクエストのコールバックを受け取るメッセージハンドラ
     */
    protected HttpHandler handler;

    /**
     * 進捗コールバックを受け取るインターフェース
     */
    public Handler progressHandler;

    /**
     * リクエストID
     */
    private String requestKey;

    /**
     * ダウンロード先のファイルパス
     */
    private File downloadFile;

    /**
     * リクエスト発行時に使用するHTTPメソッド(Get or Post)
     */
    private HttpMethod method;

    /**
     * multipart で送信するファイルパラメータ
     */
    private Map fileParams;

    /**
     * リクエストのコール元のスタックトレース
     */
    private String originStackTrace;

    /**
     * ダウンロード済みのファイルサイズ
     */
    private long downloadedSize;

    /**
     * レスポンス速度
     */
    private long responseTime;

    /**
     * リクエストヘッダー
     */
    private Map headers;

    /**
     * 処理を継続中かどうか(falseの場合はキャンセル)
     */
    private boolean running;

    /**
     * HTTPレスポンスのヘッダーを取得するリスト
     */
    private List responseHeaderNames;

    /**
     * 継続ダウンロードが有効かどうか
     */
    private boolean continuousDownload;

    /**
     * json stream による読み取りを行うかどうか
     */
    private boolean useJsonStream;

    /**
     * Created anew in each run(). The gzip cleanup in parseJsonStream and readResponseString reads
     * this client's current entity, so those helpers rely on run() having assigned it first.
     */
    private BaseHttpClient httpClient;

    /**
     * httpConnectionの処理で送信可能な最大のファイルサイズ
     */
    private long maxFileSize;

    /**
     * HTTPリクエストのリクエストパラメータ
     */
    private List requestParams;

    /**
     * trueの場合はHTTPレスポンス検証を行わない
     */
    private boolean skipValidation;

    /**
     * Opens a streaming JSON reader over the response entity as UTF-8 and returns it as the result
     * body. The finally block closes the gzip stream of the client's entity when it is a
     * GzipEntity, and any error there is swallowed so it cannot replace the result or the original
     * exception.
     */
    private ResFileReader parseJsonStream(final HttpResponse response) throws Exception {
        try {
            ResFileReader jsonStreamToken = JSONStream.openJsonStream(response.getEntity(), "UTF-8");
            Logger.d("<response jsonStreamToken result> %s", jsonStreamToken);

            return jsonStreamToken;
        } finally {
            try {
                HttpEntity entity = httpClient.getEntity();
                if (entity != null) {
                    if (entity instanceof GzipEntity) {
                        ((GzipEntity)entity).getGzipStream().close();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private String appendQueryParams(final String url) {
        String params = "";
        for (int i = 0; i < requestParams.size(); i++) {
            NameValuePair param = (NameValuePair) requestParams.get(i);
            if (param.getValue() == null) {
                continue;
            }

            if (i > 0) {
                params = new StringBuilder(String.valueOf(params)).append("&").toString();
            }
            try {
                params = new StringBuilder(String.valueOf(params)).append(param.getName()).append("=")
                        .append(URLEncoder.encode(param.getValue(), "UTF-8")).toString();
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java runtime supports, so this only turns the checked
                // exception into an unchecked one.
                throw new RuntimeException(e);
            }
        }

        String modifiedUrl = url;
        // StringUtils.isWhitespace is true for an empty string, so when every value is null, or
        // there are no params, the URL is returned unchanged.
        if (!StringUtils.isWhitespace(params)) {
            String query = null;
            try {
                // A non-empty existing query gets the new pairs joined with '&'. No query, or an
                // empty one, gets '?'.
                if (new URI(url).getQuery() != null) {
                    if (!new URI(url).getQuery().equals("")) {
                        // 既にqueryString(?key=hoge)が存在する場合は &key
                        // で追加
                        query = "&" + params;
                    } else {
                        query = "?" + params;
                    }
                } else {
                    query = "?" + params;
                }
            } catch (Exception e) {
                Logger.e(e);
            }
            Logger.d("<set params> %s", query);

            modifiedUrl = new StringBuilder(String.valueOf(modifiedUrl)).append(query).toString();
        }

        return modifiedUrl;
    }

    /**
     * Consumes a response that has already passed the status, validator and key checks. The body
     * goes to one consumer only: a resumable download, a whole-file save, JSON (streamed or
     * parsed), a Bitmap, a string, or a file save for any other type. Progress goes to handler as
     * code 3. The final body goes as code 2 with a bundle holding requestUrl, an ObjectRegistry id
     * and the requested response headers.
     */
    private void handleResponse(final HttpResponse response) throws Exception {
        HttpEntity entity = response.getEntity();
        final Bundle bundle;
        JSONObject json = null;
        Object body = null;

        // 通信のセッション状態を保存するcookieを取得・保存
        CookieSyncManager.createInstance(GlobalApplication.getGlobalApplicationContext());
        // Every Set-Cookie value is stored in the WebView cookie store under requestUrl before the
        // body is read, so the session is kept even if body handling later fails.
        Header[] cookieHeaders = response.getHeaders("Set-Cookie");
        if (cookieHeaders != null) {
            for (int i = 0; i < cookieHeaders.length; i++) {
                Header cookie = cookieHeaders[i];
                // On IllegalStateException the sync manager is created again and the call retried
                // once. A second failure, or any other error, is only logged, so one bad cookie
                // does not stop the rest.
                try {
                    CookieManager.getInstance().setCookie(requestUrl, cookie.getValue());
                } catch (IllegalStateException e) {
                    CookieSyncManager.createInstance(GlobalApplication.getGlobalApplicationContext());
                    try {
                        CookieManager.getInstance().setCookie(requestUrl, cookie.getValue());
                    } catch (Exception e2) {
                        Logger.w(e2);
                    }
                } catch (Exception e) {
                    Logger.w(e);
                }
            }
        }

        if (entity != null) {
            Header header = response.getFirstHeader("Content-Type");

            // A set downloadFile sends the body to disk whatever its Content-Type.
            if (downloadFile != null) {
                if (continuousDownload) {
                    // 継続ダウンロードの場合
                    entity = response.getEntity();
                    InputStream in = entity.getContent();
                    Logger.d("<response octetStreamContinuous result> %s", in);

                    if (downloadFile != null) {
                        // With a known length, the branch below decides between already complete,
                        // resume and restart.
                        if (entity.getContentLength() > 0L) {
                            // FileSize取得可能な場合

                            // 新規にダウンロードして同じサイズのファイルが存在する場合.
                            if (response.getStatusLine().getStatusCode() == 200 && downloadedSize == entity.getContentLength()) {
                                // コンプリートとして処理
                                handler.send(3, new ByteRange(downloadedSize, downloadedSize));
                            } else {
                                // 続きからダウンロード
                                boolean resumed = response.getStatusLine().getStatusCode() == 206;
                                // Only a 206 continues the existing file. Any other status resets
                                // the counter and opens the file for overwrite, so a full body is
                                // never appended after bytes already on disk.
                                if (!resumed) {
                                    downloadedSize = 0L;
                                }
                                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(downloadFile, resumed));
                                byte[] totalSize = new byte[8192];
                                // For a 206 the entity length counts only the remaining bytes, so
                                // the expected total is the bytes already held plus that length.
                                // Example: 3000 held and 2000 sent give 5000, and progress counts
                                // up from 3000.
                                long startByte = downloadedSize + entity.getContentLength();
                                long progress = downloadedSize;
                                try {
                                    // Reads in 8 KB chunks until progress reaches the expected
                                    // total. Each chunk is written and then reported as
                                    // ByteRange(total, progress).
                                    while (startByte > progress) {
                                        // running is checked before every chunk. A cancel reports
                                        // the current progress and throws CancelledException,
                                        // which ends up as a code-1 message from performRequest.
                                        if (running == false) {
                                            // cancelした場合はcompleteより前にcancelのプログレスを送る必要あり
                                            handler.send(3, new ByteRange(startByte, progress));
                                            throw new CancelledException();
                                        }
                                        int len = in.read(totalSize);
                                        out.write(totalSize, 0, len);
                                        progress += len;
                                        handler.send(3, new ByteRange(startByte, progress));
                                    }
                                } finally {
                                    // Both streams are closed whether the loop completes, is
                                    // cancelled or fails on I/O.
                                    in.close();
                                    out.close();
                                }
                            }
                        } else {
                            // ファイルの全体量が不明の場合はそのまま追記
                            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(downloadFile, true));
                            byte[] totalSize = new byte[8192];
                            long progress = downloadedSize;
                            try {
                                int len;
                                // With no usable length the body is appended to downloadFile until
                                // end of stream. Progress messages carry -1 in place of the total.
                                while ((len = in.read(totalSize)) != -1) {
                                    if (running == false) {
                                        // cancelした場合はcompleteより前にcancelのプログレスを送る必要あり
                                        handler.send(3, new ByteRange(-1L, progress));
                                        throw new CancelledException();
                                    }
                                    out.write(totalSize, 0, len);
                                    progress += len;
                                    handler.send(3, new ByteRange(-1L, progress));
                                }
                            } finally {
                                in.close();
                                out.close();
                            }
                        }
                    }
                } else {
                    // saveToFile一通り保存
                    saveToFile(response);
                }
            } else {
                // Content-Type is matched by lower-cased prefix, so "application/json;
                // charset=UTF-8" lands here. A missing Content-Type header falls through to
                // saveToFile.
                if (header != null && header.getValue().toLowerCase().startsWith("application/json")) {
                    // With useJsonStream the body is an open reader, not a parsed JSONObject.
                    if (useJsonStream) {
                        body = parseJsonStream(response);
                    } else {
                        // The whole body is read as a UTF-8 string and parsed. A parse failure
                        // leaves handleResponse and is reported by performRequest as code 1.
                        json = new JSONObject(readResponseString(response));
                        String status = "";
                        boolean hasError = false;
                        // The status field only chooses the log level. Any value other than "0"
                        // logs a warning, but the JSON is still sent as a code-2 result. Example:
                        // {"status":"3"} logs "(status:3)" at warning level.
                        if (json.has(Actions.status)) {
                            String statusCode = json.getString(Actions.status);
                            status = String.format("(status:%s)", statusCode);
                            hasError = !"0".equals(statusCode);
                        }
                        if (hasError) {
                            Logger.w("<response json> %s%s %s", requestUrl, status, json.toString());
                        } else {
                            Logger.d("<response json> %s%s %s", requestUrl, status, json.toString());
                        }

                        body = json;
                    }
                } else if (header != null && header.getValue().toLowerCase().startsWith("image/")) {
                    body = decodeBitmap(response);
                } else if (header != null && header.getValue().toLowerCase().startsWith("text/")) {
                    body = readResponseString(response);
                } else {
                    // Here downloadFile is null, so saveToFile only buffers the body and writes
                    // nothing, and body stays null.
                    saveToFile(response);
                }
            }
        }

        // process results
        if (handler != null) {
            bundle = new Bundle();
            bundle.putString("requestUrl", requestUrl);
            // Token and migrate requests are kept out of ObjectRegistry. For every other URL this
            // connection is stored with storeSoft, and the returned id is put in the bundle keyed
            // by the URL string itself.
            if (requestUrl != null && !requestUrl.contains(Actions.oauth2_token)
                    && !requestUrl.contains(Actions.oauth2_migrate)) {
                String stringRequestId = ObjectRegistry.getInstance().storeSoft(this);
                Logger.it("produce reqUUID:%s url:%s, ", stringRequestId, requestUrl);
                bundle.putString(requestUrl, stringRequestId);
            }

            // 各種データをresポンスのヘッダに含まれる場合に追加する
            for (String headerName : (List<String>) responseHeaderNames) {
                Header header = response.getFirstHeader(headerName);
                if (header != null) {
                    String headerValue = header.getValue();
                    bundle.putString("HTTP_HEADER-" + headerName, headerValue);
                    Logger.dt("HTTP_HEADER-%s : %s", headerName, headerValue);
                }
            }
            // Sent even when there was no entity or the body went to a file. In those cases body
            // is null.
            handler.send(2, body, bundle);
        }
    }

    /**
     * Finds the first request parameter named "http.protocol.handle-redirects" and reports
     * redirects as off unless its value is "true" in any case. Example: "false", "no" or a null
     * value give true. No such parameter gives false.
     */
    private boolean isRedirectDisabled() {
        for (NameValuePair param : (List<NameValuePair>) requestParams) {
            if (param.getName().equals("http.protocol.handle-redirects")) {
                return !Boolean.valueOf(param.getValue());
            }
        }
        return false;
    }

    /**
     * Buffers the whole entity, decodes it, and closes the stream on both the success and the
     * exception path. Data that BitmapFactory cannot decode yields null rather than an exception.
     * A non-null result gets the density from DimenConfig.getReferenceDp().
     */
    private static Bitmap decodeBitmap(final HttpResponse response) throws IOException {
        BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(response.getEntity());
        InputStream in = bufHttpEntity.getContent();
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            try {
                in.close();
            } catch (Exception e2) {
            }
            throw e;
        }
        in.close();
        if (bitmap != null) {
            bitmap.setDensity(DimenConfig.getReferenceDp());
            Logger.d("<response bitmap> %s", bitmap.toString());
        }

        return bitmap;
    }

    /**
     * Builds, sends and checks one request, then passes the response to handleResponse. A status
     * outside the accepted set, a validator failure or a request-key mismatch throws inside the
     * outer try. That catch also receives transport errors and cancellations. It reports them to
     * handler as code 1 and does not rethrow.
     */
    private void performRequest() throws Exception {
        HttpRequestBase request = null;
        long start = 0;
        HttpResponse response = null;
        StatusLine status = null;

        // for debug
        String ammend = "";
        try {
            Logger.d("<request %s> %s", method, requestUrl);
            // The HUD timer is keyed by requestUrl, so each later stopTimer and formatElapsed call
            // must use the same string.
            if (LogHudManager.getInstance().isEnabled()) {
                TimingLogger.startTimer(requestUrl);
                LogHudManager.getInstance().appendLog("->"+method + " " + requestUrl.hashCode() + " "+requestUrl);
            }

            switch (method) {
                case Get:
                    HttpGet get = null;
                    try {
                        // A GET carries requestParams only in the URL.
                        get = new HttpGet(appendQueryParams(requestUrl));
                        if (continuousDownload && downloadFile != null) {
                            // A positive downloadedSize resumes the file. Example: 3000 bytes held
                            // sends "Range: bytes=3000-", and handleResponse expects a 206 for
                            // that request.
                            if (downloadedSize > 0L) {
                                get.addHeader("Range", "bytes=" + String.valueOf(downloadedSize) + "-");
                            }
                        }
                    } catch (Exception e) {
                        // 生成できた分のリクエストでそのまま送信処理へ進む
                    }
                    request = get;
                    break;
                case Post:
                    HttpPost post = null;
                    try {
                        post = new HttpPost(requestUrl);
                        if (fileParams != null) {
                            // File parts are checked for size before existence. Either failure is
                            // rethrown from the catch below and reported through the error path.
                            final leo reqEntity = new leo(HttpMultipartMode.BROWSER_COMPATIBLE, (byte) 0);
                            String logString = "<params(file)> ";
                            for (Iterator iterator = fileParams.entrySet().iterator(); iterator.hasNext();) {
                                Map.Entry param = (Map.Entry) iterator.next();
                                dck body = (dck) param.getValue();

                                // Upload progress from a ProgressFileBody goes to the same handler
                                // that receives the result.
                                if (body instanceof ProgressFileBody) {
                                    ((ProgressFileBody) body).setProgressHandler(handler);
                                }

                                long aFileSize = body.egn().length();

                                // The limit is strict, so a file of exactly maxFileSize bytes is
                                // accepted.
                                if (aFileSize > maxFileSize) {
                                    throw new FileSizeLimitException(maxFileSize);
                                } else if (!body.egn().exists()) {
                                    throw new FileNotFoundException(body.tat());
                                } else {
                                    logString = new StringBuilder(String.valueOf(logString)).append((String) param.getKey()).append("=>")
                                            .append(body.egn().getAbsolutePath()).append("(").append(body.egn().length()).append("bytes), ")
                                            .toString();
                                }
                                reqEntity.gga((String) param.getKey(), body);
                            }

                            // add request parameters
                            for (Iterator iterator = requestParams.iterator(); iterator.hasNext();) {
                                NameValuePair param = (NameValuePair) iterator.next();
                                logString = new StringBuilder(String.valueOf(logString)).append(param.getName()).append("=>").append(param.getValue())
                                        .append(", ").toString();
                                reqEntity.gga(param.getName(), new StringBody(param.getValue(), "text/plain", Charset
                                        .forName("UTF-8")));
                            }
                            post.setEntity(reqEntity);
                            Logger.d(logString);
                        } else {
                            // The parameter log text is only built at debug level and only written
                            // when at least one parameter exists.
                            if (Logger.isLogDebugLevel()) {
                                String logString = "<params> ";
                                for (Iterator iterator = requestParams.iterator(); iterator.hasNext();) {
                                    NameValuePair param = (NameValuePair) iterator.next();
                                    logString = new StringBuilder(String.valueOf(logString)).append(param.getName()).append("=>").append(param.getValue())
                                            .append(", ").toString();
                                }

                                if (!requestParams.isEmpty()) {
                                    Logger.d(logString);
                                }
                            }

                            // Without file parts, the parameters go as a UTF-8 form body.
                            post.setEntity(new UrlEncodedFormEntity(requestParams, "UTF-8"));

                            BasicHttpParams params = new BasicHttpParams();
                            // Redirect handling is switched off only on this form-POST path.
                            // Adding "Location" changes the instance's responseHeaderNames list,
                            // so the redirect target reaches the result bundle.
                            if (isRedirectDisabled()) {
                                // 301 or 302 redirect を許可しない
                                params.setParameter("http.protocol.handle-redirects", Boolean.FALSE);
                                //Location header を受け取る
                                responseHeaderNames.add("Location");
                            }
                            post.setParams(params);
                        }
                    } catch (Exception e) {
                        if (e instanceof FileSizeLimitException || e instanceof FileNotFoundException) {
                            throw e;
                        }
                        // 生成できた分のリクエストでそのまま送信処理へ進む
                    }
                    request = post;
                    break;
            }

            // Do request
            start = System.currentTimeMillis();
            try {
                // A transport failure here is logged and then passed on to the error path, like
                // failures after a response arrives.
                response = httpClient.execute(request);
            } catch (Exception er) {
                // The elapsed time is logged here because rethrowing skips the normal timing log
                // below.
                Logger.w(er.getMessage());
                responseTime = (System.currentTimeMillis() - start);
                Logger.d("HTTPResponse received in [%ssec][%sbytes] %s", responseTime / 1000f, "", requestUrl);
                if (!LogHudManager.getInstance().isEnabled()) {
                    TimingLogger.stopTimer(requestUrl);
                    String elapse = TimingLogger.formatElapsed(requestUrl, "<-"+method + " " + requestUrl.hashCode(), "");
                    if (elapse == null)elapse ="<-"+method + " " + requestUrl.hashCode();
                    if (StringUtils.dck("")) {
                        elapse = elapse + " bytes";
                    }

                    LogHudManager.getInstance().appendLog(elapse);
                }

                throw er;
            }
            if (response != null) {
                try {
                    // Content-Length is read only for logging. If reading it fails, response
                    // becomes null, and the method then only logs timing and returns without
                    // sending handler a message.
                    Header contentLengthHeader = response.getFirstHeader("Content-Length");
                    if (contentLengthHeader != null) {
                        String dataLength = contentLengthHeader.getValue();
                        ammend = dataLength;
                    }
                } catch (Exception e) {
                    try {
                        responseTime = (System.currentTimeMillis() - start);
                        Logger.d("HTTPResponse received in [%ssec][%sbytes] %s", responseTime / 1000f, "", requestUrl);
                    } catch (Exception e2) {
                    }
                    response = null;
                }
            }
            try {
                // Example log: a 1500 ms response with Content-Length 2048 prints
                // [1.5sec][2048bytes].
                responseTime = (System.currentTimeMillis() - start);
                Logger.d("HTTPResponse received in [%ssec][%sbytes] %s", responseTime / 1000f, ammend, requestUrl);
            } catch (Exception e) {
            }

            if (response != null) {
                status = response.getStatusLine();
                // Accepted statuses are 200, 206 for resumed downloads, and 302 only when
                // isRedirectDisabled() is true. Example: a 404 throws "Http status(404) is not
                // 200". status is already set, so the error bundle carries 404 and the body text.
                if (status.getStatusCode() != 200
                        && status.getStatusCode() != 206
                        && !(status.getStatusCode() == 302 && isRedirectDisabled())) {
                    throw new IOException(String.format("Http status(%s) is not %s", status.getStatusCode(),
                            200));
                }

                // skipValidation bypasses only the shared validator. The status check above and
                // the request-key check below still apply.
                if (!skipValidation) {
                    responseValidator.validate(response);
                }

                // validate request-key
                Header header = response.getFirstHeader(Actions.C);
                // The response may echo the header that run() set to requestKey. A missing header
                // passes, but a different value throws InvalidHeaderValueException before any body
                // is read.
                if (header != null) {
                    String responseKey = header.getValue();
                    if (responseKey != null && !responseKey.equals(requestKey)) {
                        String message = String.format("Mismatched request key %s with %s", requestKey, responseKey);
                        Logger.e(message);
                        throw new InvalidHeaderValueException(message);
                    }
                }
                handleResponse(response);

                if (LogHudManager.getInstance().isEnabled()) {
                    TimingLogger.stopTimer(requestUrl);
                    String elapse = TimingLogger.formatElapsed(requestUrl, "<-"+method + " " + requestUrl.hashCode(), "");
                    if (elapse == null)elapse ="<-"+method + " " + requestUrl.hashCode();
                    if (StringUtils.dck(ammend)) {
                        elapse = elapse + " " + ammend + "bytes";
                    }
                    LogHudManager.getInstance().appendLog(elapse);
                }
                return;
            }
            // Reached only when there is no response, which happens when it was set to null above.
            if (LogHudManager.getInstance().isEnabled()) {
                TimingLogger.stopTimer(requestUrl);
                String elapse = TimingLogger.formatElapsed(requestUrl, "<-"+method + " " + requestUrl.hashCode(), "");
                if (elapse == null)elapse ="<-"+method + " " + requestUrl.hashCode();
                if (StringUtils.dck(ammend)) {
                    elapse = elapse + " " + ammend + "bytes";
                }
                LogHudManager.getInstance().appendLog(elapse);
            }
            return;
        } catch (Exception e) {
            // catchs CancelledException, too
            String state = "";
            // An UnknownHostException is logged as a warning. Every other exception, including bad
            // status, validation and cancel, is logged as an error.
            if (e instanceof UnknownHostException) {
                // 通信接続不可
                if (Config.isDebuggable) {
                    state = state + "H";
                }
                Logger.w(String.format("%s %s", e, requestUrl));
                Logger.w(e);
            } else {
                Logger.e(String.format("%s %s", e, requestUrl));
                Logger.e(e);
            }

            if (handler != null) {
                Bundle bundle = null;
                // Status, URL and body text are added only once a status line was read. Earlier
                // failures, such as transport errors, send a null bundle. A failure to read the
                // body text is ignored so the error still goes out.
                if (status != null) {
                    bundle = new Bundle();
                    bundle.putInt("httpStatus", status.getStatusCode());
                    bundle.putString("requestUrl", requestUrl);
                    if (response != null) {
                        try {
                            bundle.putString("content", JSONStream.readString(response.getEntity(), "UTF-8"));
                        } catch (Exception ri) {
                            // content取得に失敗
                        }
                    }
                }

                // Code 1 carries the exception itself as the message object.
                handler.send(1, e, bundle);
            }

            if (Config.isDebuggable) {
                if (status != null) {
                    state = state + status.getStatusCode();
                }
                state = state + "!";
            }

            //レスポンス速度測定 状態を追加
            if (LogHudManager.getInstance().isEnabled()) {
                TimingLogger.stopTimer(requestUrl);
                String elapse = TimingLogger.formatElapsed(requestUrl, state+"<-"+method + " " + requestUrl.hashCode(), "");
                if (elapse == null)elapse =state+"<-"+method + " " + requestUrl.hashCode();
                if (StringUtils.dck("")) {
                    elapse = elapse + " bytes";
                }
                LogHudManager.getInstance().appendLog(elapse);
            }

        } finally {
            // This finally runs after every return and after the catch, so with the HUD enabled it
            // stops the timer and appends a line on every path.
            if (LogHudManager.getInstance().isEnabled()) {
                TimingLogger.stopTimer(requestUrl);
                String elapse = TimingLogger.formatElapsed(requestUrl, "<-"+method + " " + requestUrl.hashCode(), "");
                if (elapse == null)elapse ="<-"+method + " " + requestUrl.hashCode();
                if (StringUtils.dck("")) {
                    elapse = elapse + " bytes";
                }
                LogHudManager.getInstance().appendLog(elapse);
            }
        }
    }

    /**
     * Buffers the whole entity in memory and then, when downloadFile is set, copies it into that
     * file in overwrite mode. The output stream is closed even if the copy fails.
     */
    private void saveToFile(final HttpResponse response) throws IOException {
        BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(response.getEntity());

        InputStream in = bufHttpEntity.getContent();
        Logger.d("<response octetStream result> %s", in);
        if (downloadFile != null) {
            FileOutputStream out = new FileOutputStream(downloadFile);
            try {
                IOUtils.copy(in, out);
            } finally {
                out.close();
            }
        }
    }

    /**
     * Reads the whole entity as one UTF-8 string and shares parseJsonStream's cleanup of the
     * client's gzip stream in its finally block.
     */
    private String readResponseString(HttpResponse response) throws Exception {
        try {
            String result = JSONStream.readString(response.getEntity(), "UTF-8");
            Logger.d("<response string result> %s", result);

            return result;
        } finally {
            try {
                HttpEntity entity = httpClient.getEntity();
                if (entity != null) {
                    if (entity instanceof GzipEntity) {
                        ((GzipEntity) entity).getGzipStream().close();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Headers are read when run() passes this map to BaseHttpClient.createClient, so only headers
     * added before run() reach the request.
     */
    public final void addHeader2(final String headerName, final String headerValue) {
        headers.put(headerName, headerValue);
    }

    /**
     * Sends code 0 first. For continuous downloads that message carries progressHandler. Otherwise
     * it carries a bundle with the origin stack trace in debuggable builds, or null. The method
     * then either returns the maintenance data or sends the request, and pumps HttpTaskQueue
     * either way.
     */
    @Override
    public final void run() {
        if (handler != null) {
            final Message message = new Message();
            final Bundle bundle;
            if (Config.isDebuggable && originStackTrace != null) {
                bundle = new Bundle();
                bundle.putString(Actions.originStackTraces, originStackTrace);
            } else {
                bundle = null;
            }

            if (continuousDownload) {
                handler.send(0, progressHandler);
            } else {
                message.what = 0;
                handler.send(0, null, bundle);
            }

            // The maintenance check sits inside the handler branch, so without a handler the
            // request is sent whatever the OperationResult reports. The queue is pumped before
            // returning so the next task can still start.
            if ((operationResult != null) && (operationResult.isSuccess())) {
                handler.send(2, operationResult.getData());
                HttpTaskQueue.getInstance().pump();
                return; // メンテナンス期間中はアプリで定義されたAPIのリクエストを送信しない
            }
        }

        // performRequest compares any echo of this header in the response with requestKey.
        addHeader2(Actions.C, requestKey); // リクエスト重複確認用

        // Each run builds a new client from the headers map, including the key just added.
        httpClient = BaseHttpClient.createClient(headers, requestUrl, null);
        try {
            performRequest();
        } catch (final Exception e) {
            // If an exception escapes performRequest, the queue is pumped and the connection
            // manager shut down here, and the exception is only printed. Execution then continues
            // to the pump and shutdown below as well.
            HttpTaskQueue.getInstance().pump();
            if (httpClient != null) {
                try {
                    httpClient.getConnectionManager().shutdown();
                } catch (final Exception closeFail) {
                }
            }
            try {
                throw e;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Pumping the task queue lets the next queued request start once this one has finished or
        // failed.
        HttpTaskQueue.getInstance().pump();

        if (httpClient != null) {
            try {
                httpClient.getConnectionManager().shutdown();
            } catch (final Exception closeFail) {
            }
        }
    }

    @Override
    public final String toString() {
        return super.toString() + ", url:" + requestUrl;
    }
}
