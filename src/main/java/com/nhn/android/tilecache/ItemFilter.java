package com.nhn.android.tilecache;

/**
 * Decides which overlays are accepted.
 */
public abstract interface ItemFilter {
	/**
	 * @return <code>true</code> if the overlay is accepted.
	 */
	public abstract boolean accept(Object overlay);
}
