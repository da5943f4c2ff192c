/*
 * Maps integer codes to component kinds and returns UNKNOWN for any code that matches no constant.
 */
package unnamed;

public enum ComponentType {
	
	UNKNOWN(-1),
	TEXT(0),
	BUTTON(1),
	TEXT_LINK(2),
	DIALOG(3);
	
	private int code = -1;
	
	private ComponentType(int code) {
		this.code = code;
	}
	
	public static ComponentType fromCode(int code) {
		ComponentType[] components = ComponentType.values();
		
		// Linear scan of values() that stops at the first constant whose code matches.
		for (ComponentType component : components) {
			if (component.code == code) {
				return component;
			}
		}
		return UNKNOWN;
	}

}
