package unnamed;

import com.android.volley.leo;
import com.android.volley.toolbox.gga;

/**
 * Holds a cache key together with its container.
 */
public final class RequestCacheKey implements leo {

	final String cacheKey;
	final gga container;

	public RequestCacheKey(gga c, String k) {
		container = c;
		cacheKey = k;
	}

}
