/*
 * Gives each named color resource a fixed integer identifier, so other code can refer to a color
 * by a constant name instead of a bare number. Every field is a public static final int with a
 * literal initializer, which makes each one a compile-time constant that javac copies into any
 * class that reads it. A changed value here therefore reaches already compiled callers only after
 * they are rebuilt. The class has no state beyond these constants and no methods, so no call order
 * applies.
 */
package com.callenor.sos;

/**
 * Declared final, so it cannot be subclassed. Its members are listed in order of field name, while
 * their numbers follow a different order, so a field's position in this list says nothing about
 * its value.
 */
public final class R$color {
    /**
     * Each value follows the Android resource id layout: the high byte 0x7f marks the
     * application's own package, the next byte gives the resource type, and the low 16 bits give
     * the entry. Here 0x7f070065 is entry 0x65, which is 101, in type 0x07. Every field in this
     * class shares the 0x7f07 prefix, so only the low bits tell them apart. These numbers are
     * lookup keys, not color values.
     */
    public static final int actionbar_btn_p = 0x7f070065;
    public static final int album_background = 0x7f07003b;
    /**
     * background_1 through background_6 take consecutive entries 0x4b to 0x50, which is 75 to 80.
     * Their ids rise in step with the numeric suffix: background_3 is 0x4d, two above
     * background_1.
     */
    public static final int background_1 = 0x7f07004b;
    public static final int background_2 = 0x7f07004c;
    public static final int background_3 = 0x7f07004d;
    public static final int background_4 = 0x7f07004e;
    public static final int background_5 = 0x7f07004f;
    public static final int background_6 = 0x7f070050;
    public static final int bg_color_pressed = 0x7f070049;
    public static final int black_alpha_70 = 0x7f07007a;
    public static final int btn_effect_text_selector = 0x7f07009c;
    public static final int btn_font_black = 0x7f07009d;
    public static final int btn_font_black_check = 0x7f07009e;
    public static final int btn_font_white = 0x7f07009f;
    public static final int btn_style_1_text_color = 0x7f0700a0;
    public static final int btn_style_2_text_color = 0x7f0700a1;
    public static final int btn_style_3_text_color = 0x7f0700a2;
    public static final int button_primary = 0x7f0700a3;
    public static final int button_primary_shadow = 0x7f070099;
    /**
     * The nine capri_* fields all fall within entries 0x89 to 0x91. Within that span their order
     * differs from the alphabetical order of their names; for example,
     * capri_header_background_color is 0x89, while capri_button_stroke_color is 0x8d.
     */
    public static final int capri_button_disabled_color = 0x7f070090;
    public static final int capri_button_stroke_color = 0x7f07008d;
    public static final int capri_header_background_color = 0x7f070089;
    public static final int capri_header_text_color = 0x7f07008a;
    public static final int capri_hint_text_color = 0x7f07008b;
    public static final int capri_kakao_yellow_color = 0x7f07008f;
    public static final int capri_text_color = 0x7f07008c;
    public static final int capri_view_stroke_color = 0x7f07008e;
    public static final int capri_white_color = 0x7f070091;
    public static final int chat_add_friend_non_selectable = 0x7f070094;
    public static final int chat_add_friend_non_selectable_name = 0x7f070095;
    public static final int chat_message = 0x7f070030;
    public static final int chat_room_menu_divider = 0x7f070066;
    public static final int chat_room_unread = 0x7f070029;
    public static final int chatroom_plus_divider = 0x7f070079;
    public static final int color_for_hint = 0x7f070035;
    public static final int common_action_bar_splitter = 0x7f070009;
    /**
     * common_signin_btn_dark_text_default holds entry 0x0000, the lowest id in the class. The nine
     * common_signin_btn_* fields from here through common_signin_btn_light_text_pressed fill
     * entries 0x00 to 0x08 in a mixed order; the dark pressed state, for instance, is 0x01, while
     * the dark disabled state is 0x02.
     */
    public static final int common_signin_btn_dark_text_default = 0x7f070000;
    public static final int common_signin_btn_dark_text_disabled = 0x7f070002;
    public static final int common_signin_btn_dark_text_focused = 0x7f070003;
    public static final int common_signin_btn_dark_text_pressed = 0x7f070001;
    public static final int common_signin_btn_default_background = 0x7f070008;
    public static final int common_signin_btn_light_text_default = 0x7f070004;
    public static final int common_signin_btn_light_text_disabled = 0x7f070006;
    public static final int common_signin_btn_light_text_focused = 0x7f070007;
    public static final int common_signin_btn_light_text_pressed = 0x7f070005;
    /**
     * These two common_signin_btn_text_* ids sit at 0xa4 and 0xa5, far from the 0x00 to 0x08 block
     * of the other sign-in fields. The numbering therefore groups entries by something other than
     * their name prefix.
     */
    public static final int common_signin_btn_text_dark = 0x7f0700a4;
    public static final int common_signin_btn_text_light = 0x7f0700a5;
    public static final int dark_blue = 0x7f070037;
    public static final int dark_blue_2 = 0x7f070038;
    public static final int darklist_secondary = 0x7f0700a6;
    public static final int debug_text_color = 0x7f07002b;
    public static final int default_background = 0x7f070025;
    public static final int default_background1 = 0x7f070082;
    public static final int default_background2 = 0x7f070083;
    /**
     * The default_*_indicator fields occupy low entries between 0x0a and 0x1c. The circle
     * indicator fill and stroke fields are 0x0a and 0x0b, but the circle page color is 0x1a, next
     * to the line indicator pair at 0x1b and 0x1c.
     */
    public static final int default_circle_indicator_fill_color = 0x7f07000a;
    public static final int default_circle_indicator_page_color = 0x7f07001a;
    public static final int default_circle_indicator_stroke_color = 0x7f07000b;
    public static final int default_line_indicator_selected_color = 0x7f07001b;
    public static final int default_line_indicator_unselected_color = 0x7f07001c;
    public static final int default_list_background = 0x7f070062;
    public static final int default_list_selected_background = 0x7f070064;
    public static final int default_tab_background = 0x7f070026;
    public static final int default_title_indicator_footer_color = 0x7f07000c;
    public static final int default_title_indicator_selected_color = 0x7f07000d;
    public static final int default_title_indicator_text_color = 0x7f07000e;
    public static final int dim_bg_color = 0x7f070045;
    public static final int disable_font = 0x7f070081;
    public static final int divider_chat_slide_color = 0x7f070048;
    public static final int download_button_text_selector = 0x7f0700a7;
    public static final int emoticon_header_count = 0x7f070084;
    public static final int emoticon_section_divider = 0x7f070070;
    public static final int emoticon_win_bg = 0x7f070034;
    /**
     * The font_black, font_white, font_khaki and font_blue fields form one run from 0x1d to 0x24.
     * The font_*_alpha_* fields are assigned elsewhere: font_black_alpha_40 is 0x7f, and
     * font_gray1_alpha_65 is 0x87.
     */
    public static final int font_black = 0x7f07001d;
    public static final int font_black_10 = 0x7f07001e;
    public static final int font_black_20 = 0x7f07001f;
    public static final int font_black_40 = 0x7f070020;
    public static final int font_black_alpha_40 = 0x7f07007f;
    public static final int font_blue = 0x7f070024;
    /**
     * font_gray1 to font_gray6 are consecutive at 0x55 to 0x5a. font_spam follows at 0x5b, then
     * font_point1 to font_point3 at 0x5c to 0x5e and font_yellow1 to font_yellow3 at 0x5f to 0x61,
     * so this stretch runs from 0x55 to 0x61 in suffix order.
     */
    public static final int font_gray1 = 0x7f070055;
    public static final int font_gray1_alpha_65 = 0x7f070087;
    public static final int font_gray2 = 0x7f070056;
    public static final int font_gray3 = 0x7f070057;
    public static final int font_gray4 = 0x7f070058;
    public static final int font_gray5 = 0x7f070059;
    public static final int font_gray6 = 0x7f07005a;
    public static final int font_gray6_alpha_40 = 0x7f07007e;
    public static final int font_khaki = 0x7f070023;
    public static final int font_point1 = 0x7f07005c;
    public static final int font_point2 = 0x7f07005d;
    public static final int font_point3 = 0x7f07005e;
    public static final int font_send_button = 0x7f07006f;
    public static final int font_spam = 0x7f07005b;
    public static final int font_white = 0x7f070021;
    public static final int font_white_20 = 0x7f070022;
    public static final int font_yellow1 = 0x7f07005f;
    public static final int font_yellow2 = 0x7f070060;
    public static final int font_yellow3 = 0x7f070061;
    public static final int friend_conut_color = 0x7f070047;
    public static final int friend_list_view_divider = 0x7f070031;
    public static final int friends_list_background = 0x7f070063;
    public static final int friends_list_background_deactivated = 0x7f07002f;
    public static final int gallery_background = 0x7f07003d;
    public static final int gallery_grid_background = 0x7f07003c;
    public static final int gallery_video_thum_background = 0x7f07003e;
    public static final int grid_background = 0x7f07002a;
    public static final int grid_default_selected_bg = 0x7f07003f;
    public static final int image_eidtor_default_bg = 0x7f070088;
    public static final int j20121212_font_disable = 0x7f070096;
    public static final int j20121212_lottery_btn_font_color = 0x7f0700a8;
    public static final int kakao_app_tab_color = 0x7f0700a9;
    public static final int kakao_yellow = 0x7f07003a;
    public static final int light_blue = 0x7f070036;
    public static final int light_dim_bg_color = 0x7f070046;
    public static final int light_gray = 0x7f070039;
    /**
     * The four line_* fields take the consecutive entries 0x51 to 0x54, even though their suffixes
     * skip a number, so a suffix cannot be turned into an id by arithmetic.
     */
    public static final int line_1 = 0x7f070051;
    public static final int line_3 = 0x7f070052;
    public static final int line_4 = 0x7f070053;
    public static final int line_5 = 0x7f070054;
    public static final int link_message = 0x7f070086;
    public static final int list_item_brand_new_background = 0x7f070027;
    public static final int list_primary = 0x7f0700aa;
    public static final int list_view_divider = 0x7f070028;
    public static final int location_address_font = 0x7f07006e;
    public static final int menu_text_font_color_selector = 0x7f0700ab;
    public static final int minipf_addon_box_bg = 0x7f070067;
    public static final int notice_push_ok_n = 0x7f07009a;
    public static final int notice_push_ok_p = 0x7f07009b;
    public static final int push_popup_bg = 0x7f070071;
    public static final int push_popup_bg_btn_normal = 0x7f070072;
    public static final int push_popup_bg_btn_pressed = 0x7f070073;
    public static final int reply_popup_go_room_font_color = 0x7f070044;
    public static final int reply_popup_subtitle_font_color = 0x7f070043;
    public static final int schedule_item_passed_bg_color = 0x7f070041;
    public static final int schedule_item_selectable_bg_color = 0x7f070040;
    public static final int schedule_item_selectable_btn_pressed_color = 0x7f070042;
    /**
     * The eight sdl_* fields fill exactly the eight entries 0x0f to 0x16. The message text comes
     * first at 0x0f and the button separator last at 0x16.
     */
    public static final int sdl_button_focused_dark = 0x7f070015;
    public static final int sdl_button_normal_dark = 0x7f070013;
    public static final int sdl_button_pressed_dark = 0x7f070014;
    public static final int sdl_button_separator_dark = 0x7f070016;
    public static final int sdl_button_text_dark = 0x7f070012;
    public static final int sdl_message_text_dark = 0x7f07000f;
    public static final int sdl_title_separator_dark = 0x7f070011;
    public static final int sdl_title_text_dark = 0x7f070010;
    public static final int section_font = 0x7f070080;
    public static final int selected_item = 0x7f070069;
    public static final int solid_green = 0x7f07002d;
    public static final int solid_red = 0x7f07002c;
    public static final int solid_yellow = 0x7f07002e;
    public static final int sort_text_selector = 0x7f0700ac;
    public static final int tab_text_selector = 0x7f0700ad;
    public static final int text_dark_shadow = 0x7f070032;
    public static final int text_light_shadow = 0x7f070033;
    public static final int text_link = 0x7f07004a;
    public static final int theme_header_count = 0x7f070085;
    public static final int thm_action_bar_done_font_color = 0x7f0700ae;
    /**
     * The thm_* fields are split into two ranges. A few, such as this one at 0x74 and
     * thm_general_searchbox_font_color at 0x75, sit between 0x74 and 0x78. Most of the rest run
     * from 0xae to 0xcd, along with thm_recommendation_menu_tab_padding_color at 0x93.
     */
    public static final int thm_action_bar_title_font_color = 0x7f070074;
    public static final int thm_chatlist_member_count_font_color = 0x7f0700af;
    public static final int thm_chatlist_message_font_color = 0x7f0700b0;
    public static final int thm_chatlist_message_time_font_color = 0x7f0700b1;
    public static final int thm_chatroom_grid_menu_bg_color = 0x7f070076;
    public static final int thm_chatroom_grid_menu_button_divider_color = 0x7f070077;
    public static final int thm_chatroom_grid_menu_font_color = 0x7f0700b2;
    public static final int thm_chatroom_infobox_count_font_color = 0x7f0700b3;
    public static final int thm_chatroom_infobox_time_font_color = 0x7f0700b4;
    public static final int thm_chatroom_my_message_font_color = 0x7f0700b5;
    public static final int thm_chatroom_navigation_message_font_color = 0x7f0700b6;
    public static final int thm_chatroom_other_message_font_color = 0x7f0700b7;
    public static final int thm_chatroom_other_nickname_font_color = 0x7f0700b8;
    public static final int thm_chatroom_send_font_color = 0x7f0700b9;
    public static final int thm_chatroom_spam_alert_view_bg_color = 0x7f070078;
    public static final int thm_friendlist_message_font_color = 0x7f0700ba;
    public static final int thm_general_default_list_item_title_font_color = 0x7f0700bb;
    public static final int thm_general_default_list_section_header_font_color = 0x7f0700bc;
    public static final int thm_general_default_list_section_plus_header_font_color = 0x7f0700bd;
    public static final int thm_general_default_list_section_plus_right_header_font_color = 0x7f0700be;
    public static final int thm_general_push_popup_button_font_color = 0x7f0700bf;
    public static final int thm_general_push_popup_font_color = 0x7f0700c0;
    public static final int thm_general_searchbox_font_color = 0x7f070075;
    public static final int thm_general_toast_new_message_font_color = 0x7f0700c1;
    public static final int thm_minipf_button_font_color = 0x7f0700c2;
    public static final int thm_minipf_dial_button_font_color = 0x7f0700c3;
    public static final int thm_minipf_friends_count_font_color = 0x7f0700c4;
    public static final int thm_minipf_nickname_font_color = 0x7f0700c5;
    public static final int thm_minipf_status_font_color = 0x7f0700c6;
    public static final int thm_minipf_visit_plus_home_font_color = 0x7f0700c7;
    public static final int thm_more_function_item_font_color = 0x7f0700c8;
    public static final int thm_more_function_item_grid_line_color = 0x7f0700c9;
    public static final int thm_passlock_description_font_color = 0x7f0700ca;
    public static final int thm_passlock_title_font_color = 0x7f0700cb;
    public static final int thm_recommendation_menu_tab_padding_color = 0x7f070093;
    public static final int thm_recommendlist_description_font_color = 0x7f0700cc;
    public static final int thm_tab_text_font_color = 0x7f0700cd;
    public static final int tinytab_font = 0x7f0700ce;
    public static final int title_button_disable = 0x7f070098;
    public static final int title_primary = 0x7f0700cf;
    public static final int title_shadow = 0x7f070097;
    public static final int transparent = 0x7f070068;
    public static final int unread = 0x7f070092;
    public static final int vox_ui_bottom_controls_color = 0x7f07006c;
    public static final int vox_ui_friendinfo_text_color = 0x7f07006a;
    public static final int vox_ui_status_text_color = 0x7f07006b;
    public static final int vox_ui_user_status_bg = 0x7f07006d;
    /**
     * Three vpi__ fields use the low entries 0x17 to 0x19. The holo dark foreground is 0x18, and
     * its disabled variant is 0x19.
     */
    public static final int vpi__background_holo_light = 0x7f070017;
    public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f070019;
    public static final int vpi__bright_foreground_holo_dark = 0x7f070018;
    /**
     * vpi__dark_theme at 0xd0 is the highest entry in the class, apart from its vpi__ siblings at
     * 0x17 to 0x19. Entries from 0x00 to 0xd0 make a span of 209 slots, which equals the number of
     * fields declared here.
     */
    public static final int vpi__dark_theme = 0x7f0700d0;
    /**
     * The white_alpha_* ids do not follow their suffixes: 70 is 0x7b, 30 is 0x7c and 80 is 0x7d.
     * black_alpha_70 sits just before them at 0x7a.
     */
    public static final int white_alpha_30 = 0x7f07007c;
    public static final int white_alpha_70 = 0x7f07007b;
    public static final int white_alpha_80 = 0x7f07007d;
}
