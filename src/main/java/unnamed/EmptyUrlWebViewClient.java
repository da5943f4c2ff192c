/*
 * CommonWebViewClient subclass that reports null as its allowed host.
 */
package unnamed;

import com.callenor.sos.widget.CommonWebViewClient;

public final class EmptyUrlWebViewClient extends CommonWebViewClient {

	@Override
	protected final String getAllowedHost() {
		return null;
	}

}
