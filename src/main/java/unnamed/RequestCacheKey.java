/*
 * Volley error listener holding an ImageLoader and a cache key; it receives an error response but
 * takes no action on it.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public final class RequestCacheKey implements Response.ErrorListener {

	final String cacheKey;
	final ImageLoader container;

	public RequestCacheKey(ImageLoader c, String k) {
		container = c;
		cacheKey = k;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}

}
