/*
 * Names the main screen's tabs; each constant's name is its tab tag and tabIndex its page
 * position.
 */
package com.callenor.sos.activity.main;

public enum TabType {
	FRIENDS_SMS_LIST(0), FRIENDS_LIST(1), CHATROOM_LIST(2), RECOMMENDATION_LIST(3), MORE_FUNCTION(4);

	public final int tabIndex;

	private TabType(int tabIndex) {
		this.tabIndex = tabIndex;
	}
}
