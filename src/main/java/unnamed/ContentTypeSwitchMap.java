/*
 * Holds a table from each ContentType ordinal to a fixed case number for switching on the enum by
 * index: UNKNOWN gets 1, then TEXT, BUTTON, IMAGE and TEXT_LINK, through INTERNAL_TEXT_LINK with
 * 6. Each assignment has its own try, so a constant that cannot be resolved leaves only its own
 * slot at 0.
 */
package unnamed;

public final class ContentTypeSwitchMap {
    public static final int[] $SwitchMap$unnamed$ContentType = new int[ContentType.values().length];

    static {
        try {
            $SwitchMap$unnamed$ContentType[ContentType.UNKNOWN.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$unnamed$ContentType[ContentType.TEXT.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$unnamed$ContentType[ContentType.BUTTON.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$unnamed$ContentType[ContentType.IMAGE.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$unnamed$ContentType[ContentType.TEXT_LINK.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$unnamed$ContentType[ContentType.INTERNAL_TEXT_LINK.ordinal()] = 6;
        } catch (NoSuchFieldError ex) {
        }
    }
}
