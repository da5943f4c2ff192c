/*
 * Routes every request through one fixed proxy host, and marks the route secure when the target
 * scheme is https, in any letter case.
 */
package unnamed;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.conn.routing.RouteInfo;
import org.apache.http.protocol.HttpContext;

/**
 * Send request over proxy.
 */
public class ProxyRoutePlanner implements HttpRoutePlanner {

    private final HttpHost proxy;

    public ProxyRoutePlanner(HttpHost proxy) {
        this.proxy = proxy;
    }

    public HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context) {
        boolean secure = "https".equalsIgnoreCase(target.getSchemeName());
        // No local address is bound, and both the tunnel type and the layer type are PLAIN.
        return new HttpRoute(target, null, proxy, secure, RouteInfo.TunnelType.PLAIN, RouteInfo.LayerType.PLAIN);
    }

}
