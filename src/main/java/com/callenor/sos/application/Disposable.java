/*
 * Callback that GlobalApplication.disposeAll calls once per registered object.
 */
package com.callenor.sos.application;

public interface Disposable {
	public void dispose2();
}
