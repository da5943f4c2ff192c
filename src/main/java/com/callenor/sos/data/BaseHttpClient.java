package com.callenor.sos.data;

import android.util.Log;

import com.callenor.sos.activity.maps.google.MySSLSocketFactory;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.Config;
import com.callenor.sos.constant.DeployPhase;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.HostIpMap;
import com.callenor.sos.receiver.NetworkConnectivityReceiver;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

import com.callenor.sos.data.ClientResponseInterceptor;
import unnamed.HeaderInterceptor;
import unnamed.ProxyRoutePlanner;
import unnamed.SecureSocketFactoryWrapper;

/**
 * すべての通信controllerのベースとなる
 */
public final class BaseHttpClient extends DefaultHttpClient {
	/**
	 * Set only through setEntity; nothing in this class fills it.
	 */
	private HttpEntity entity;
	
	/**
	 * @param params HttpParams
	 */
	private BaseHttpClient(final HttpParams params) {
		super(params);
	}
	
	/**
	 * SSLSocketFactoryを生成
	 * 
	 * @param secure secureかどうか
	 * @return SSLSocketFactoryのInstance
	 */
	@SuppressWarnings("boxing")
	public static SSLSocketFactory getSocketFactory(final boolean secure) {
		final SSLSocketFactory sslSocketFactory = createSocketFactory(secure);
		return sslSocketFactory;
	}
	
	/**
	 * SSLSocketFactoryを生成
	 * 
	 * @param secure secureかどうか
	 * @return SSLSocketFactoryのInstance
	 */
	private static SSLSocketFactory createSocketFactory(final boolean secure) {
		SSLSocketFactory factory = null;
		try {
	        SSLContext sc = SSLContext.getInstance("TLS");
	        // 既定のTrustManagerで証明書を検証する
	        sc.init(null, null, null);

	        factory = new MySSLSocketFactory(sc);
			// Host names are matched with the library's browser-compatible verifier.
			factory.setHostnameVerifier(org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		} catch (Exception e) {
			Logger.w(e);
			// When building the TLS context fails, the library's default SSLSocketFactory is
			// returned instead.
			factory = SSLSocketFactory.getSocketFactory();
		}
		return factory;
	}
	
	/**
	 * 通信client生成
	 * 
	 * @param headerMap 通信のHTTP Header Map
	 * @param url URL
	 * @param cookstr クッキー文字列
	 * @return 通信client
	 */
	@SuppressWarnings({ "cast", "rawtypes" })
	public static BaseHttpClient createClient(final java.util.Map headerMap, final String url, final String cookstr) {
		Log.d("HTTP1", url);
		
		final HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		// The connect timeout and the socket read timeout are both set to 8 seconds
		// here.
		HttpConnectionParams.setConnectionTimeout(params, 8000);
		HttpConnectionParams.setSoTimeout(params, 8000);
		HttpClientParams.setRedirecting(params, true);
		HttpProtocolParams.setUseExpectContinue(params, false);
		final BaseHttpClient client = new BaseHttpClient(params);
		
		
		// URLs containing this substring get a client with only the basic parameters: no proxy, no
		// https scheme, no retry handler and no interceptors.
		if(url.contains("kakao")){
			Logger.e("BaseHttpClient gga");
		}else{
			URL uurl = null;
			try {
				uurl = new URL(url);
			} catch (MalformedURLException e) {
				// A malformed URL is only logged; host and protocol then stay null and the port
				// stays 80.
				e.printStackTrace();
			}
			
			String host = null;
			
			String protocol = null;
			int port = 80;
			
			if(uurl!=null){
				host = uurl.getHost();
				protocol = uurl.getProtocol();
				// URL.getPort returns -1 when no port is written in the URL, and that -1 is passed
				// on to the proxy HttpHost unchanged.
				port = uurl.getPort();
			}
			
			HostIpMap.getInstance();
			final String proxyIp = HostIpMap.getIp(host);
			// A non-empty IP mapped for the host turns on proxy routing to that IP with the
			// request's own port and protocol; the same flag is passed to the https socket
			// factory.
			final boolean useProxy = StringUtils.isNotEmpty(proxyIp);
			if (useProxy) {
				final HttpHost httpProxy = new HttpHost(proxyIp, port, protocol);
				client.setRoutePlanner(new ProxyRoutePlanner(httpProxy));
				Logger.dt("%s set proxy %s", url, httpProxy);
			}
			SchemeRegistry schemeRegistry = client.getConnectionManager().getSchemeRegistry();
			
			final SecureSocketFactoryWrapper ssl = new SecureSocketFactoryWrapper(host, useProxy);
			
			// Registering https replaces the default scheme, so secure connections for this client
			// go through SecureSocketFactoryWrapper for this host.
			schemeRegistry.register(new Scheme(Actions.https, ssl, 443));
			// Zero retries and no resending of requests already sent, so a failed request fails at
			// once.
			client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
			// Unchecked cast: headerMap must hold String keys and String values for the header
			// interceptor.
			client.addRequestInterceptor(new HeaderInterceptor(host, cookstr, (java.util.Map<java.lang.String,java.lang.String>) headerMap));
			client.addResponseInterceptor(new ClientResponseInterceptor(client));
		}
		return client;
	}
	
	/**
	 * セッションヘッダーを送るhttp通信のURLをhttpsに変換
	 * 
	 * @param url URL
	 * @param headerMap HTTPのHeader Map
	 * @return 変換後のURL
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static String normalizeUrl(final String url, final java.util.Map headerMap) {
		Log.d("HTTP2", url);
		
		String resultUrl = url;
		// Only plain http URLs are touched, and only while the network is flagged as needing
		// secured traffic; everything else is returned unchanged.
		if(resultUrl.startsWith("http://") && NetworkConnectivityReceiver.isNeedSecured()){
			final boolean kakao = resultUrl.contains("kakao");
			if(kakao){
				// URLs containing this substring are replaced by a fixed error URL rather than
				// upgraded.
				resultUrl = "http://www.service.example/sos/error";
			}else{
				// In the Sandbox deploy phase, the billing web and service hosts are left on http.
				final boolean billing = (Config.DEPLOY_PHASE == DeployPhase.Sandbox && 
						(resultUrl.contains(Config.billingWebHost) || resultUrl.contains(Config.billingServiceHost)))?true:false;
				if(!billing){
					final java.util.Set<java.util.Map.Entry<String,String>> entrySet = (java.util.Set<java.util.Map.Entry<String,String>>) headerMap.entrySet();
					for (final java.util.Map.Entry<String,String> me : entrySet) {
						final String key = me.getKey();
						// Only the presence of the session key header triggers the upgrade; other
						// headers are ignored.
						final boolean isSessionHeader = (key.equals(DataManager.SESSION_KEY));
						if(isSessionHeader){
							final RuntimeException e = new RuntimeException("invalid S header " + resultUrl);
							if(Config.isDebuggable) {
								// Debuggable builds throw here instead of rewriting the URL.
								throw e;
							} else {
								Logger.e(e);
								try {
									final URI u = new URI(resultUrl);
									resultUrl = URIUtils.createURI("https", u.getHost(), 0, u.getPath(), u.getQuery(), u.getFragment())
									.toString();
								} catch (Exception ex) {
									Logger.w(ex);
								}
								// One session header is enough, so the scan stops after the first
								// match.
								break;
							}
						}
					}
				}
			}
		}
		return resultUrl;
	}
	
	/**
	 * ResponseのHttpEntityを取得
	 * 
	 * @return HttpEntity
	 */
	public HttpEntity getEntity() {
		return entity;
	}
	
	/**
	 * ResponseのHttpEntityを設定
	 * 
	 * @param entity HttpEntity
	 */
	public void setEntity(final HttpEntity entity) {
		this.entity = entity;
	}
}
