/*
 * Maps dimension resource names to the integer identifiers Android uses to look up sizes, margins,
 * paddings and font sizes at run time. Every constant shares the 0x7f0c prefix, which in Android's
 * 0xPPTTEEEE identifier layout is the app package byte 0x7f plus the type byte 0x0c used for
 * dimensions here, and only the low 16-bit entry index varies. Callers pass these values to
 * resource lookups such as getDimensionPixelSize rather than using them as sizes, so the numbers
 * themselves carry no pixel meaning.
 */
package com.callenor.sos;

/**
 * Holds only static final int fields with constant initializers, so Java copies each value into
 * every class that reads it at compile time. Changing a value here without rebuilding those
 * classes leaves them holding the old identifier, and each value must match the entry in the app's
 * compiled resource table or lookups return a different dimension or fail.
 */
public final class R$dimen {
    /**
     * The field name is kept exactly as written, since references elsewhere bind to it. As a
     * worked split, 0x7f0c0080 gives package 0x7f, type 0x0c and entry index 0x0080.
     */
    public static final int BIGCON_SIZE = 0x7f0c0080;
    /**
     * The entries in this group are not adjacent: the button width and title sit at 0x8f and 0x8e,
     * while the height sits far lower at 0x2d. Neighbouring names do not imply neighbouring
     * identifiers.
     */
    public static final int actionbar_button_width = 0x7f0c008f;
    public static final int actionbar_height = 0x7f0c002d;
    public static final int actionbar_title = 0x7f0c008e;
    public static final int activity_horizontal_margin = 0x7f0c00ee;
    /**
     * The ten dialog entries here together fill 0xe4 through 0xed with no gaps. Their listing
     * order follows the names, not the numbers, so the top-panel minimum height at 0xe6 appears
     * last.
     */
    public static final int alert_dialog_buttonHeight = 0x7f0c00e4;
    public static final int alert_dialog_buttonPadding = 0x7f0c00e5;
    public static final int alert_dialog_button_panel_min_height = 0x7f0c00e7;
    public static final int alert_dialog_content_margin_bottom = 0x7f0c00ed;
    public static final int alert_dialog_content_margin_left = 0x7f0c00ea;
    public static final int alert_dialog_content_margin_right = 0x7f0c00eb;
    public static final int alert_dialog_content_margin_top = 0x7f0c00ec;
    public static final int alert_dialog_parent_padding_left = 0x7f0c00e8;
    public static final int alert_dialog_parent_padding_right = 0x7f0c00e9;
    public static final int alert_dialog_top_panel_min_height = 0x7f0c00e6;
    public static final int ampm_text_size = 0x7f0c00dc;
    /**
     * These four entries, together with the grid item text size and the two grid-view margins
     * listed further down, fill the block 0xcc through 0xd2.
     */
    public static final int app_center_indicator_margin = 0x7f0c00cc;
    public static final int app_center_list_desc_text_size = 0x7f0c00d2;
    public static final int app_center_list_title_text_size = 0x7f0c00d1;
    public static final int app_center_title_text_size = 0x7f0c00d0;
    public static final int apps_grid_name_text_size = 0x7f0c00cf;
    public static final int box_tab_height = 0x7f0c00b5;
    public static final int button_primary_m = 0x7f0c00e1;
    /**
     * The eight login dimensions fill 0xd3 through 0xda. Name order and entry order differ, for
     * example link text size at 0xd5 comes before text size at 0xd4.
     */
    public static final int capri_login_input_text_size = 0x7f0c00d3;
    public static final int capri_login_link_text_size = 0x7f0c00d5;
    public static final int capri_login_text_size = 0x7f0c00d4;
    public static final int capri_login_top_margin = 0x7f0c00d6;
    public static final int capri_login_view_height = 0x7f0c00d7;
    public static final int capri_login_view_left_padding = 0x7f0c00d9;
    public static final int capri_login_view_margin = 0x7f0c00d8;
    public static final int capri_login_view_radius = 0x7f0c00da;
    /**
     * The pager height and pager image height are consecutive entries, 0x4b and 0x4c.
     */
    public static final int category_item_pager_height = 0x7f0c004b;
    public static final int category_item_pager_image_height = 0x7f0c004c;
    public static final int cha_add_picker_inner_hori_padding = 0x7f0c006d;
    public static final int cha_add_picker_inner_vert_padding = 0x7f0c006e;
    /**
     * The chat room item margins and paddings below fill 0x5a through 0x67. The bubble minimum
     * width at 0xc7 stands apart from the bubble minimum height at 0x5e.
     */
    public static final int chat_bubble_min_height = 0x7f0c005e;
    public static final int chat_bubble_min_width = 0x7f0c00c7;
    public static final int chat_content_default_thumbnail_height = 0x7f0c006a;
    public static final int chat_content_default_thumbnail_size = 0x7f0c006c;
    public static final int chat_content_default_thumbnail_width = 0x7f0c0069;
    public static final int chat_log_emoticon_height = 0x7f0c0043;
    public static final int chat_log_emoticon_width = 0x7f0c0042;
    public static final int chat_log_last_margin = 0x7f0c006b;
    public static final int chat_log_sticker_size = 0x7f0c0044;
    public static final int chat_profile_img = 0x7f0c00c6;
    public static final int chat_room_item_info_margin_bottom = 0x7f0c0063;
    public static final int chat_room_item_info_negative_margin = 0x7f0c0064;
    public static final int chat_room_item_info_time_margin = 0x7f0c0065;
    public static final int chat_room_item_info_unread_count_min_width = 0x7f0c0067;
    public static final int chat_room_item_info_unread_count_padding = 0x7f0c0066;
    public static final int chat_room_item_notice_padding_bottom = 0x7f0c0061;
    public static final int chat_room_item_notice_padding_side = 0x7f0c0062;
    public static final int chat_room_item_notice_padding_top = 0x7f0c0060;
    public static final int chat_room_item_other_info_desc_padding = 0x7f0c005d;
    public static final int chat_room_item_other_info_padding = 0x7f0c005c;
    public static final int chat_room_item_padding_top = 0x7f0c005f;
    public static final int chat_room_item_side_margin = 0x7f0c005b;
    public static final int chat_room_item_side_padding = 0x7f0c005a;
    /**
     * The side menu entries at 0x21 and 0x22 sit next to the menu item width at 0x1f, with the
     * new-message toast padding at 0x20 between them.
     */
    public static final int chat_room_menu_item_width = 0x7f0c001f;
    public static final int chat_room_picture_picker_thumb = 0x7f0c0068;
    public static final int chat_room_side_menu_padding = 0x7f0c0022;
    public static final int chat_room_side_menu_width = 0x7f0c0021;
    public static final int chat_tool_floating_layout_padding = 0x7f0c0041;
    public static final int chat_tool_grid_menu_icon_size = 0x7f0c003f;
    public static final int chat_tool_grid_menu_item_width = 0x7f0c003e;
    public static final int chat_tool_grid_menu_padding = 0x7f0c0040;
    public static final int chatroom_image_round = 0x7f0c0095;
    /**
     * In this series the entry index falls by one as the number in the name rises: dp_17pt is 0xc0
     * and dp_32pt is 0xb6. Names such as dp_23pt and dp_25pt do not appear here, and the number in
     * a name says nothing about the stored size.
     */
    public static final int dp_17pt = 0x7f0c00c0;
    public static final int dp_18pt = 0x7f0c00bf;
    public static final int dp_19pt = 0x7f0c00be;
    public static final int dp_20pt = 0x7f0c00bd;
    public static final int dp_21pt = 0x7f0c00bc;
    public static final int dp_22pt = 0x7f0c00bb;
    public static final int dp_24pt = 0x7f0c00ba;
    public static final int dp_26pt = 0x7f0c00b9;
    public static final int dp_28pt = 0x7f0c00b8;
    public static final int dp_30pt = 0x7f0c00b7;
    public static final int dp_32pt = 0x7f0c00b6;
    public static final int darklist_primary_m = 0x7f0c00df;
    public static final int darklist_secondary_xs = 0x7f0c00e0;
    /**
     * The default indicator entries hold the lowest indices in the class. Circle indicators use
     * 0x00 and 0x01, title indicators use 0x02 to 0x08 plus 0x11, and line indicators use 0x0e to
     * 0x10.
     */
    public static final int default_circle_indicator_radius = 0x7f0c0000;
    public static final int default_circle_indicator_stroke_width = 0x7f0c0001;
    public static final int default_emoticon_grid_padding = 0x7f0c0025;
    public static final int default_emoticon_height = 0x7f0c0024;
    public static final int default_emoticon_view_padding = 0x7f0c0026;
    public static final int default_emoticon_width = 0x7f0c0023;
    public static final int default_line_indicator_gap_width = 0x7f0c000f;
    public static final int default_line_indicator_line_width = 0x7f0c000e;
    public static final int default_line_indicator_stroke_width = 0x7f0c0010;
    public static final int default_title_indicator_clip_padding = 0x7f0c0002;
    public static final int default_title_indicator_footer_indicator_height = 0x7f0c0004;
    public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f0c0005;
    public static final int default_title_indicator_footer_line_height = 0x7f0c0003;
    public static final int default_title_indicator_footer_padding = 0x7f0c0006;
    public static final int default_title_indicator_text_size = 0x7f0c0007;
    public static final int default_title_indicator_title_padding = 0x7f0c0008;
    public static final int default_title_indicator_top_padding = 0x7f0c0011;
    public static final int detail_related_right_margin = 0x7f0c00b3;
    /**
     * The emoticon entries are spread over several blocks. Keyboard heights use 0x1c to 0x1e, grid
     * and view sizes use 0x27 to 0x2b, tabs use 0x45 and 0x46, and preview sizes use 0xa7 to 0xaa.
     */
    public static final int emoticon_grid_padding = 0x7f0c0029;
    public static final int emoticon_height = 0x7f0c0028;
    public static final int emoticon_indicator_margin = 0x7f0c002b;
    public static final int emoticon_keyboard_height = 0x7f0c001c;
    public static final int emoticon_keyboard_height_landscape = 0x7f0c001e;
    public static final int emoticon_keyboard_min_height = 0x7f0c001d;
    public static final int emoticon_preview_layout_height = 0x7f0c00aa;
    public static final int emoticon_preview_size = 0x7f0c00a7;
    public static final int emoticon_preview_size_height = 0x7f0c00a9;
    public static final int emoticon_preview_size_width = 0x7f0c00a8;
    public static final int emoticon_tab_height = 0x7f0c0046;
    public static final int emoticon_tab_width = 0x7f0c0045;
    public static final int emoticon_view_padding = 0x7f0c002a;
    public static final int emoticon_width = 0x7f0c0027;
    /**
     * Levels 0 to 6 are consecutive, so level n has entry 0x87 + n, and the debug level sits just
     * before them at 0x86. For example, font_level_4 is 0x87 + 4 = 0x8b. This arithmetic holds
     * only for the values shown.
     */
    public static final int font_level_0 = 0x7f0c0087;
    public static final int font_level_1 = 0x7f0c0088;
    public static final int font_level_2 = 0x7f0c0089;
    public static final int font_level_3 = 0x7f0c008a;
    public static final int font_level_4 = 0x7f0c008b;
    public static final int font_level_5 = 0x7f0c008c;
    public static final int font_level_6 = 0x7f0c008d;
    public static final int font_level_debug = 0x7f0c0086;
    public static final int friend_list_view_divider_height = 0x7f0c0059;
    /**
     * The four grid entries use 0x0a to 0x0d. grid_14 is listed first because the names sort as
     * text, but it has the highest index, 0x0d.
     */
    public static final int grid_14 = 0x7f0c000d;
    public static final int grid_2 = 0x7f0c000a;
    public static final int grid_3 = 0x7f0c000b;
    public static final int grid_4 = 0x7f0c000c;
    public static final int guide_text_padding = 0x7f0c00ca;
    public static final int guide_toast_padding = 0x7f0c00c9;
    public static final int guide_toast_width = 0x7f0c00c8;
    public static final int htc_list_item_height = 0x7f0c00dd;
    public static final int incoming_margin = 0x7f0c00c5;
    public static final int kakao_app_center_grid_view_margin_bottom = 0x7f0c00ce;
    public static final int kakao_app_center_grid_view_margin_top = 0x7f0c00cd;
    /**
     * The list margin, list text size and divider entries are scattered across 0x7d, 0x91, 0xb1,
     * 0xb2 and 0xde, so each one is looked up on its own.
     */
    public static final int list_left_margin = 0x7f0c0091;
    public static final int list_primary_m = 0x7f0c00de;
    public static final int list_view_divider_height = 0x7f0c007d;
    public static final int listview_blank_size = 0x7f0c00b2;
    public static final int listview_divider_size = 0x7f0c00b1;
    public static final int main_tab_height = 0x7f0c00b4;
    /**
     * The plain maximum chat message width at 0x56 and the plus-prefixed minimum and maximum
     * widths at 0x73 and 0x74 are separate resources.
     */
    public static final int max_chatmessage_width = 0x7f0c0056;
    public static final int menu_window_right_margin = 0x7f0c00b0;
    public static final int new_message_toast_padding = 0x7f0c0020;
    public static final int nudge_tooltip_arrow_offset = 0x7f0c0009;
    /**
     * The padding names sort as text, so padding_12 comes before padding_6. Their entries range
     * from 0x57 to 0xa6 and follow neither the name order nor the number in the name.
     */
    public static final int padding_12 = 0x7f0c007a;
    public static final int padding_6 = 0x7f0c007c;
    public static final int padding_large = 0x7f0c0079;
    public static final int padding_larger = 0x7f0c0057;
    public static final int padding_larger2 = 0x7f0c0058;
    public static final int padding_normal = 0x7f0c00a2;
    public static final int padding_small = 0x7f0c00a1;
    public static final int padding_smaller = 0x7f0c00a6;
    public static final int padding_tiny = 0x7f0c007b;
    public static final int padding_top1 = 0x7f0c00a3;
    public static final int padding_top2 = 0x7f0c00a4;
    public static final int padding_top3 = 0x7f0c00a5;
    public static final int pager_indicator_right_margin = 0x7f0c00af;
    /**
     * The nine passlock entries fill 0x12 through 0x1a. The three landscape variants take 0x18 to
     * 0x1a, after the portrait ones.
     */
    public static final int passlock_bottom_padding_land = 0x7f0c0019;
    public static final int passlock_code_bottom_margin = 0x7f0c0017;
    public static final int passlock_left_padding = 0x7f0c0013;
    public static final int passlock_right_padding = 0x7f0c0014;
    public static final int passlock_summary_bottom_margin = 0x7f0c0016;
    public static final int passlock_title_bottom_margin = 0x7f0c0015;
    public static final int passlock_title_bottom_margin_land = 0x7f0c001a;
    public static final int passlock_top_padding = 0x7f0c0012;
    public static final int passlock_top_padding_land = 0x7f0c0018;
    /**
     * The gallery control height and the five plus-prefixed thumbnail and message sizes fill 0x70
     * through 0x75.
     */
    public static final int photo_gallery_bottom_control_height = 0x7f0c0072;
    public static final int plus_chat_content_thumbnail_height = 0x7f0c0071;
    public static final int plus_chat_content_thumbnail_width = 0x7f0c0070;
    public static final int plus_max_chatmessage_width = 0x7f0c0074;
    public static final int plus_min_chatmessage_width = 0x7f0c0073;
    public static final int plus_viral_thumbnail_size = 0x7f0c0075;
    /**
     * The profile image sizes use 0x92 to 0x94, while the thumbnail and story sizes use 0x76 to
     * 0x78.
     */
    public static final int profile_image_in_chatroom_width = 0x7f0c0093;
    public static final int profile_image_round = 0x7f0c0094;
    public static final int profile_image_width = 0x7f0c0092;
    public static final int profile_story_album_thumbnail_size = 0x7f0c0077;
    public static final int profile_story_icon_margin = 0x7f0c0078;
    public static final int profile_thumbnail_size = 0x7f0c0076;
    /**
     * The push preview sizes use 0x47 and 0x48, and the reply push variants below use 0x49 and
     * 0x4a. The reply popup sizes and the snooze message size take 0x81 to 0x85.
     */
    public static final int push_emoticon_preview_width = 0x7f0c0047;
    public static final int push_preview_height = 0x7f0c0048;
    public static final int push_toast_min_width = 0x7f0c0055;
    public static final int reply_popup_input = 0x7f0c0084;
    public static final int reply_popup_message = 0x7f0c0083;
    public static final int reply_popup_title = 0x7f0c0082;
    public static final int reply_popup_title_btn = 0x7f0c0081;
    public static final int reply_push_emoticon_preview_width = 0x7f0c0049;
    public static final int reply_push_preview_height = 0x7f0c004a;
    public static final int reply_snooze_message = 0x7f0c0085;
    public static final int schedule_font_level_3 = 0x7f0c002c;
    public static final int search_box_right_margin = 0x7f0c0090;
    /**
     * The three setting entries are consecutive, 0x9d to 0x9f, although they appear here in a
     * different order.
     */
    public static final int setting_padding = 0x7f0c009d;
    public static final int setting_padding_left = 0x7f0c009f;
    public static final int setting_title_margin_top = 0x7f0c009e;
    public static final int sideindexer_letter_height = 0x7f0c006f;
    /**
     * The store detail entries fall into two main blocks, 0x34 to 0x3c and 0x4d to 0x54. The title
     * right margin at 0x1b and the indicator top margin at 0xc1 lie outside both blocks.
     */
    public static final int store_detail_content_emoticons_padding = 0x7f0c004f;
    public static final int store_detail_contents_height = 0x7f0c0035;
    public static final int store_detail_download_progress_top_margin = 0x7f0c003a;
    public static final int store_detail_emoticon_height = 0x7f0c004e;
    public static final int store_detail_emoticon_width = 0x7f0c004d;
    public static final int store_detail_flipper_button_font_size = 0x7f0c0054;
    public static final int store_detail_flipper_duration_font_size = 0x7f0c0053;
    public static final int store_detail_flipper_name_font_size = 0x7f0c0051;
    public static final int store_detail_flipper_price_font_size = 0x7f0c0052;
    public static final int store_detail_flipper_title_font_size = 0x7f0c0050;
    public static final int store_detail_indicator_top_margin = 0x7f0c00c1;
    public static final int store_detail_name_top_margin = 0x7f0c0037;
    public static final int store_detail_panel_top_margin = 0x7f0c003b;
    public static final int store_detail_price_layout_top_margin = 0x7f0c0038;
    public static final int store_detail_purchase_layout_top_margin = 0x7f0c0039;
    public static final int store_detail_related_panel_title_bottom_margin = 0x7f0c003c;
    public static final int store_detail_theme_height = 0x7f0c0034;
    public static final int store_detail_title_right_margin = 0x7f0c001b;
    public static final int store_detail_title_top_margin = 0x7f0c0036;
    /**
     * The store menu window height, width and left padding fill 0xc2 through 0xc4.
     */
    public static final int store_menu_window_height = 0x7f0c00c3;
    public static final int store_menu_window_left_padding = 0x7f0c00c4;
    public static final int store_menu_window_width = 0x7f0c00c2;
    public static final int tab_height = 0x7f0c003d;
    public static final int table_view_height = 0x7f0c00e3;
    /**
     * The misspelled field name is kept as written, since any reference has to use exactly this
     * spelling.
     */
    public static final int table_view_slide_offest = 0x7f0c00db;
    public static final int text_size_comment_mention = 0x7f0c00ae;
    public static final int thm_main_tab_underline_height = 0x7f0c00ab;
    public static final int thumbnail_profile_height = 0x7f0c00ad;
    public static final int thumbnail_profile_width = 0x7f0c00ac;
    public static final int time_pick_primary_m = 0x7f0c00e2;
    /**
     * The two vote graph entries are adjacent at 0x7e and 0x7f, while the item height is separate
     * at 0xcb.
     */
    public static final int vote_circle_graph_diameter = 0x7f0c007e;
    public static final int vote_count_icon_adjust = 0x7f0c007f;
    public static final int vote_register_item_height = 0x7f0c00cb;
    /**
     * The constants from here to the end of the class share one prefix but use three ranges: 0x2e
     * to 0x33, 0x96 to 0x9c, and 0xa0 for the popup height.
     */
    public static final int vox_popup_height = 0x7f0c00a0;
    public static final int vox_ui_bottom_controls_padding = 0x7f0c0097;
    public static final int vox_ui_call_acept_end_bottom_margin = 0x7f0c0096;
    public static final int vox_ui_call_acept_end_button_height = 0x7f0c0033;
    public static final int vox_ui_call_acept_end_top_margin = 0x7f0c002f;
    public static final int vox_ui_call_status_font_size = 0x7f0c0031;
    public static final int vox_ui_call_wait_margin = 0x7f0c009c;
    public static final int vox_ui_effect_button_padding = 0x7f0c009b;
    public static final int vox_ui_effect_button_width = 0x7f0c009a;
    public static final int vox_ui_friendinfo_font_size = 0x7f0c0030;
    public static final int vox_ui_friendinfo_height = 0x7f0c0032;
    public static final int vox_ui_friendinfo_top_margin = 0x7f0c002e;
    public static final int vox_ui_top_controls_height = 0x7f0c0099;
    public static final int vox_ui_top_controls_padding = 0x7f0c0098;
}
