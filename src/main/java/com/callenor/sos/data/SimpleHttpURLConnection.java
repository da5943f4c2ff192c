/*
 * Collects request settings in fields, then applies them all to a new HttpURLConnection each time
 * getInputStream runs, so a setter affects only later opens. The status of the last open is kept
 * for getResponseCode and toString. downloadTo opens, copies the body to a file and always
 * disconnects. Callers of getInputStream must close the stream and call disconnect themselves.
 */
package com.callenor.sos.data;


import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * A plain GET over HttpURLConnection, used for images and other files that are not API calls.
 * The connection is opened by getInputStream (or downloadTo); the setters apply to it.
 */
public final class SimpleHttpURLConnection {
    /** 10 s to connect and 30 s between reads unless setTimeout says otherwise. */
    private static final int DEFAULT_CONNECT_TIMEOUT = 10000;
    private static final int DEFAULT_READ_TIMEOUT = 30000;

    private String url;
    private String method = "GET";
    private boolean useCaches = false;
    private boolean followRedirects = true;
    private boolean doInput = true;
    private int connectTimeout = DEFAULT_CONNECT_TIMEOUT;
    private int readTimeout = DEFAULT_READ_TIMEOUT;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private HttpURLConnection connection;
    /**
     * -1 until a status is read; when a later open fails before a response, the previous value
     * remains.
     */
    private int responseCode = -1;

    public SimpleHttpURLConnection(String url) throws MalformedURLException {
        // Parsed only to reject a malformed URL early; the string itself is kept and parsed again
        // on each open.
        new URL(url);
        this.url = url;
    }

    public final void setUseCaches(boolean useCaches) {
        this.useCaches = useCaches;
    }

    public final void setGetMethod() {
        this.method = "GET";
    }

    public final void setDoInput() {
        this.doInput = true;
    }

    public final void setDefaultTimeouts() {
        this.connectTimeout = DEFAULT_CONNECT_TIMEOUT;
        this.readTimeout = DEFAULT_READ_TIMEOUT;
    }

    /**
     * Connect and read timeout in milliseconds; 0 or less keeps the defaults.
     */
    public final void setTimeout(long millis) {
        // One value sets both timeouts; for example, 5000 gives 5 s to connect and 5 s between
        // reads.
        if (millis > 0) {
            this.connectTimeout = (int) millis;
            this.readTimeout = (int) millis;
        }
    }

    public final void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    /**
     * A secure connection goes over https: an http URL is switched to https.
     */
    public final void setSecure(boolean secure) {
        if (secure && url.startsWith("http://")) {
            url = "https://" + url.substring("http://".length());
        }
    }

    public final void addHeader(String name, String value) {
        // A repeated name replaces the earlier value, and headers are sent in insertion order.
        headers.put(name, value);
    }

    public final void addHeaders(Map<String, String> values) {
        if (values != null) {
            // A null map adds nothing.
            headers.putAll(values);
        }
    }

    /**
     * Opens the connection. A 503 answer throws ServerUnavailableException, other answers of 400
     * and above an IOException; getResponseCode then tells the status.
     */
    public final InputStream getInputStream() throws IOException {
        // Each call opens a new connection built from the current settings and URL.
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setUseCaches(useCaches);
        connection.setInstanceFollowRedirects(followRedirects);
        connection.setDoInput(doInput);
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        // getResponseCode sends the request and waits for the status line, so the connect and read
        // timeouts apply here.
        responseCode = connection.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_UNAVAILABLE) {
            throw new ServerUnavailableException(String.format("%s %s", responseCode, url));
        }
        // Checked after the 503 case so that status keeps its own exception. When redirects are
        // not followed, a 3xx answer returns its body normally.
        if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
            throw new IOException(String.format("Http status(%s) %s", responseCode, url));
        }
        return connection.getInputStream();
    }

    /**
     * The status of the last answer, -1 before one arrived.
     */
    public final int getResponseCode() {
        return responseCode;
    }

    /**
     * Writes the body to file; a failed download leaves no partial file.
     */
    public final void downloadTo(File file) throws IOException {
        try {
            // copyInputStreamToFile creates parent directories as needed and closes the stream
            // when done.
            FileUtils.copyInputStreamToFile(getInputStream(), file);
        } catch (IOException e) {
            // Removes whatever part of the file was written, then rethrows the original error.
            FileUtils.deleteQuietly(file);
            throw e;
        } finally {
            // Runs on both success and failure, so the connection is released once the download
            // ends.
            disconnect();
        }
    }

    public final void disconnect() {
        if (connection != null) {
            connection.disconnect();
            // Cleared so a second disconnect does nothing.
            connection = null;
        }
    }

    @Override
    public final String toString() {
        return String.format("SimpleHttpURLConnection[%s %s, status:%s]", method, url, responseCode);
    }
}
