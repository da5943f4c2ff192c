/*
 * Lookup table indexed by MimeType ordinal that gives 1 to 5 for Image, Video, Contact, Audio and
 * LongMessage and 0 for every other constant, so a switch over these numbers can dispatch on a
 * MimeType.
 */
package unnamed;

import com.callenor.sos.message.MimeType;

public final class MimeTypeSwitchMap {

    public static final int[] $SwitchMap$com$callenor$sos$message$MimeType = new int[MimeType.values().length];

    static {
        // Each entry catches NoSuchFieldError, raised if the enum at run time lacks that constant,
        // so the remaining entries are still filled.
        try {
            $SwitchMap$com$callenor$sos$message$MimeType[MimeType.Image.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$callenor$sos$message$MimeType[MimeType.Video.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$callenor$sos$message$MimeType[MimeType.Contact.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$callenor$sos$message$MimeType[MimeType.Audio.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$callenor$sos$message$MimeType[MimeType.LongMessage.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
