/*
 * Error for a value that is present but has the wrong type, raised by the ConnectionInfo readers
 * in this package.
 */
package com.callenor.sos.data;

/**
 * Thrown when a value in a ConnectionInfo or ConnectionProvider is present but has the wrong type.
 */
public final class ConnectionInfoException extends DataException {
	/**
	 * @param index index of the wrongly typed element
	 */
	public ConnectionInfoException(final int index) {
		// The index form is for array elements and the string form for named keys; both add a
		// fixed prefix.
		super("Invalid data type in ConnectionInfo. value index:" + index);
	}

	/**
	 * @param message key and type description
	 */
	public ConnectionInfoException(final String message) {
		super("Invalid data type in ConnectionInfo. value name:" + message);
	}
}
