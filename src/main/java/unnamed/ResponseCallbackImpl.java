/*
 * Supplies an HttpResponseCallback whose validate throws nothing and leaves every response as it
 * is.
 */
package unnamed;

import com.callenor.sos.data.HttpResponseCallback;

import org.apache.http.HttpResponse;

public final class ResponseCallbackImpl implements HttpResponseCallback {

	@Override
	public final void validate(HttpResponse response) {
	}

	
}
