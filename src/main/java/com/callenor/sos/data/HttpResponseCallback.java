/*
 * Hook for checking a successful HTTP response before its body is read.
 */
package com.callenor.sos.data;

import org.apache.http.HttpResponse;

/**
 * Common check run on every successful HTTP response before its body is read.
 */
public interface HttpResponseCallback {
	void validate(HttpResponse response);
}
