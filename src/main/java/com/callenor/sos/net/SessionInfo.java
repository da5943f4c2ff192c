/*
 * Contract reporting an integer id, an SSL type and an address.
 */
package com.callenor.sos.net;

public interface SessionInfo {
	public abstract int getId();

	public abstract SslType getSslType();

	public abstract String getAddress();
}
