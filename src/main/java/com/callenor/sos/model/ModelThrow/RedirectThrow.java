/*
 * Checked exception for a rejected redirect request. It carries a failure kind, plus the offending
 * parameter or object type as its message.
 */
package com.callenor.sos.model.ModelThrow;

public final class RedirectThrow extends Exception {
	private RedirectErrorKind errorKind = RedirectErrorKind.UNKNOWN;
	public RedirectThrow() { super(); }
	public RedirectThrow(RedirectErrorKind errorKind, String message) {
		super(message);
		this.errorKind = errorKind;
	}
}
