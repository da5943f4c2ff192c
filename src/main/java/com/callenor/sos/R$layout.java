/*
 * Maps layout resource names to identifiers under the 0x7f03 prefix, for use when inflating views
 * or setting an activity's content. Unlike the dimension constants, each entry index here equals
 * the previous one plus one, starting at 0x00 for action_button and ending at 0x4b for webview, so
 * this list runs in both name order and identifier order. Adding or removing a layout therefore
 * shifts the identifiers of every entry after it in the resource table. Any class that reads these
 * values as compile-time constants holds a copy and goes stale until it is rebuilt.
 */
package com.callenor.sos;

/**
 * Holds only static final int fields, so a renamed field breaks every reference to it, while a
 * changed value silently leaves old copies in place in classes that were not rebuilt.
 */
public final class R$layout {
    public static final int action_button = 0x7f030000;
    /**
     * The three intro layouts are consecutive, 0x01 to 0x03. activity_intro1 and activity_intro2
     * are separate identifiers, not variants chosen automatically at run time.
     */
    public static final int activity_intro = 0x7f030001;
    public static final int activity_intro1 = 0x7f030002;
    public static final int activity_intro2 = 0x7f030003;
    public static final int activity_login = 0x7f030004;
    public static final int activity_splash = 0x7f030005;
    public static final int alert_dialog = 0x7f030006;
    public static final int ampm_text = 0x7f030007;
    public static final int apps_grid_item = 0x7f030008;
    public static final int authenticator = 0x7f030009;
    public static final int base_layout = 0x7f03000a;
    public static final int base_layout_header = 0x7f03000b;
    public static final int blank = 0x7f03000c;
    public static final int clear_button_edit_text_view = 0x7f03000d;
    /**
     * The country code screen at 0x0e and its list item at 0x0f are separate layouts, so the list
     * item is inflated on its own for each row.
     */
    public static final int country_codes = 0x7f03000e;
    public static final int country_codes_list_item = 0x7f03000f;
    public static final int custom_progress_dialog = 0x7f030010;
    /**
     * The two map detail layouts, 0x11 and 0x12, are distinct resources. Choosing between them is
     * left to the code that inflates them.
     */
    public static final int detailsosmap = 0x7f030011;
    public static final int detailsosmap_google = 0x7f030012;
    public static final int dialog_auth_phone_number = 0x7f030013;
    public static final int dialog_list_item = 0x7f030014;
    /**
     * The dialog part layouts fill 0x15 through 0x1c, covering buttons, the button panel,
     * separators, custom content, lists, messages and titles that a dialog can assemble piece by
     * piece.
     */
    public static final int dialog_part_button = 0x7f030015;
    public static final int dialog_part_button_bold = 0x7f030016;
    public static final int dialog_part_button_panel = 0x7f030017;
    public static final int dialog_part_button_separator = 0x7f030018;
    public static final int dialog_part_custom = 0x7f030019;
    public static final int dialog_part_list = 0x7f03001a;
    public static final int dialog_part_message = 0x7f03001b;
    public static final int dialog_part_title = 0x7f03001c;
    public static final int dialog_popup_notice = 0x7f03001d;
    public static final int edit_area_name = 0x7f03001e;
    public static final int edit_profile_name = 0x7f03001f;
    public static final int edit_profile_status_message = 0x7f030020;
    public static final int edited_image_preview_layout = 0x7f030021;
    public static final int ex_friend_list = 0x7f030022;
    public static final int expandable_list_position = 0x7f030023;
    public static final int expandable_list_view = 0x7f030024;
    public static final int expandable_search_area = 0x7f030025;
    public static final int expandable_search_area_for_countrycode = 0x7f030026;
    public static final int feedback_layout = 0x7f030027;
    public static final int filter_view_list_layout = 0x7f030028;
    public static final int friends_list_item = 0x7f030029;
    public static final int friends_list_section_header = 0x7f03002a;
    public static final int friends_list_tell_friend = 0x7f03002b;
    /**
     * A separate date picker dialog layout sits at 0x2c, apart from the other dialog parts.
     */
    public static final int htc_date_picker_dialog = 0x7f03002c;
    public static final int image_editor_layout = 0x7f03002d;
    public static final int incoming_message = 0x7f03002e;
    public static final int intro_logo = 0x7f03002f;
    public static final int main_tab = 0x7f030030;
    public static final int more_function_grid_item = 0x7f030031;
    public static final int more_function_list = 0x7f030032;
    public static final int notice_push_message = 0x7f030033;
    public static final int number_picker = 0x7f030034;
    public static final int number_text = 0x7f030035;
    /**
     * The ongoing notification layout at 0x36 is an ordinary layout identifier like the rest,
     * resolved through the same resource table.
     */
    public static final int ongoing_notification = 0x7f030036;
    public static final int popview = 0x7f030037;
    public static final int profile_image = 0x7f030038;
    public static final int profile_info = 0x7f030039;
    public static final int select_dialog = 0x7f03003a;
    public static final int send_history = 0x7f03003b;
    public static final int side_indexer_item = 0x7f03003c;
    /**
     * The history, sent-history, notice item and sender layouts are consecutive, 0x3d to 0x40.
     */
    public static final int sos_history = 0x7f03003d;
    public static final int sos_history_send = 0x7f03003e;
    public static final int sos_item_notice = 0x7f03003f;
    public static final int sos_sender = 0x7f030040;
    public static final int tab_indicator = 0x7f030041;
    public static final int tab_indicator_badge = 0x7f030042;
    public static final int timer_table2 = 0x7f030043;
    public static final int title_button = 0x7f030044;
    public static final int toast_new_message = 0x7f030045;
    public static final int tooltip_guide = 0x7f030046;
    /**
     * The two verification forms and the register layout fill 0x47 to 0x49.
     */
    public static final int verification_form_cert = 0x7f030047;
    public static final int verification_form_phone_number = 0x7f030048;
    public static final int verification_register = 0x7f030049;
    public static final int vote_clear_button_edit_text_view = 0x7f03004a;
    /**
     * This is the last layout entry, 0x4b, which also sets the highest index in this type.
     */
    public static final int webview = 0x7f03004b;
}
