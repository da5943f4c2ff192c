/*
 * Maps background colors in their older stored form to the current presets: ofHex finds the stored
 * entry, and getAccentHex gives the preset hex to use in its place.
 */
package com.callenor.sos.manager;

/**
 * Background colors as older versions stored them, each with the preset color (accent) that
 * replaces it.
 */
public enum StoredColor {
    Blue("#7895B2", PresetColor.Default),
    Pink("#E0A9A4", PresetColor.Pink),
    Yellow("#E6C98A", PresetColor.Yellow),
    Green("#8CC7AA", PresetColor.Green),
    Purple("#A999C9", PresetColor.Purple),
    Gray("#A3B1B8", PresetColor.Gray);

    private final String hex;
    private final PresetColor accent;

    StoredColor(String hex, PresetColor accent) {
        this.hex = hex;
        this.accent = accent;
    }

    public final String getAccentHex() {
        return accent.getHex();
    }

    /**
     * The stored color with this hex value (case ignored); Blue when none matches.
     */
    public static StoredColor ofHex(String hex) {
        for (StoredColor color : values()) {
            if (color.hex.equalsIgnoreCase(hex)) {
                return color;
            }
        }
        return Blue;
    }
}
