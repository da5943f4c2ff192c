/*
 * Runs one HTTP GET or POST on a shared task queue and reports the outcome to an HttpHandler
 * through numbered send calls: 0 when the run starts, 1 with the exception on failure, 2 with the
 * result data, 3 with ByteRange download progress. Callers set the connection up with the add and
 * set methods, then call get() or post(), which fix the method, finish the URL and submit this
 * Runnable to HttpTaskQueue. run() builds a BaseHttpClient from the collected headers and calls
 * performRequest. performRequest builds the request, checks the status and the request-key header,
 * and hands accepted responses to handleResponse, which stores cookies and picks a reader by
 * output file or Content-Type. The active flag is shared by the setters, clearActive and the
 * download loops, and after every run the queue is pumped and the client's connection manager is
 * shut down.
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
import com.callenor.sos.util.StackTraces;
import com.callenor.sos.util.UrlEncoder;
import com.callenor.sos.util.TimingLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

import unnamed.HttpConnectionTerminateHandler;
import unnamed.MaintenanceState;
import unnamed.ResponseCallbackImpl;

/**
 * Each instance holds one request's settings and per-run state; fields set by the public setters
 * are read later by run() when the queue runs it, so setup has to be finished before get() or
 * post() is called.
 */
public final class HttpConnection implements Runnable {

    /**
     * Shared by every connection; when its isSuccess() is true, run() answers with its data as
     * code 2 and never touches the network.
     */
    private static final OperationResult pendingResponse = //
            new MaintenanceState();

    /**
     * Shared checker applied to every accepted response unless skipValidation is set.
     */
    private static final HttpResponseCallback responseChecker = new ResponseCallbackImpl();
    /**
     * Caller's stack, 30 frames, captured in execute() on debuggable builds and passed to the
     * handler with the start message.
     */
    private String debugStackTrace;

    /**
     * Random UUID fixed for the object's lifetime; run() sends it as a request header and
     * performRequest rejects a response whose header of the same name carries another value.
     */
    private String requestKey;
    private HttpMethod httpMethod;
    private BaseHttpClient httpClient;
    /**
     * Request headers; they also feed BaseHttpClient.normalizeUrl and createClient and are checked
     * for the session key on each run.
     */
    private Map<String, String> headers = new HashMap<String, String>(0);
    /**
     * Ordered parameters: query string for GET, form or multipart parts for POST; this list also
     * holds the redirect switch read by isRedirectDisabled.
     */
    private List<NameValuePair> params = new ArrayList<NameValuePair>(0);
    /**
     * Created lazily by addFile; a non-null map switches POST to a multipart body.
     */
    private Map<String, FileBody> fileParams;
    /**
     * Names of response headers copied into the success bundle as HTTP_HEADER-<name>.
     */
    private List<String> responseHeaderNames = new ArrayList<String>(0);

    /**
     * When set, the body goes to this file instead of being parsed, whatever its Content-Type.
     */
    private File outputFile;
    /**
     * Bytes already on disk; used as the Range start and counted as written, and reset to 0 when
     * the server answers 200 instead of 206.
     */
    private long resumeOffset;
    /**
     * Time spent in httpClient.execute only, not in reading the body.
     */
    private long elapsedMillis;

    private boolean encodeUrl = false;
    private boolean resumable = false;

    protected String url;
    /**
     * Per-file limit for multipart uploads, 9 MiB or 9437184 bytes; enableLargeDownload raises it.
     */
    private long maxFileSize = 9 * 1024 * 1024;
    private boolean skipValidation = false;
    protected HttpHandler callback;
    /**
     * When true, JSON bodies are passed on as a ResFileReader stream instead of a parsed
     * JSONObject.
     */
    private boolean rawResponse = false;

    /**
     * Built at construction on the application's main looper around this connection, and handed to
     * the handler when a resumable run starts.
     */
    public Handler mainHandler = new HttpConnectionTerminateHandler(this,
            GlobalApplication.getGlobalApplicationContext().getMainLooper());

    public HttpConnection(String url, HttpHandler callback) {
        this(url, callback, null);
    }

    public HttpConnection(String url, HttpHandler callback, Map<String, String> headers) {
        // trimToEmpty turns a null URL into an empty string, so later string operations on url
        // never meet null; a null headers map is ignored by addHeaders.
        this.url = StringUtils.trimToEmpty(url);
        this.callback = callback;
        this.requestKey = UUID.randomUUID().toString();
        addHeaders(headers);
    }

    public HttpConnection(String url, HttpHandler callback, Map<String, String> headers,
            boolean rawResponse) {
        this(url, callback, headers);
        this.rawResponse = rawResponse;
    }

    /**
     * HTTP で JSON ストリームを受け取った時の処理.
     */
    private ResFileReader readStreamResponse(HttpResponse response) throws Exception {
        ResFileReader result = null;
        try {
            result = JSONStream.readAsReader(response.getEntity(), "UTF-8");
        } finally {
            // The gzip stream behind the client's entity is closed whether or not the read failed;
            // errors from the close are swallowed so they never replace the read's own result or
            // exception.
            try {
                HttpEntity gzipEntity = this.httpClient.getEntity();
                if (gzipEntity != null && gzipEntity instanceof GzipEntityWrapper) {
                    ((GzipEntityWrapper) gzipEntity).getGzipStream().close();
                }
            } catch (Exception e) {
            } // fall-through
        }

        Logger.d("<response jsonStreamToken result> %s", result);
        return result;
    }

    /**
     * リクエストパラメータを設定.
     */
    private String appendParams(String url) throws UnsupportedEncodingException {
        // Values are URL-encoded as UTF-8 and names are left as they are; for example a=1 and b="c
        // d" build a=1&b=c+d.
        StringBuilder paramsBuilder = new StringBuilder("");
        for (int i = 0; i < params.size(); i++) {
            NameValuePair param = params.get(i);
            if (param.getValue() != null) {
                if (i > 0) {
                    paramsBuilder.append("&");
                }
                paramsBuilder.append(param.getName()).append("=").append(//
                        URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        }

        String oringinal = paramsBuilder.toString();
        if (!StringUtils.isWhitespace(oringinal)) {
            String quey = null;
            try {
                if (null != new URI(url).getQuery()
                        && !new URI(url).getQuery().equals(StringUtils.EMPTY)) {
                    quey = "&" + oringinal;
                } else {
                    quey = "?" + oringinal;
                }
            } catch (Exception e) {
                Logger.e(e);
            }
            Logger.d("<set params> %s", quey);
            url += quey;
        }
        return url;
    }

    private Future<?> execute(HttpMethod method) {
        if (Config.isDebuggable) {
            // The stack is taken here, on the caller's thread, because run() later executes from
            // the queue and could not see it.
            debugStackTrace = StackTraces.formatStackTrace(30);
        }

        // url is rewritten in place (optional encoding, then normalization with the headers)
        // before queueing, so run() sees the final URL.
        this.httpMethod = method;
        if (encodeUrl) {
            url = UrlEncoder.encode(url);
        }
        url = BaseHttpClient.normalizeUrl(url, headers);
        HttpTaskQueue runner = //
                HttpTaskQueue.getInstance();
        // run() returns nothing, so the Future carries no data; results only reach the handler.
        return runner.submitTask(this);
    }

    public static boolean clearActive(HttpConnection conn) {
        // A cleared flag makes a running resumable download stop at its next buffer, send its
        // progress and throw CancelledException; the return value is always false.
        conn.active = false;
        return false;
    }

    private void handleResponse(HttpResponse response) throws Exception {
        Object data = null;
        HttpEntity entity = response.getEntity();
        // サーバからクッキー情報を受け取る
        CookieSyncManager.createInstance(GlobalApplication.getGlobalApplicationContext());
        // Each Set-Cookie value is stored for the request URL; on IllegalStateException the sync
        // manager is created again and the store tried once more, and any other failure is only
        // logged, so cookies never fail the response.
        Header[] headers = response.getHeaders("Set-Cookie");
        if (headers != null) {
            for (Header header : headers) {
                try {
                    CookieManager.getInstance().setCookie(url, header.getValue());
                } catch (IllegalStateException e) {
                    CookieSyncManager
                            .createInstance(GlobalApplication.getGlobalApplicationContext());
                    try {
                        CookieManager.getInstance().setCookie(url, header.getValue());
                    } catch (Exception e2) {
                        Logger.w(e2);
                    }
                } catch (Exception e) {
                    Logger.w(e);
                } // CookieManager
            } // for
        } // if

        // With no entity nothing is read, and the handler still gets code 2 with null data.
        if (entity != null) {
            // An output file takes precedence over Content-Type; the types below are matched by
            // lower-cased prefix, so a value such as application/json; charset=utf-8 still counts
            // as JSON.
            Header contentTypeHeader = response.getFirstHeader("Content-Type");
            if (this.outputFile != null) {
                if (resumable) {
                    HttpEntity entity2 = response.getEntity();
                    Object result = entity2.getContent();
                    Logger.d("<response octetStreamContinuous result> %s", result);
                    if (this.outputFile != null) {
                        // A positive Content-Length lets the loop stop by byte count; with no
                        // length the branch below reads until end of stream.
                        if (entity2.getContentLength() > 0) {
                            // If the server sends the whole file (200) and its length equals the
                            // offset, the download is treated as already complete. Progress
                            // ByteRange(offset, offset) is reported and nothing is written.
                            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK
                                    && this.resumeOffset == entity2.getContentLength()) {//全て受信完了した時
                                ByteRange byteRange = //
                                        new ByteRange(this.resumeOffset, this.resumeOffset);
                                callback.send(3, byteRange);
                            } else {
                                // A 200 reply ignored the Range and holds the whole file, so it is
                                // written from the start instead of appended.
                                boolean resumed = response.getStatusLine().getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT;
                                if (!resumed) {
                                    this.resumeOffset = 0;
                                }
                                BufferedOutputStream bufferedOutputStream = //
                                        new BufferedOutputStream(//
                                                new FileOutputStream(this.outputFile, resumed));
                                try {
                                    // Totals count from the resume offset: offset 1000 and a 206
                                    // body of 500 bytes give totalSize 1500, with progress running
                                    // from 1000 up to 1500.
                                    long totalSize = this.resumeOffset + entity2.getContentLength();
                                    long totalWrote = this.resumeOffset;
                                    int numOfBytes = 0;
                                    int bufferSize = 8192;
                                    byte[] buffer = new byte[bufferSize];
                                    while (totalSize > totalWrote) {
                                        // The flag is checked before every read, so a cancel takes
                                        // effect within one 8192-byte buffer and the exception
                                        // reaches the handler as code 1 through performRequest's
                                        // catch.
                                        if (!this.active) {
                                            ByteRange byteRange = //
                                                    new ByteRange(totalSize, totalWrote);
                                            callback.send(3, byteRange);
                                            throw new CancelledException();
                                        }
                                        numOfBytes = ((InputStream) result).read(buffer);
                                        bufferedOutputStream.write(buffer, 0, numOfBytes);
                                        totalWrote += numOfBytes;
                                        ByteRange byteRange = //
                                                new ByteRange(totalSize, totalWrote);
                                        callback.send(3, byteRange);
                                    }
                                } finally {
                                    ((InputStream) result).close();
                                    bufferedOutputStream.close();
                                }
                            }
                        } else {
                            // Length unknown: bytes are appended to the file and progress uses -1
                            // as the total.
                            BufferedOutputStream bufferedOutputStream = //
                                    new BufferedOutputStream(//
                                            new FileOutputStream(this.outputFile, true));
                            try {
                                long totalWrote = this.resumeOffset;
                                int numOfBytes = 0;
                                int bufferSize = 8192;
                                byte[] buffer = new byte[bufferSize];
                                while (-1 != (numOfBytes = ((InputStream) result).read(buffer))) {
                                    if (!this.active) {
                                        ByteRange byteRange = //
                                                new ByteRange(-1, totalWrote);
                                        callback.send(3, byteRange);
                                        throw new CancelledException();
                                    }
                                    bufferedOutputStream.write(buffer, 0, numOfBytes);
                                    totalWrote += numOfBytes;
                                    ByteRange byteRange = //
                                            new ByteRange(-1, totalWrote);
                                    callback.send(3, byteRange);
                                }
                            } finally {
                                ((InputStream) result).close();
                                bufferedOutputStream.close();
                            }
                        }
                    }
                } else {
                    // Non-resumable file output buffers the whole body and overwrites the file
                    // from the start.
                    saveToFile(response);
                }
            } else if (contentTypeHeader != null
                    && contentTypeHeader.getValue().toLowerCase().startsWith("application/json")) {
                if (rawResponse) {
                    data = readStreamResponse(response);
                } else {
                    // The body is read as UTF-8 text and has to be a JSON object, or JSONObject
                    // throws and the error path reports code 1.
                    String jsonStr = readString(response);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String httpStatus = StringUtils.EMPTY;
                    boolean skip = false;
                    // A status field other than "0" only raises the log level to warning; the
                    // object is delivered as data either way.
                    if (jsonObject.has(Actions.status)) {
                        String status = jsonObject.getString(Actions.status);
                        httpStatus = String.format("(status:%s)", status);
                        if (!"0".equals(status)) {
                            skip = true;
                        }
                    }
                    if (skip) {
                        Logger.w("<response json> %s%s %s", url, httpStatus, jsonObject.toString());
                    } else {
                        Logger.d("<response json> %s%s %s", url, httpStatus, jsonObject.toString());
                    }
                    data = jsonObject;
                }
            } else if (contentTypeHeader != null
                    && contentTypeHeader.getValue().toLowerCase().startsWith("image/")) {
                data = readBitmap(response);
            } else if (contentTypeHeader != null
                    && contentTypeHeader.getValue().toLowerCase().startsWith("text/")) {
                data = readString(response);
            } else {
                // Other types go through saveToFile, which writes nothing when no output file is
                // set, so data stays null.
                saveToFile(response);
            }
        }

        //end data
        if (callback != null) {
            // callback with response.
            Bundle bundle = new Bundle();
            // The bundle always carries requestUrl; for URLs not containing Actions.oauth2_token
            // or Actions.oauth2_migrate it also maps the URL itself to the id under which
            // ObjectRegistry keeps this connection.
            bundle.putString("requestUrl", url);
            if (url != null && !(url.contains(Actions.oauth2_token))
                    && !(url.contains(Actions.oauth2_migrate))) {
                String reqUuid = ObjectRegistry
                        .getInstance()
                        .storeSoft(//
                                this);
                Logger.it("produce reqUUID:%s url:%s, ", reqUuid, url);
                bundle.putString(url, reqUuid);
            }

            // Only headers present in the response are copied; for example Location becomes the
            // key HTTP_HEADER-Location.
            for (String responseHeaderName : responseHeaderNames) {
                Header header = response.getFirstHeader(responseHeaderName);
                if (header != null) {
                    String headerValue = header.getValue();
                    String headerKey = "HTTP_HEADER-" + responseHeaderName;
                    bundle.putString(headerKey, headerValue);
                    Logger.dt("HTTP_HEADER-%s : %s", responseHeaderName, headerValue);
                }
            }
            // Code 2 with data and bundle is sent whatever kind of body was read, including null.
            callback.send(2, data, bundle);
        }
    }

    private static Bitmap readBitmap(HttpResponse response) throws IOException {
        // The whole body is buffered in memory before decoding; when decoding fails decodeStream
        // returns null, and null is passed on without a density set.
        HttpEntity bufferedEntity = new BufferedHttpEntity(response.getEntity());
        InputStream input = bufferedEntity.getContent();
        Bitmap result = null;
        try {
            result = BitmapFactory.decodeStream(input);
        } finally {
            try {
                input.close();
            } catch (Exception ignore) {
            } // fall-through
        }

        if (result != null) {
            // Tags the bitmap with DimenConfig's reference density, which Android uses when
            // scaling it for drawing.
            result.setDensity(DimenConfig.getReferenceDp());
            Logger.d("<response bitmap> %s", result.toString());
        }

        return result;
    }

    private void saveToFile(HttpResponse response) throws IOException {
        // The entity is buffered first and then copied into outputFile from the start, replacing
        // earlier contents; with no output file the buffered body is dropped.
        HttpEntity bufferedEntity = new BufferedHttpEntity(response.getEntity());
        InputStream input = bufferedEntity.getContent();
        Logger.d("<response octetStream result> %s", input);
        if (this.outputFile != null) {
            OutputStream output = new FileOutputStream(this.outputFile);
            try {
                IOUtils.copy(input, output);
            } finally {
                output.close();
            }
        }
    }

    private String readString(HttpResponse response) throws Exception {
        String result = null;
        try {
            // Same close-in-finally handling of the client's gzip stream as readStreamResponse.
            result = JSONStream.readAsString(response.getEntity(), "UTF-8");
        } finally {
            try {
                HttpEntity gzipEntity = this.httpClient.getEntity();
                if (gzipEntity != null && gzipEntity instanceof GzipEntityWrapper) {
                    ((GzipEntityWrapper) gzipEntity).getGzipStream().close();
                }
            } catch (Exception e) {
            } // fall-through
        }

        Logger.d("<response string result> %s", result);
        return result;
    }

    /**
     * Redirects count as disabled only when a parameter named http.protocol.handle-redirects
     * exists and its value is not "true" ignoring case, so "false" or "0" disable them and a
     * missing parameter does not; the first such parameter decides.
     */
    private boolean isRedirectDisabled() {
        for (NameValuePair param : params) {
            if (param.getName().equals("http.protocol.handle-redirects")) {
                return !Boolean.valueOf(param.getValue());
            }
        }
        return false;
    }

    /**
     * リクエスト実行.
     */
    private void performRequest() {
        HttpRequestBase httpRequestBase = null;
        HttpResponse response = null;
        StatusLine statusLine = null;
        // Content-Length value of the response, reused by the timing log and the HUD line.
        String msg = StringUtils.EMPTY;
        // debug marks shown before the HUD line ("H" for unknown host, status code, "!")
        String hudPrefix = StringUtils.EMPTY;
        try {
            Logger.d("<request %s> %s", httpMethod, url);
            // HUD timing is keyed by url, so the stop call in the finally block has to use the
            // same string.
            if (LogHudManager.getInstance().isHudEnabled()) {
                TimingLogger.startTimer(url);
                LogHudManager.getInstance().logTrace("->" + httpMethod + " " + url.hashCode() + " " + url);
            }

            switch (httpMethod) {
                case Get: {
                    // GET carries the parameters in the query string; an encoding failure in
                    // appendParams lands in the catch below.
                    HttpGet httpGet = new HttpGet(appendParams(url));

                    // Range is sent only for a resumable download with bytes already on disk;
                    // offset 1000 gives bytes=1000-.
                    if (resumable && outputFile != null && resumeOffset > 0) {
                        String range = "bytes=" + resumeOffset + "-";
                        httpGet.addHeader("Range", range);
                    }
                    httpRequestBase = httpGet;
                    break;
                }
                case Post: {

                    httpRequestBase = new HttpPost(url);

                    // Multipart when any file was added: the files go in first, then every
                    // parameter as a UTF-8 text/plain part.
                    if (fileParams != null) {
                        MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode
                                .BROWSER_COMPATIBLE);

                        StringBuilder args = new StringBuilder("<params(file)> ");
                        for (Map.Entry<String, FileBody> file : fileParams.entrySet()) {
                            FileBody value = file.getValue();

                            // Progress bodies get the same handler as their progress handler.
                            if (value instanceof ProgressFileBody) {
                                ((ProgressFileBody) value).setProgressHandler(callback);
                            }
                            // Each file is checked before anything is sent: one over maxFileSize
                            // throws FileSizeLimitException, a missing one FileNotFoundException,
                            // and either reaches the handler as code 1.
                            if (value.getFile().length() > maxFileSize) {
                                throw new FileSizeLimitException(maxFileSize);
                            }
                            if (!value.getFile().exists()) {
                                throw new FileNotFoundException(value.getFilename());
                            }
                            args.append(file.getKey()).append("=>").append(
                                    value.getFile().getAbsolutePath())
                                    .append("(").append(value.getFile().length()).append("bytes)")
                                    .append(", ");
                            multipartEntity.addPart(file.getKey(), //
                                    value);
                        }
                        for (NameValuePair param : this.params) {
                            args.append(param.getName()).append("=>").append(param.getValue())
                                    .append(", ");
                            multipartEntity.addPart(param.getName(),//
                                    new org.apache.http.entity.mime.content.StringBody(//
                                            param.getValue(), //
                                            "text/plain",//
                                            Charset.forName("UTF-8")));
                        }

                        ((HttpPost) httpRequestBase).setEntity(multipartEntity);
                        Logger.d(args.toString());
                    } else {
                        // The parameter log line is built only at debug level and written only
                        // when there are parameters.
                        if (Logger.isLogDebugLevel()) {
                            StringBuilder args = new StringBuilder("<params> ");
                            for (NameValuePair param : params) {
                                args.append(param.getName()).append("=>").append(param.getValue())
                                        .append(", ");
                            }
                            if (!params.isEmpty()) {
                                Logger.d(args.toString());
                            }
                        }
                        ((HttpPost) httpRequestBase).setEntity(new UrlEncodedFormEntity(this.params, "UTF-8"));
                        // When the redirect switch is off, redirects are not followed and Location
                        // is added to the copied response headers, so the caller sees the target
                        // of a 302.
                        HttpParams httpParams = new BasicHttpParams();
                        if (isRedirectDisabled()) {
                            httpParams.setParameter(
                                    "http.protocol.handle-redirects", Boolean.FALSE);
                            responseHeaderNames.add("Location");
                        }
                        httpRequestBase.setParams(httpParams);
                    }
                    break;
                }
            }

            // Only execute is timed; the finally block logs it even when execute throws, for
            // example 1500 ms logs as 1.5sec.
            long start = System.currentTimeMillis();
            try {
                // ConnectionException is logged at warning level and rethrown to the outer catch.
                response = this.httpClient.execute(httpRequestBase);
            } catch (ConnectionException e) {
                Logger.w(e.getMessage());
                throw e;
            } finally {
                long end = System.currentTimeMillis();
                elapsedMillis = end - start;
                float sec = elapsedMillis / 1000f;

                if (response != null) {
                    Header contentLength = response.getFirstHeader(HTTP.CONTENT_LEN);
                    if (contentLength != null) {
                        msg = contentLength.getValue();
                    }
                }

                Logger
                .d(//
                        "HTTPResponse received in [%ssec][%sbytes] %s", //
                        sec, msg, url);
            }

            if (response != null) {
                statusLine = response.getStatusLine();

                // Accepted statuses are 200, 206, and 302 only when redirects were disabled; any
                // other status throws IOException, so the handler gets code 1 with that status in
                // its bundle.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK
                        || statusLine.getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT
                        || (statusLine.getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY && isRedirectDisabled())) {

                    // Validation runs before the key check and the body handling; an exception
                    // from it aborts the response.
                    if (!skipValidation) {
                        responseChecker.validate(response);
                    }

                    Header responseKeyHeader = response.getFirstHeader(Actions.C);
                    if (responseKeyHeader != null) {
                        String responseKey = responseKeyHeader.getValue();
                        // A response without the header passes; one carrying a value other than
                        // this connection's requestKey is rejected.
                        if (responseKey != null && !responseKey.equals(requestKey)) {
                            String error = String.format("Mismatched request key %s with %s", requestKey,
                                    responseKey);
                            Logger.e(error);
                            throw new InvalidHeaderValueException(error);
                        }
                    }
                    handleResponse(response);
                } else {
                    throw new IOException(String.format("Http status(%s) is not %s", statusLine
                            .getStatusCode(),//
                            HttpStatus.SC_OK));
                }
            }
        } catch (Exception e) {
            // Unknown host is logged as a warning with its stack trace; every other failure is
            // logged as an error.
            if (e instanceof UnknownHostException) {
                if (Config.isDebuggable) {
                    hudPrefix += "H";
                }
                {//stacktrace should be logged
                    Logger.w(String.format("%s %s", e, url));
                    Logger.w(e);
                }
            } else {
                Logger.e(String.format("%s %s", e, url));
                Logger.e(e);
            }

            // A bundle is built only once a status line exists, that is once a response arrived;
            // it holds httpStatus, requestUrl and, when readable, the body as content. Failures
            // before any response send a null bundle.
            if (callback != null) {
                Bundle bundle = null;
                if (statusLine != null) {
                    bundle = new Bundle();
                    bundle.putInt("httpStatus", statusLine.getStatusCode());
                    bundle.putString("requestUrl", url);
                    if (response != null) {
                        try {
                            String content = JSONStream
                                    .readAsString(response.getEntity(), "UTF-8");
                            bundle.putString("content", content);
                        } catch (Exception e2) {
                            //fall-through don't care about content.
                        }
                    }
                }
                callback.send(1, e, bundle);
            }

            // HUD marks collect in order: H for unknown host, then the status code, then !; a 500
            // reply gives 500!.
            if (Config.isDebuggable) {
                if (statusLine != null) {
                    hudPrefix += statusLine.getStatusCode();
                }
                hudPrefix += "!";
            }
        } finally {

            // The closing HUD line is written on every path; when formatElapsed gives null the
            // line falls back to the form without timing.
            if (LogHudManager.getInstance().isHudEnabled()) {
                TimingLogger.stopTimer(url);
                String logLine = hudPrefix + "<-" + httpMethod + " " + url.hashCode();
                logLine = TimingLogger.formatElapsed(url, logLine, "");
                if (logLine == null) {
                    logLine = hudPrefix + "<-" + httpMethod + " " + url.hashCode();
                }
                if (StringUtils.isNotEmpty(msg)) {
                    logLine = logLine + " " + msg + "bytes";
                }
                LogHudManager.getInstance().logTrace(logLine);
            }
        }
    }

    //
    // public interface.
    //
    public final Future<?> post() {
        return execute(HttpMethod.Post);
    }

    public final void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    /**
     * Also sets active, which the download loops require in order to keep reading; an offset of 0
     * asks for the whole file.
     */
    public final void setResumableOutputFile(File outputFile, long resumeOffset) {
        this.outputFile = outputFile;
        this.resumeOffset = resumeOffset;
        this.resumable = true;
        this.active = true;
    }

    /**
     * Turns resuming of the output file on or off; off makes the file be written from the start.
     */
    public final void setResume(boolean resume) {
        this.resumable = resume;
        // Sets active to the same value, so turning resume off also marks the connection inactive.
        this.active = resume;
    }

    /**
     * Secure requests go over https: an http URL is switched to https. Others keep their URL.
     */
    public final void setSecure(boolean secure) {
        if (secure && url.startsWith("http://")) {
            url = "https://" + url.substring("http://".length());
        }
    }

    public final void addParam(String key, Object value) {
        // Null values are sent as empty strings, so the key is never dropped; other values go
        // through String.valueOf.
        if (value != null) {
            params.add(new BasicNameValuePair(key, String.valueOf(value)));
        } else {
            params.add(new BasicNameValuePair(key, ""));
        }
    }

    public final void addHeader(String key, String value) {
        // A repeated key replaces the earlier value.
        headers.put(key, value);
    }

    public final void addFile(String name, FileBody file) {
        // A repeated name replaces the earlier file.
        if (fileParams == null) {
            fileParams = new HashMap<String, FileBody>();
        }
        fileParams.put(name, file);
    }

    public final void addLongParams(String name, long[] items) {
        // Each item becomes its own pair under the same name; items 1 and 2 give name=1&name=2 in
        // a query.
        for (long item : items) {
            params.add(new BasicNameValuePair(name, String.valueOf(item)));
        }
    }

    public final void addArrayParams(String name, Object[] items) {
        for (Object item : items) {
            params.add(new BasicNameValuePair(name, String.valueOf(item)));
        }
    }

    public final void addHeaders(Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    public final void setSkipValidation(boolean skipValidation) {
        this.skipValidation = skipValidation;
    }

    public final void disableCache() {
        addHeader("Cache-Control", "no-cache");
    }

    public final void addObjectParams(Map<String, ?> params) {
        // Object[] values are spread into repeated pairs through addArrayParams; every other value
        // goes through addParam.
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value instanceof Object[]) {
                addArrayParams(String.valueOf(key), (Object[]) value);
            } else {
                addParam(String.valueOf(key), value);
            }
        }
    }

    public final void setEncodeUrl(boolean encodeUrl) {
        this.encodeUrl = encodeUrl;
    }

    public final void enableLargeDownload() {
        // The maximum of 9 MiB and 20.5 MiB always gives 20.5 MiB, that is 21495808 bytes.
        maxFileSize = Math.max((long) (9 * 1024 * 1024), (long) (20.5 * 1024 * 1024));
    }

    public final Future<?> get() {
        return execute(HttpMethod.Get);
    }

    /**
     * Read by the resumable download loops before each buffer; set by setResumableOutputFile and
     * setResume, cleared by clearActive.
     */
    private boolean active = false;

    //
    // Runnable implementation.
    //
    @Override
    public final void run() {

        // The handler gets code 0 first: with the main handler for resumable downloads, or
        // otherwise with the debug stack bundle, which is null on release builds.
        if (callback != null) {
            Message message = new Message();
            Bundle data = null;
            if (Config.isDebuggable && debugStackTrace != null) {
                data = new Bundle();
                data.putString(Actions.originStackTraces, debugStackTrace);
            }
            if (resumable) {
                callback.send(0, mainHandler);
            } else {
                message.what = 0;
                callback.send(0, null, data);
            }

            // This returns before the client is created and before the finally block, so pump() is
            // called here to start the next queued request.
            if (pendingResponse != null && pendingResponse.isSuccess()) {
                callback.send(2, pendingResponse.getData());
                HttpTaskQueue.getInstance().pump();
                return;
            }
        }

        // A job handler remembers the request it answers, so an expired-token error can queue
        // this connection again (HttpJobExecutor.pendingJobs) once a new token is in.
        if (callback instanceof HttpJobExecutor) {
            ((HttpJobExecutor) callback).jobKey = this;
        }
        // An authorized request takes the current session on every run, so a request run again
        // after a token refresh does not send the expired one.
        if (headers != null && headers.containsKey(DataManager.SESSION_KEY)) {
            addHeaders(DataManager.buildAuthHeaders());
        }

        // requestKey is added after the auth headers on every run, and the client is built anew
        // from the final headers and url.
        addHeader(Actions.C, requestKey);
        httpClient = //
        BaseHttpClient
                .createClient(//
                        headers,//
                        url, //
                        null);//

        //current thread run here
        try {
            // performRequest handles its own exceptions; the finally block still pumps the queue
            // and shuts down the client's connections if anything escapes.
            performRequest();
        } finally {

            HttpTaskQueue runner = //
                    HttpTaskQueue.getInstance();
            // Pumping comes before the shutdown so the next queued request can start; a failing
            // shutdown is ignored.
            runner.pump();

            if (httpClient != null) {
                try {
                    httpClient.getConnectionManager().shutdown();
                } catch (Exception e) {
                    //fall-through
                }
            }
        }
    }

    @Override
    public final String toString() {
        // Appends the URL so log output shows which request this is.
        return super.toString() + ", url:" + url;
    }

}
