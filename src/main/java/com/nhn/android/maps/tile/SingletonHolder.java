/*
 * Provides echo, which returns its argument unchanged; SocketEndpoint passes its host through it.
 */
package com.nhn.android.maps.tile;

public final class SingletonHolder {
	private static volatile SingletonHolder instance = null;
	private static final Object lock = new Object();
	
	public static String echo(String input) {
		return input;
	}
}
