/*
 * Two-valued enum with no data or behaviour beyond its constant names and order.
 */
package com.callenor.sos.manager;

/**
 * Phase values Real and GBox.
 */
public enum BoxStyle {
	Real,
	GBox
}
