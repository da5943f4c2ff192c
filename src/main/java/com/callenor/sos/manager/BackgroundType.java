/*
 * Pairs each background kind with the numeric code stored for it; fromCode scans the constants
 * linearly.
 */
package com.callenor.sos.manager;

/**
 * What a chat room shows as its background; the code is what BackgroundImageManager stores.
 */
public enum BackgroundType {
    Default(0),
    Color(1),
    Image(2),
    Theme(3);

    private final int code;

    BackgroundType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }

    /**
     * Unknown codes give Default.
     */
    public static BackgroundType fromCode(int code) {
        // For example, fromCode(2) gives Image.
        for (BackgroundType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return Default;
    }
}
