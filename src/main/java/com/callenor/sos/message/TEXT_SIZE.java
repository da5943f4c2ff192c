/*
 * Maps a float text size to one of four presets by exact equality. 20 returns Large, while any
 * value without an exact match, such as 18 or 16.5, falls back to Normal.
 */
package com.callenor.sos.message;

public enum TEXT_SIZE {
        Small(14),
        Normal(16),
        Large(20),
        ExtraLarge(26),
        ;

        public static TEXT_SIZE fromSize(final float size) {
                for (final TEXT_SIZE textStyle : TEXT_SIZE.values()) {
                        if (textStyle.getValue() == size) {
                                return textStyle;
                        }
                }

                return Normal;
        }

        TEXT_SIZE(final float value) {
                this.value = value;
        }

        public final float getValue() {
                return this.value;
        }

        private final float value;
}
