package com.callenor.sos.manager;

/**
 * Phase values Real and GBox.
 */
public enum DevPhase {
	Real,
	GBox
}
