/*
 * Runnable that resolves a URL's host name through DNS and logs the resulting address; any failure
 * is logged as a warning.
 */
package unnamed;

import android.net.Uri;

import com.callenor.sos.log.Logger;

import java.net.InetAddress;

public final class ResolveHostTask implements Runnable {
	final String url;
	
	public ResolveHostTask(String urlString){
		url = urlString;
	}

	@Override
	public final void run() {
		try {
			String host = Uri.parse(url).getHost();
			// A string with no parsable host, such as a bare name without a scheme, is resolved as
			// given.
			if(host == null){				
				host = url;
			}
			InetAddress addr = InetAddress.getByName(host);
			Logger.dt("%s/%s", host ,addr != null ? addr.getHostAddress() : null);
		} catch (Exception e) {
			Logger.w(e);
		}
	}
}
