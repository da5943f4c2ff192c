/*
 * Holds one host-port entry for EndpointCache. Building the InetSocketAddress tries to resolve the
 * host right away, and the raw host and port are kept for matching.
 */
package com.nhn.android.maps.tile;

import java.net.InetSocketAddress;

public final class SocketEndpoint {
	final EndpointCache owner;
	public InetSocketAddress address;

	public String host;
	public int port;

	public SocketEndpoint(EndpointCache owner,String host, int port) {
		this.owner = owner;
		this.address = new InetSocketAddress(SingletonHolder.echo(host), port);
		this.host = host;
		this.port = port;
	}
}
