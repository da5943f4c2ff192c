/*
 * The fixed set of chat room background colors, each carrying its hex string.
 */
package com.callenor.sos.manager;

/**
 * Background colors a chat room can pick; stored by their hex value.
 */
public enum PresetColor {
    Default("#9BBBD4"),
    Pink("#F4C7C3"),
    Yellow("#FCE8B2"),
    Green("#B7E1CD"),
    Purple("#D1C4E9"),
    Gray("#CFD8DC");

    private final String hex;

    PresetColor(String hex) {
        this.hex = hex;
    }

    public final String getHex() {
        return hex;
    }

    /**
     * Returns the ARGB int parsed from hex, for Android drawing calls.
     */
    public final int getColorInt() {
        return android.graphics.Color.parseColor(hex);
    }

    /**
     * The preset with this hex value (case ignored); Default when none matches.
     */
    public static PresetColor ofHex(String hex) {
        for (PresetColor color : values()) {
            if (color.hex.equalsIgnoreCase(hex)) {
                return color;
            }
        }
        return Default;
    }
}
