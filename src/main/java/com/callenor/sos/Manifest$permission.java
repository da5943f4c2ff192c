/*
 * Declares permission names as string constants so code can refer to them without repeating the
 * literal text.
 */
package com.callenor.sos;

public final class Manifest$permission {


	public static final String AOM_MESSAGE = "com.callenor.sos.permission.AOM_MESSAGE";

	public static final String AOM_RECEIVE = "com.skt.aom.permission.AOM_RECEIVE";

	public static final String AOM_SEND = "com.skt.aom.permission.AOM_SEND";

	public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";

	public static final String C2D_MESSAGE = "com.callenor.sos.permission.C2D_MESSAGE";

	public static final String FRIENDS_PICKER = "com.callenor.sos.permission.FRIENDS_PICKER";

	public static final String INTERNAL = "com.callenor.sos.permission.INTERNAL";

	public static final String RECEIVE_NOTIFICATION = "com.callenor.sos.permission.RECEIVE_NOTIFICATION";

	/**
	 * Like AOM_RECEIVE and AOM_SEND, these two names carry prefixes other than com.callenor.sos.
	 */
	public static final String SNOOZE = "com.callenor.home.permission.SNOOZE";

	public static final String WU = "com.callenor.service.permission.WU";

}
