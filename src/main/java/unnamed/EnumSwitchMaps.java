/*
 * Holds three tables that turn an enum's ordinal into a small case number for index-based
 * switching. Chat message types Photo, Video, Contact and Audio get 1 to 4. Error code
 * BlockedDirectChatFriend gets 1. Result codes OverMaxLength, Success, ConnectionTimeOut and
 * NotTargetLanguage get 1 to 4. Slots for all other constants stay 0.
 */
package unnamed;

import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.data.ErrorCode;

public final class EnumSwitchMaps {
    public static final int[] $SwitchMap$com$callenor$sos$constant$ChatMessageType = new int[ChatMessageType.values().length];
    /**
     * This table and the next one are sized in the static block, each just before it is filled,
     * from its enum's number of constants.
     */
    static final int[] $SwitchMap$com$callenor$sos$data$ErrorCode;
    static final int[] $SwitchMap$unnamed$ResultCode;

    static {
        // Each assignment sits in its own try, so a constant that cannot be resolved leaves just
        // its slot at 0 and the rest is still filled.
        try {
            $SwitchMap$com$callenor$sos$constant$ChatMessageType[ChatMessageType.Photo.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$callenor$sos$constant$ChatMessageType[ChatMessageType.Video.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$callenor$sos$constant$ChatMessageType[ChatMessageType.Contact.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$callenor$sos$constant$ChatMessageType[ChatMessageType.Audio.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        $SwitchMap$com$callenor$sos$data$ErrorCode = new int[ErrorCode.values().length];
        try {
            $SwitchMap$com$callenor$sos$data$ErrorCode[ErrorCode.BlockedDirectChatFriend.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        $SwitchMap$unnamed$ResultCode = new int[ResultCode.values().length];
        try {
            $SwitchMap$unnamed$ResultCode[ResultCode.OverMaxLength.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$unnamed$ResultCode[ResultCode.Success.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$unnamed$ResultCode[ResultCode.ConnectionTimeOut.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$unnamed$ResultCode[ResultCode.NotTargetLanguage.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
    }
}
