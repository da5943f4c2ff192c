/*
 * Translates between element kinds and their text labels, with fromLabel returning UNKNOWN when no
 * label matches.
 */
package unnamed;

public enum ElementType {
	UNKNOWN(""),
	TEXT("label"),
	BUTTON("button"),
	IMAGE("image"),
	TEXT_LINK("link"),
	INTERNAL_TEXT_LINK("internallink");
	
	private String label = null;
	
	private ElementType(String label) {
		this.label = label;
	}
	
	public static String getLabel(ElementType elementType) {
		return elementType.label;
	}
	
	public static ElementType fromLabel(String label) {
		ElementType[] elementTypes = ElementType.values();
		
		for (ElementType elementType : elementTypes) {
			// Uses equals on the stored label, so "Button" finds nothing, and a null label also
			// ends in UNKNOWN rather than an exception.
			if (elementType.label.equals(label)) {
				return elementType;
			}
		}
		return UNKNOWN;
	}
}
