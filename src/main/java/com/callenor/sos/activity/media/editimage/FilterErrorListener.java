/*
 * Callback receiving the exception, possibly null, from a finished filter.
 */
package com.callenor.sos.activity.media.editimage;

public interface FilterErrorListener {


	public void onError(Exception exception);
}
