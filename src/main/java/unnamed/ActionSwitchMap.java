/*
 * Turns enum constants into small, dense case numbers that other code can switch on. Each table is
 * sized to its enum's constant count and indexed by ordinal. Listed constants hold 1 to n, and
 * every other constant stays 0. Both tables are filled once, when the class first initializes, and
 * are only read afterwards. A lookup is table[value.ordinal()]; for example, Sticker gives 2 and
 * COPY gives 1.
 */
package unnamed;

import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.message.MessageMenuItem;

public final class ActionSwitchMap {
    /**
     * Indexed by ChatMessageType ordinal: AnimatedEmoticon, Sticker, Avatar, AnimatedSticker and
     * Location get 1 to 5, and all other types stay 0.
     */
    public static final int[] $SwitchMap$com$callenor$sos$constant$ChatMessageType = new int[ChatMessageType.values().length];
    /**
     * Final without an initializer, so it must be assigned exactly once in the static block below;
     * indexed by MessageMenuItem ordinal, with values 1 to 10.
     */
    public static final int[] $SwitchMap$com$callenor$sos$message$MessageMenuItem;

    static {
        // Each assignment has its own try. If a constant is absent from the enum at run time, the
        // NoSuchFieldError skips only that entry and leaves it 0, and class initialization does
        // not fail.
        try {
            $SwitchMap$com$callenor$sos$constant$ChatMessageType[ChatMessageType.AnimatedEmoticon.ordinal()] = 1;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$constant$ChatMessageType[ChatMessageType.Sticker.ordinal()] = 2;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$constant$ChatMessageType[ChatMessageType.Avatar.ordinal()] = 3;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$constant$ChatMessageType[ChatMessageType.AnimatedSticker.ordinal()] = 4;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$constant$ChatMessageType[ChatMessageType.Location.ordinal()] = 5;
        }
        catch(NoSuchFieldError ignored) {}

        // Sized from the enum's current constant count, so every ordinal that exists at run time
        // is a valid index.
        $SwitchMap$com$callenor$sos$message$MessageMenuItem = new int[MessageMenuItem.values().length];
        try {
            $SwitchMap$com$callenor$sos$message$MessageMenuItem[MessageMenuItem.COPY.ordinal()] = 1;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$message$MessageMenuItem[MessageMenuItem.REMOVE.ordinal()] = 2;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$message$MessageMenuItem[MessageMenuItem.FORWARD.ordinal()] = 3;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$message$MessageMenuItem[MessageMenuItem.SHARE.ordinal()] = 4;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$message$MessageMenuItem[MessageMenuItem.NOTICE_TO_ALL.ordinal()] = 5;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$message$MessageMenuItem[MessageMenuItem.DIGITALITEM_SHOP.ordinal()] = 6;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$message$MessageMenuItem[MessageMenuItem.TAP_TAP.ordinal()] = 7;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$message$MessageMenuItem[MessageMenuItem.DB.ordinal()] = 8;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$message$MessageMenuItem[MessageMenuItem.FILE_DOWNLOAD_RETRY.ordinal()] = 9;
        }
        catch(NoSuchFieldError ignored) {}

        try {
            $SwitchMap$com$callenor$sos$message$MessageMenuItem[MessageMenuItem.FIND_READER.ordinal()] = 10;
        }
        catch(NoSuchFieldError ignored) {}
    }
}
