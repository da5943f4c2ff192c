/*
 * Associates each chat call status with an action string from Actions and two icon resource ids,
 * one for the no-answer state and one for the active state. Every listed status uses the same id
 * for both.
 */
package com.callenor.sos.constant;

public enum ChatStatus {
	UNDEFINED		("UNDEFINED", 				-1, 				-1),
	Invite			(Actions.invite, 			2130837975, 		2130837975),
	Cinvite			(Actions.cinvite, 			2130837975, 		2130837975),
	Canceled		(Actions.canceled, 			2130837974, 		2130837974),
	Bye				(Actions.bye, 				2130837973, 		2130837973),
	Noanswer		(Actions.noanswer, 			2130837976, 		2130837976),
	Deny			(Actions.deny, 				2130837974, 		2130837974),
	Maintenance		(Actions.maintenance, 		2130837974, 		2130837974) 	
	;
	
	private final String action;

	private final int iconNoAnswer;
	
	private final int iconActive;

	ChatStatus(String action, int iconNoAnswer, int iconActive) {
		
		this.action = action;
		this.iconNoAnswer = iconNoAnswer;
		this.iconActive = iconActive;
		
	}

}
