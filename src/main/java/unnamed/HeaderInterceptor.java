/*
 * Apache HttpClient interceptor that sets a fixed group of headers on each request. These are gzip
 * encoding, a language from HwManager, UTF-8 transfer encoding, connection close, an optional Host
 * and a User-Agent, followed by every entry of the supplied map. setHeader replaces a header of
 * the same name and the map is applied last, so map entries override the defaults.
 */
package unnamed;

import com.callenor.sos.manager.HwManager;

import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Adds standard headers to every HTTP request.
 */
public class HeaderInterceptor implements HttpRequestInterceptor {

    private final String hostHeader;
    private final String userAgent;
    private final Map    headers;

    public HeaderInterceptor(String hostHeader, String userAgent, Map headers) {
        this.hostHeader = hostHeader;
        this.userAgent = userAgent;
        this.headers = headers;
    }

    public void process(HttpRequest request, HttpContext context) {
        request.setHeader("Accept-Encoding", "gzip");
        request.setHeader("Accept-Language", HwManager.getInstance().getLanguage());
        request.setHeader("Content-Transfer-Encoding", "UTF-8");
        if (hostHeader != null) {
            request.setHeader("Host", hostHeader);
        }
        request.setHeader("Connection", "Close");
        // A null userAgent falls back to HwManager's device fingerprint.
        request.setHeader("User-Agent", (userAgent != null) ? userAgent: HwManager.getInstance().getDeviceFingerprint());
        // Keys and values are cast to String, so the map must hold only strings.
        for (Iterator i = headers.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry)i.next();
            request.setHeader((String)entry.getKey(), (String)entry.getValue());
        }
    }
}
