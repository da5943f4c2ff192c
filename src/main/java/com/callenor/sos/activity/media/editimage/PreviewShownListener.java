/*
 * Callback told whether a preview has an image on screen.
 */
package com.callenor.sos.activity.media.editimage;

public interface PreviewShownListener {
	public void onVisibilityChanged(boolean visibility);
}
