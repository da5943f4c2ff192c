/*
 * Named log channels whose toString returns a fixed label, which Logger passes to android.util.Log
 * as the tag.
 */
package com.callenor.sos.log;

public enum LogTag
{
    DEFAULT("com.callenor.sos"),
    LOCO("Loco"),
    VOX("Vox"),
    SQL("SQL"),
    BG("BG"),
    BCM("BCM"),
    TRACK("Tracker"),
    GIF("Gif"),
    IOTASK("IOTask"),
    NDK_TEST("ndk_test"),
    EXPANDABLE("Expandable"),
    CHAT_PLUS("ChatPlus"),
    LOCO_SSL("LSSL"),
    EMO("EMO"),
    TIMESTAMP("TIMESTAMP"),
    EMBEDDED_EMOTICON_DOWNLOAD("embedded_emoticon_download"),
    SMART_WATCH("smart_watch"),
    BITMAP("bitmap"),
    Relay("Relay"),

    ;

    private final String label;

    LogTag(String tag)
    {
        this.label = tag;
    }

    @Override
    public final String toString()
    {
        // Returns the label, not the constant name, so TRACK prints "Tracker".
        return label;
    }
}
