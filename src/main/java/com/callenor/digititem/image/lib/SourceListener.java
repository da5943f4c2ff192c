/*
 * Receives the path stored by setSource when notifyLoadListener runs.
 */
package com.callenor.digititem.image.lib;

@SuppressWarnings("unused")
public interface SourceListener {
	public void onSourceReady(String source);
}
