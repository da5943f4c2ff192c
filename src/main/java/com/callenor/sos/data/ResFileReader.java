/*
 * Wraps the JSON that describes a streamed response and converts it to a ConnectionInfo on
 * request.
 */
package com.callenor.sos.data;

import org.json.JSONObject;

/**
 * Result of a streamed response: the JSON describing where the body was written ({status, resFile}).
 */
public final class ResFileReader {
	private final JSONObject json;

	public ResFileReader(final JSONObject json) {
		this.json = json;
	}

	public final ConnectionInfo readConnectionInfo() {
		// A fresh conversion runs on every call; nothing is cached.
		return ResponseConverter.toConnectionInfo(json);
	}

	@Override
	public final String toString() {
		return json.toString();
	}
}
