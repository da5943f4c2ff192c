/*
 * Provides a LayeredSocketFactory for Apache HttpClient that forwards each call to one
 * SSLSocketFactory, chosen per host in the constructor. Before layering TLS over an existing
 * socket, it uses reflection to write the requested host name into the socket's InetAddress. That
 * way the name is already on the address when the delegate's createSocket runs.
 */
package unnamed;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.BaseHttpClient;
import com.callenor.sos.util.ByteDumper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpParams;

public final class SecureSocketFactoryWrapper implements LayeredSocketFactory {

	final boolean secure;

	SSLSocketFactory factory;
	final String host;

	public SecureSocketFactoryWrapper(String host, boolean secure) {
		this.host = host;
		this.secure = secure;

		// Hosts for which ByteDumper.needsCustomSocketFactory is true get BaseHttpClient's
		// factory, built with the secure flag; other hosts use the library's default
		// SSLSocketFactory.
		if (ByteDumper.needsCustomSocketFactory(this.host)) {
			factory = BaseHttpClient.getSocketFactory(this.secure);
		} else {
			factory = SSLSocketFactory.getSocketFactory();
		}
	}

	@Override
	public final Socket connectSocket(Socket paramSocket, String paramString,
			int paramInt1, InetAddress paramInetAddress, int paramInt2,
			HttpParams paramHttpParams) throws IOException {
		return factory.connectSocket(paramSocket, paramString, paramInt1, paramInetAddress, paramInt2, paramHttpParams);
	}

	@Override
	public final Socket createSocket() throws IOException {
		return factory.createSocket();
	}

	@Override
	public final Socket createSocket(Socket paramSocket, String paramString,
			int paramInt, boolean paramBoolean) throws IOException {
		// set the requested host name on the socket's address before layering SSL over it
		try {
			// The field name comes from Actions.hostName. Any failure here, such as a missing
			// field, denied access or a null socket, is swallowed, and the socket is layered
			// without the name change.
			Field host = InetAddress.class.getDeclaredField(Actions.hostName);
			host.setAccessible(true);
			host.set(paramSocket.getInetAddress(), paramString);
		} catch(Exception e) {
		}
		return factory.createSocket(paramSocket, paramString, paramInt, paramBoolean);
	}

	@Override
	public final boolean isSecure(Socket paramSocket) {
		return factory.isSecure(paramSocket);
	}
}
