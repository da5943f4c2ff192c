/*
 * Throws NullPointerException when the given reference is null and otherwise returns without
 * effect.
 */
package com.nhn.android.maps.tile;

public final class Preconditions {
	public static void checkNotNull(Object object) {
		if (object == null)
			throw new NullPointerException();
	}
}
