/*
 * Lists deployment stages. fromString matches the exact, case-sensitive constant name, so
 * "release" or null gives Undefined.
 */
package com.callenor.sos.constant;

/**
 * 배포단계 구분
 */
public enum DeployPhase {
	
	Undefined,

	Dev,
	
	Sandbox,
	
	Alpha,
	
	Beta,
	
	PreRelease,
	
	Release,
	
	;
	
	public static DeployPhase fromString(String value) {

		for (DeployPhase dp : values()) {
			if (dp.toString().equals(value))
				return dp;
		}

		return Undefined;
	}
}
