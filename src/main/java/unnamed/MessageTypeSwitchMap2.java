/*
 * Maps each MessageType2 constant to a dense case number for switching. The table is indexed by
 * ordinal, sized to the enum, and filled once when the class initializes. Text through Profile
 * receive 1 to 9 in the listed order, and any constant not listed stays 0. For example, the slot
 * at MessageType2.Image.ordinal() holds 4.
 */
package unnamed;

import com.callenor.sos.message.MessageType2;

public final class MessageTypeSwitchMap2 {
    /**
     * The field's indexes are MessageType2 ordinals, whatever its name says.
     */
    public static final int[] $SwitchMap$com$callenor$sos$message$ContentType = new int[MessageType2.values().length];

    static {
        // Each entry is guarded separately. A constant missing at run time raises NoSuchFieldError
        // only for that entry, which is skipped and left 0 instead of aborting class
        // initialization.
        try {
            $SwitchMap$com$callenor$sos$message$ContentType[MessageType2.Text.ordinal()] = 1;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$message$ContentType[MessageType2.Audio.ordinal()] = 2;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$message$ContentType[MessageType2.Video.ordinal()] = 3;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$message$ContentType[MessageType2.Image.ordinal()] = 4;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$message$ContentType[MessageType2.Contact.ordinal()] = 5;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$message$ContentType[MessageType2.Location.ordinal()] = 6;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$message$ContentType[MessageType2.Link.ordinal()] = 7;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$message$ContentType[MessageType2.PlusViral.ordinal()] = 8;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$message$ContentType[MessageType2.Profile.ordinal()] = 9;
        }
        catch(NoSuchFieldError ignored) {}
    }
}
