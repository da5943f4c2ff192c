/*
 * Turns an API version string from a request into a fixed enum constant, so redirects can check
 * which version the request claims.
 */
package com.callenor.sos.model.ModelThrow;

public enum ApiVersion {
	UNKNOWN (""),
	V1      ("1.0"),
	V2      ("2.0"),
	V2_1    ("2.1"),
	V2_2    ("2.2"),
	V3      ("3.0");

	private String version = null;

	private ApiVersion(String version) {
		this.version = version;
	}

	public static ApiVersion fromVersion(final String version) {
		if (version == null) return UNKNOWN;

		for (ApiVersion apiVersion : ApiVersion.values()) {
			// The match is exact and case-sensitive, so "2" gives UNKNOWN, not V2.
			if (apiVersion.version.equals(version)) return apiVersion;
		}

		return UNKNOWN;
	}
}
