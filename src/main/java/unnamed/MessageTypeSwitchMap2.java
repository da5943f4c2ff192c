package unnamed;

import com.callenor.sos.message.ContentType;

/**
 * Maps ContentType ordinals to case numbers 1 to 9 for switch statements; unlisted constants stay
 * 0.
 */
public final class MessageTypeSwitchMap2 {
    /**
     * Sized by the enum at class load, so each ordinal indexes in range.
     */
    public static final int[] $SwitchMap$com$callenor$sos$message$ContentType = new int[ContentType.values().length];

    static {
        // A missing enum constant raises NoSuchFieldError, which leaves that slot 0 instead of
        // failing class initialisation.
        try {
            $SwitchMap$com$callenor$sos$message$ContentType[ContentType.Text.ordinal()] = 1;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$message$ContentType[ContentType.Audio.ordinal()] = 2;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$message$ContentType[ContentType.Video.ordinal()] = 3;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$message$ContentType[ContentType.Image.ordinal()] = 4;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$message$ContentType[ContentType.Contact.ordinal()] = 5;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$message$ContentType[ContentType.Location.ordinal()] = 6;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$message$ContentType[ContentType.Link.ordinal()] = 7;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$message$ContentType[ContentType.PlusViral.ordinal()] = 8;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$message$ContentType[ContentType.Profile.ordinal()] = 9;
        }
        catch(NoSuchFieldError ignored) {}
    }
}
