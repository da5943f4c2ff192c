/*
 * Lists nine integer resource identifiers, all under the 0x7f0d prefix, with entry indices 0x00
 * through 0x08.
 */
package com.callenor.sos;

/**
 * Holds compile-time constants, so readers hold copies of these values and must be rebuilt if any
 * value changes.
 */
public final class R$integer {
    public static final int activity_transition_time = 0x7f0d0001;
    public static final int default_circle_indicator_orientation = 0x7f0d0005;
    public static final int default_title_indicator_footer_indicator_style = 0x7f0d0000;
    public static final int default_underline_indicator_fade_delay = 0x7f0d0006;
    public static final int default_underline_indicator_fade_length = 0x7f0d0007;
    public static final int max_comment_length = 0x7f0d0002;
    public static final int max_content_text_length = 0x7f0d0003;
    public static final int store_detail_activity_transition_time = 0x7f0d0004;
    public static final int vox_ui_animation_time = 0x7f0d0008;
}
