/*
 * Resolves an action string to STORY by equality with Actions.story. No match, or a null argument
 * whose equals call throws and is caught, gives UNDEFINED.
 */
package com.callenor.sos.constant;

public enum StoryDefine {

	UNDEFINED(null),
	
	STORY(Actions.story),

	;
	
	private String action;
	
	StoryDefine(String action) {
		this.action = action;
	}
	
	public static StoryDefine fromString(String action) {
		try {
			for (StoryDefine em : values()) {
				if (action.equals(em.action))
					return em;
			}
		} catch (Exception e) {
			return UNDEFINED;
		}

		return UNDEFINED;
	}
}
