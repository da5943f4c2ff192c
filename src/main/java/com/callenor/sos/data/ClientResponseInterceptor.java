/*
 * Apache HttpClient response interceptor that swaps a gzip-encoded entity for a GzipEntityWrapper
 * and then records the resulting entity, or null, on the shared BaseHttpClient.
 */
package com.callenor.sos.data;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Unzips gzip-encoded response bodies and hands the entity to the client, so the connection can
 * close the gzip stream after reading.
 */
public final class ClientResponseInterceptor implements HttpResponseInterceptor {
	private final BaseHttpClient client;

	public ClientResponseInterceptor(final BaseHttpClient client) {
		this.client = client;
	}

	@Override
	public void process(final HttpResponse response, final HttpContext context) {
		final HttpEntity entity = response.getEntity();
		if (entity == null) {
			// Setting null replaces whatever entity an earlier response left on the client.
			client.setEntity(null);
			return;
		}
		final Header encoding = entity.getContentEncoding();
		// The match ignores case and looks for a substring, so a value such as "GZIP" or "x-gzip"
		// also counts.
		if (encoding != null && encoding.getValue() != null && encoding.getValue().toLowerCase().contains("gzip")) {
			response.setEntity(new GzipEntityWrapper(entity));
		}
		// The entity is read back from the response so the client gets the wrapper whenever one
		// was set.
		client.setEntity(response.getEntity());
	}
}
