/*
 * Caches resolved socket addresses by host and port in a list of SocketEndpoint entries, so that
 * repeated lookups reuse one InetSocketAddress. Both lookup and removal scan the list linearly.
 */
package com.nhn.android.maps.tile;

import java.net.InetSocketAddress;
import java.util.ArrayList;

public final class EndpointCache {
	private final ArrayList<SocketEndpoint> endpoints;
	
	public EndpointCache() {
		endpoints = new ArrayList<SocketEndpoint>();
	}
	
	public final void removeEndpoint(String host, int port) {
		// A null host or a negative port is ignored. Only the first match is removed, and
		// resolveEndpoint never adds a pair that is already present.
		if ((host != null) && (port >= 0)) {
			int size = endpoints.size();
			for (int i = 0; i < size; i++) {
				SocketEndpoint se = endpoints.get(i);
				boolean sameHost = host.equals(se.host);
				boolean samePort = port == se.port;
				if (sameHost && samePort) {
					endpoints.remove(i);
					break;
				}
			}

		}
	}
		
	/** Returns a cached address for the host and port, resolving and caching up to 32 new entries. */
	public final InetSocketAddress resolveEndpoint(String host, int port) {
		int size = endpoints.size();
		boolean found = false;
		SocketEndpoint se = null;
		InetSocketAddress addr = null;
		
		for (int i = 0; i < size; i++) {
			se = endpoints.get(i);
			
			// A null host throws NullPointerException here once the list has any entry.
			boolean sameHost = host.equals(se.host);
			boolean samePort = port == se.port;
			if (sameHost && samePort) {
				found = true;
				break;
			}
		}
		
		if (found) {
			addr = se.address;
		} else {
			se = new SocketEndpoint(this, host, port);
			// A host that cannot be resolved is neither cached nor returned, so the caller gets
			// null for it.
			if (se.address.getAddress() != null) {
				if (size < 32) {
					endpoints.add(se);
				}
				addr = se.address;
			}
		}
		
		return addr;
	}
	
}
