/*
 * Maps labels such as "button", "image" or "link" to element kinds, returning UNKNOWN when no
 * constant's label matches.
 */
package unnamed;

public enum ElementKind {
	UNKNOWN(""),
	TEXT("label"),
	BUTTON("button"),
	IMAGE("image"),
	TEXT_LINK("link"),
	INTERNAL_TEXT_LINK("internallink");
	
	private String label = null;
	
	private ElementKind(String label) {
		this.label = label;
	}
	
	public static String getLabel(ElementKind elementKind) {
		return elementKind.label;
	}
	
	public static ElementKind fromLabel(String label) {
		ElementKind[] components = ElementKind.values();
		
		for (ElementKind element : components) {
			// The match is exact and case-sensitive, and it is called on the constant's label, so
			// a null argument matches nothing and gives UNKNOWN.
			if (element.label.equals(label)) {
				return element;
			}
		}
		return UNKNOWN;
	}

}
