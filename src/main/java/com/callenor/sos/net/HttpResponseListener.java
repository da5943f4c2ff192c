package com.callenor.sos.net;

/**
 * Response listener of the HTTP handlers; the same callbacks as the socket's ResultCallback, so one
 * handler serves both.
 */
public interface HttpResponseListener extends ResultCallback {
}
