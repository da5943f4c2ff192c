package com.callenor.sos.manager;

/**
 * Skin에서 사용될 리소스들의 ID를 enum으로 관리합니다.
 * 
 * 
 */
public enum ResourceIds {
    /**
     * Application splash image
     * 
     */
    GENERAL_SPLASH_IMAGE("thm_general_splash_image"),

    /**
     * Application splash thumbnail image
     * 
     */
    GENERAL_SPLASH_THUMBNAIL_IMAGE("thm_general_splash_thumbnail_image"),

    /**
     * List item background
     * 
     */
    GENERAL_DEFAULT_LIST_ITEM_BG("thm_general_default_list_item_bg"),

    /**
     * List section header background
     * 
     */
    GENERAL_DEFAULT_LIST_SECTION_HEADER_BG("thm_general_default_list_section_header_bg"),

    /**
     * List item title font color
     * 
     */
    GENERAL_DEFAULT_LIST_ITEM_TITLE_FONT_COLOR("thm_general_default_list_item_title_font_color"),

    /**
     * List section header font color
     * 
     */
    GENERAL_DEFAULT_LIST_SECTION_HEADER_FONT_COLOR("thm_general_default_list_section_header_font_color"),

    /**
     * List section plus header font color
     * 
     */
    GENERAL_DEFAULT_LIST_SECTION_PLUS_HEADER_FONT_COLOR("thm_general_default_list_section_plus_header_font_color"),

    /**
     * List section plus right header font color
     * 
     */
    GENERAL_DEFAULT_LIST_SECTION_PLUS_RIGHT_HEADER_FONT_COLOR("thm_general_default_list_section_plus_right_header_font_color"),

    /**
     * List item background (Search mode)
     * 
     */
    GENERAL_DEFAULT_LIST_SEARCH_ITEM_BG("thm_general_default_list_search_item_bg"),

    /**
     * Default image for profile
     * 
     */
    GENERAL_DEFAULT_PROFILE_IMAGE("thm_general_default_profile_image"),

    /**
     * Default image for profile
     * 
     */
    GENERAL_DEFAULT_PROFILE_IMAGE_1("thm_general_default_profile_image_1"),

    /**
     * Default image for profile
     * 
     */
    GENERAL_DEFAULT_PROFILE_IMAGE_2("thm_general_default_profile_image_2"),

    /**
     * Default game icon
     * 
     */
    GENERAL_DEFAULT_GAME_ICON("thm_general_default_game_icon"),

    /**
     * Default background for Searchbox
     * 
     */
    GENERAL_SEARCHBOX_BG("thm_general_searchbox_bg"),

    /**
     * Default icon for Searchbox
     * 
     */
    GENERAL_SEARCHBOX_ICON("thm_general_searchbox_icon"),

    /**
     * Default background for toast
     * 
     */
    GENERAL_TOAST_BG("thm_general_toast_bg"),

    /**
     * Toast new message font color
     * 
     */
    GENERAL_TOAST_NEW_MESSAGE_FONT_COLOR("thm_general_toast_new_message_font_color"),

    /**
     * Push popup background
     * 
     */
    GENERAL_PUSH_POPUP_BG("thm_general_push_popup_bg"),

    /**
     * Push popup font color
     * 
     */
    GENERAL_PUSH_POPUP_FONT_COLOR("thm_general_push_popup_font_color"),

    /**
     * Push popup button background
     * 
     */
    GENERAL_PUSH_POPUP_BUTTON_BG("thm_general_push_popup_button_bg"),

    /**
     * Push popup left button background
     * 
     */
    GENERAL_PUSH_POPUP_LEFT_BUTTON_BG("thm_general_push_popup_left_button_bg"),

    /**
     * Push popup right button background
     * 
     */
    GENERAL_PUSH_POPUP_RIGHT_BUTTON_BG("thm_general_push_popup_right_button_bg"),

    /**
     * Push popup button font color
     * 
     */
    GENERAL_PUSH_POPUP_BUTTON_FONT_COLOR("thm_general_push_popup_button_font_color"),

    /**
     * Title background
     * 
     */
    GENERAL_TITLE_BG("thm_general_title_bg"),

    /**
     * Tab name font color
     * 
     */
    TAB_TEXT_FONT_COLOR("thm_tab_text_font_color"),

    /**
     * Selected tab indicator background
     * 
     */
    TAB_INDICATOR_BG("thm_tab_indicator_bg"),

    /**
     * Friendlist tab icon
     * 
     */
    TAB_FRIEND_ICON("thm_tab_friend_icon"),

    /**
     * Chatlist tab icon
     * 
     */
    TAB_CHATTING_ICON("thm_tab_chatting_icon"),

    /**
     * Recommendlist tab icon
     * 
     */
    TAB_RECOMMEND_ICON("thm_tab_recommend_icon"),

    /**
     * Game tab icon
     * 
     */
    TAB_GAME_ICON("thm_tab_game_icon"),

    /**
     * More tab icon
     * 
     */
    TAB_MORE_ICON("thm_tab_more_icon"),

    /**
     * Chatroom background
     * 
     */
    CHATROOM_BG("thm_chatroom_bg"),

    /**
     * My message background bubble
     * 
     */
    CHATROOM_MESSAGE_BUBBLE_ME_BG("thm_chatroom_message_bubble_me_bg"),

    /**
     * Other message background bubble
     * 
     */
    CHATROOM_MESSAGE_BUBBLE_YOU_BG("thm_chatroom_message_bubble_you_bg"),

    /**
     * Plus message bubble background
     * 
     */
    CHATROOM_MESSAGE_BUBBLE_PLUS_BG("thm_chatroom_message_bubble_plus_bg"),

    /**
     * My emoticon message bubble background
     * 
     */
    CHATROOM_MESSAGE_BUBBLE_EMOTICON_ME_BG("thm_chatroom_message_bubble_emoticon_me_bg"),

    /**
     * Other emoticon message bubble background
     * 
     */
    CHATROOM_MESSAGE_BUBBLE_EMOTICON_YOU_BG("thm_chatroom_message_bubble_emoticon_you_bg"),

    /**
     * Information box background in message
     * 
     */
    CHATROOM_MESSAGE_INFO_BG("thm_chatroom_message_info_bg"),

    /**
     * Information box background in other message
     * 
     */
    CHATROOM_MESSAGE_INFO_YOU_BG("thm_chatroom_message_info_you_bg"),

    /**
     * Information box background in my message
     * 
     */
    CHATROOM_MESSAGE_INFO_ME_BG("thm_chatroom_message_info_me_bg"),

    /**
     * My message font color
     * 
     */
    CHATROOM_MY_MESSAGE_FONT_COLOR("thm_chatroom_my_message_font_color"),

    /**
     * Other message font color
     * 
     */
    CHATROOM_OTHER_MESSAGE_FONT_COLOR("thm_chatroom_other_message_font_color"),

    /**
     * Chatroom menu gallery icon
     * 
     */
    CHATROOM_MENU_GALLERY("thm_chatroom_menu_gallery_icon"),

    /**
     * Chatroom input box background
     * 
     */
    CHATROOM_INPUT_BAR_BG("thm_chatroom_input_bar_bg"),

    /**
     * Chatroom input message background
     * 
     */
    CHATROOM_INPUT_MESSAGE_BG("thm_chatroom_input_message_bg"),

    /**
     * Chatroom button background
     * 
     */
    CHATROOM_BUTTON_BG("thm_chatroom_button_bg"),

    /**
     * Media button background
     * 
     */
    CHATROOM_MEDIA_BUTTON_BG("thm_chatroom_media_button_bg"),

    /**
     * Send button font color
     * 
     */
    CHATROOM_SEND_FONT_COLOR("thm_chatroom_send_font_color"),

    /**
     * Walkie talkie button background
     * 
     */
    CHATROOM_WALKIETALKIE_BUTTON_BG("thm_chatroom_send_walkie_button_bg"),

    /**
     * Emoticon button icon
     * 
     */
    CHATROOM_EMOTICON_BUTTON_ICON("thm_chatroom_emoticon_button_icon"),

    /**
     * Media button icon
     * 
     */
    CHATROOM_MEDIA_BUTTON_ICON("thm_chatroom_media_button_icon"),

    /**
     * Media button icon (old)
     * 
     */
    CHATROOM_MEDIA_BUTTON_ICON_OLD("thm_chatroom_media_button_icon_old"),

    /**
     * Time font color in InfoBox
     * 
     */
    CHATROOM_INFOBOX_TIME_FONT_COLOR("thm_chatroom_infobox_time_font_color"),

    /**
     * Count font color in InfoBox
     * 
     */
    CHATROOM_INFOBOX_COUNT_FONT_COLOR("thm_chatroom_infobox_count_font_color"),

    /**
     * Chatroom navigation background
     * 
     */
    CHATROOM_NAVIGATION_BG("thm_chatroom_navigation_bg"),

    /**
     * Chatroom navigation message font color
     * 
     */
    CHATROOM_NAVIGATION_MESSAGE_FONT_COLOR("thm_chatroom_navigation_message_font_color"),

    /**
     * mVoip button
     * 
     */
    CHATROOM_MVOIP_BUTTON("thm_btn_mvoip_send_selector"),

    /**
     * Group call button
     * 
     */
    CHATROOM_GROUPCALL_BUTTON("thm_btn_groupcall_send_selector"),

    /**
     * Group call button (focused state)
     * 
     */
    CHATROOM_GROUPCALL_FOCUS_BUTTON("thm_btn_groupcall_send_f"),

    /**
     * mVoIP button (focused state)
     * 
     */
    CHATROOM_MVOIP_FOCUS_BUTTON("thm_btn_mvoip_send_f"),

    /**
     * Other nickname font color
     * 
     */
    CHATROOM_OTHER_NICKNAME_FONT_COLOR("thm_chatroom_other_nickname_font_color"),

    /**
     * Chatroom menu setting icon
     * 
     */
    CHATROOM_MENU_SETTING("thm_chatroom_menu_setting_icon"),

    /**
     * 채팅방 버튼 바탕 이미지( 노멀 )
     * 
     */
    CHATROOM_BUTTON_BG_NORMAL_FILE_NAME("thm_chatroom_button_bg_n"),

    /**
     * 채팅방 버튼 바탕 이미지( 눌림 )
     * 
     */
    CHATROOM_BUTTON_BG_PRESS_FILE_NAME("thm_chatroom_button_bg_p"),

    /**
     * 봇 명령어 버튼 이미지( 노멀 )
     * 
     */
    CHATROOM_BOT_COMMAND_NORMAL_FILE_NAME("thm_btn_bot_command_n"),

    /**
     * 봇 명령어 버튼 이미지( 눌림 )
     * 
     */
    CHATROOM_BOT_COMMAND_PRESS_FILE_NAME("thm_btn_bot_command_p"),

    /**
     * 채팅 플러스 버튼 아이콘( 노멀 )
     * 
     */
    CHATROOM_CHATPLUS_ARROW_NORMAL_FILE_NAME("thm_chatroom_chattingplus_button_icon_n"),

    /**
     * 채팅 플러스 버튼 아이콘( 눌림 )
     * 
     */
    CHATROOM_CHATPLUS_ARROW_PRESS_FILE_NAME("thm_chatroom_chattingplus_button_icon_p"),

    /**
     * 봇 명령어 버튼 바탕 이미지
     * 
     */
    CHATROOM_BOT_COMMAND_BUTTON_BG("thm_chatroom_bot_command_bg"),

    /**
     * 채팅 플러스 메시지의 버블 배경
     * 
     */
    CHAT_PLUS_BG("thm_chat_plus_bg"),

    /**
     * Media select background
     * 
     */
    MEDIA_SELECT_BG("thm_media_select_bg"),

    /**
     * Media select title background
     * 
     */
    MEDIA_SELECT_TITLE_BG("thm_media_select_title_bg"),

    /**
     * Media layout 에 사용됩니다. Picture 버튼.
     * 
     */
    MEDIA_SELECT_MENU_PICTURE_ICON("thm_media_select_menu_picture_icon"),

    /**
     * Media layout 에 사용됩니다. Camera 버튼.
     * 
     */
    MEDIA_SELECT_MENU_CAMERA_ICON("thm_media_select_menu_camera_icon"),

    /**
     * Media layout 에 사용됩니다. Video 버튼.
     * 
     */
    MEDIA_SELECT_MENU_VIDEO_ICON("thm_media_select_menu_video_icon"),

    /**
     * Media layout 에 사용됩니다. Movie 버튼.
     * 
     */
    MEDIA_SELECT_MENU_MOVIE_ICON("thm_media_select_menu_movie_icon"),

    /**
     * Media layout 에 사용됩니다. Record 버튼.
     * 
     */
    MEDIA_SELECT_MENU_RECORDER_ICON("thm_media_select_menu_recorder_icon"),

    /**
     * Media layout 에 사용됩니다. Contact 버튼.
     * 
     */
    MEDIA_SELECT_MENU_CONTACT_ICON("thm_media_select_menu_contact_icon"),

    /**
     * Media layout 에 사용됩니다. Voicetalk 버튼.
     * 
     */
    MEDIA_SELECT_MENU_VOICETALK_ICON("thm_media_select_menu_voicetalk_icon"),

    /**
     * Media layout 에 사용됩니다. 그룹콜 버튼.
     * 
     */
    MEDIA_SELECT_MENU_GROUPCALL_ICON("thm_media_select_menu_groupcall_icon"),

    /**
     * Media layout 에 사용됩니다. Gift shop 버튼.
     * 
     */
    MEDIA_SELECT_MENU_GIFT_ICON("thm_media_select_menu_gift_icon"),

    /**
     * Media layout 에 사용됩니다. Location 버튼.
     * 
     */
    MEDIA_SELECT_MENU_LOCATION_ICON("thm_media_select_menu_location_icon"),

    /**
     * Media layout 에 사용됩니다. Scheduler 버튼.
     * 
     */
    MEDIA_SELECT_MENU_SCHEDULER_ICON("thm_media_select_menu_scheduler_icon"),

    /**
     * Media layout 에 사용됩니다. Vote 버튼.
     * 
     */
    MEDIA_SELECT_MENU_VOTE_ICON("thm_media_select_menu_vote_icon"),

    /**
     * Chatlist background
     * 
     */
    CHATLIST_BG("thm_chatlist_bg"),

    /**
     * Message font color in chatlist
     * 
     */
    CHATLIST_MESSAGE_FONT_COLOR("thm_chatlist_message_font_color"),

    /**
     * Friendlist background
     * 
     */
    FRIENDLIST_BG("thm_friendlist_bg"),

    /**
     * Friendlist friend status bubble background
     * 
     */
    FRIENDLIST_FRIEND_STATUS_BUBBLE_BG("thm_friendlist_friend_status_bubble_bg"),

    /**
     * Message font color in friendlist
     * 
     */
    FRIENDLIST_ITEM_MESSAGE_FONT_COLOR("thm_friendlist_message_font_color"),

    /**
     * MiniPF button background
     * 
     */
    MINIPF_BUTTON_BG("thm_minipf_button_bg"),

    /**
     * MiniPF call button background
     * 
     */
    MINIPF_DIAL_BUTTON_BG("thm_minipf_dial_button_bg"),

    /**
     * 플러스 홈으로 이동 버튼 Font color
     * 
     */
    MINIPF_VISIT_PLUS_HOME_FONT_COLOR("thm_minipf_visit_plus_home_font_color"),

    /**
     * 플러스 홈으로 이동 버튼 Arrow image
     * 
     */
    MINIPF_VISIT_PLUS_HOME_ARROW("thm_minipf_visit_plus_home_arrow"),

    /**
     * MiniPF friends count background
     * 
     */
    MINIPF_FRIENDS_COUNT_BG("thm_minipf_friends_count_bg"),

    /**
     * MiniPF friends count font
     * 
     */
    MINIPF_FRIENDS_COUNT_FONT_COLOR("thm_minipf_friends_count_font_color"),

    /**
     * MiniPF background
     * 
     */
    MINIPF_BG("thm_minipf_bg"),

    /**
     * MiniPF addon button background image
     * 
     */
    MINIPF_ADDON_BOX_BG("thm_minipf_addon_box_bg"),

    /**
     * 닫기 버튼 이미지
     * 
     */
    MINIPF_CLOSE_BUTTON_ICON("thm_minipf_close_button_icon"),

    /**
     * 이름 수정용 버튼 이미지
     * 
     */
    MINIPF_EDIT_NAME_BUTTON_ICON("thm_minipf_edit_name_button_icon"),

    /**
     * 즐겨찾기 추가용 버튼 이미지
     * 
     */
    MINIPF_FAVORITE_ADD_BUTTON_ICON("thm_minipf_favorite_add_button_icon"),

    /**
     * 즐겨찾기 제거용 버튼 이미지
     * 
     */
    MINIPF_FAVORITE_REMOVE_BUTTON_ICON("thm_minipf_favorite_remove_button_icon"),

    /**
     * 선물하기용 버튼 이미지
     * 
     */
    MINIPF_GIFT_BUTTON_ICON("thm_minipf_gift_button_icon"),

    /**
     * MiniPF button background (pressed)
     * 
     */
    MINIPF_BUTTON_PRESS_FILE_NAME("thm_minipf_button_p"),

    /**
     * MiniPF call button background (normal)
     * 
     */
    MINIPF_DIAL_BUTTON_FILE_NAME("thm_minipf_voicetalk_n"),

    /**
     * MiniPF call button background (pressed)
     * 
     */
    MINIPF_DIAL_BUTTON_PRESS_FILE_NAME("thm_minipf_voicetalk_p"),

    /**
     * MiniPF call button font color
     * 
     */
    MINIPF_DIAL_BUTTON_FONT_COLOR("thm_minipf_dial_button_font_color"),

    /**
     * MiniPF button font color
     * 
     */
    MINIPF_BUTTON_FONT_COLOR("thm_minipf_button_font_color"),

    /**
     * MiniPF status message font color
     * 
     */
    MINIPF_STATUS_FONT_COLOR("thm_minipf_status_font_color"),

    /**
     * MiniPF nickname font color
     * 
     */
    MINIPF_NICKNAME_FONT_COLOR("thm_minipf_nickname_font_color"),

    /**
     * MiniPF plus custom icon
     * 
     */
    MINIPF_PLUS_CUSTOM_ICON("thm_minipf_plus_custom_button_icon"),

    /**
     * Recommendlist background
     * 
     */
    RECOMMEND_BG("thm_recommend_bg"),

    /**
     * Plusfriend button icon in recommendlist
     * 
     */
    RECOMMEND_MENU_PLUS_FRIEND_ICON("thm_icon_plusfriend_search"),

    /**
     * Padding color in recommendlist menu
     * 
     */
    RECOMMEND_MENU_PADDING("thm_recommendation_menu_tab_padding_color"),

    /**
     * Find by ID button icon in recommendlist menu
     * 
     */
    RECOMMEND_MENU_FIND_ID_ICON("thm_recommend_menu_find_id_icon"),

    /**
     * Find by QR button icon in recommendlist menu
     * 
     */
    RECOMMEND_MENU_FIND_QR_ICON("thm_recommend_menu_find_qr_icon"),

    /**
     * Share button icon in recommendlist menu
     * 
     */
    RECOMMEND_MENU_SHARE_ICON("thm_recommend_menu_share_icon"),

    /**
     * Shake button icon in recommendlist menu
     * 
     */
    RECOMMEND_MENU_SHAKE_ICON("thm_recommend_menu_find_shake_icon"),

    /**
     * Invite friend button icon in recommendlist menu
     * 
     */
    RECOMMEND_MENU_INVITE_FRIEND_ICON("thm_recommend_menu_invite_friend_icon"),

    /**
     * Settingslist background
     * 
     */
    SETTING_BG("thm_setting_bg"),

    /**
     * More function list background
     * 
     */
    MORE_FUNCTION_ITEM_BG("thm_more_function_item_bg"),

    /**
     * More function item notice icon
     * 
     */
    MORE_FUNCTION_ITEM_NOTICE_ICON("thm_more_function_item_notice_icon"),

    /**
     * More function item setting icon
     * 
     */
    MORE_FUNCTION_ITEM_SETTING_ICON("thm_more_function_item_setting_icon"),

    /**
     * More function item gift shop icon
     * 
     */
    MORE_FUNCTION_ITEM_GIFTSHOP_ICON("thm_more_function_item_giftshop_icon"),

    /**
     * More function item item store icon
     * 
     */
    MORE_FUNCTION_ITEM_ITEMSTORE_ICON("thm_more_function_item_itemstore_icon"),

    /**
     * More function item plus friend icon
     * 
     */
    MORE_FUNCTION_ITEM_PLUSFRIEND_ICON("thm_more_function_item_plusfriend_icon"),

    /**
     * More function item game center icon
     * 
     */
    MORE_FUNCTION_ITEM_GAMECENTER_ICON("thm_more_function_item_gamecenter_icon"),

    /**
     * More function item theme icon
     * 
     */
    MORE_FUNCTION_ITEM_THEME_ICON("thm_more_function_item_theme_icon"),

    /**
     * More function item pagestore icon
     * 
     */
    MORE_FUNCTION_ITEM_PAGESTORE_ICON("thm_more_function_item_pagestore_icon"),

    /**
     * More function item bargain icon
     * 
     */
    MORE_FUNCTION_ITEM_BARGAIN_ICON("thm_more_function_item_bargain_icon"),

    /**
     * More function item font color
     * 
     */
    MORE_FUNCTION_ITEM_FONT_COLOR("thm_more_function_item_font_color"),

    /**
     * More function item grid line color
     * 
     */
    MORE_FUNCTION_GRID_LINE("thm_more_function_item_grid_line_color"),

    /**
     * Pass lock background
     * 
     */
    PASSLOCK_BG("thm_passlock_bg"),

    /**
     * Pass lock title font color
     * 
     */
    PASSLOCK_TITLE_FONT_COLOR("thm_passlock_title_font_color"),

    /**
     * Pass lock description font color
     * 
     */
    PASSLOCK_DESCRIPTION_FONT_COLOR("thm_passlock_description_font_color"),

    /**
     * Pass lock code image
     * 
     */
    PASSLOCK_CODE_IMAGE("thm_passlock_code_image"),

    /**
     * Pass lock code image checked
     * 
     */
    PASSLOCK_CODE_IMAGE_CHECKED("thm_passlock_code_image_checked"),

    /**
     * Pass lock keypad button background
     * 
     */
    PASSLOCK_KEYPAD_BUTTON_BG("thm_passlock_keypad_button_bg"),

    /**
     * Pass code keypad 1st button icon
     * 
     */
    PASSLOCK_KEYPAD_1_BUTTON_ICON("thm_passlock_keypad_1_button_icon"),

    /**
     * Pass code keypad 2nd button icon
     * 
     */
    PASSLOCK_KEYPAD_2_BUTTON_ICON("thm_passlock_keypad_2_button_icon"),

    /**
     * Pass code keypad 3rd button icon
     * 
     */
    PASSLOCK_KEYPAD_3_BUTTON_ICON("thm_passlock_keypad_3_button_icon"),

    /**
     * Pass code keypad 4th button icon
     * 
     */
    PASSLOCK_KEYPAD_4_BUTTON_ICON("thm_passlock_keypad_4_button_icon"),

    /**
     * Pass code keypad 5th button icon
     * 
     */
    PASSLOCK_KEYPAD_5_BUTTON_ICON("thm_passlock_keypad_5_button_icon"),

    /**
     * Pass code keypad 6th button icon
     * 
     */
    PASSLOCK_KEYPAD_6_BUTTON_ICON("thm_passlock_keypad_6_button_icon"),

    /**
     * Pass code keypad 7th button icon
     * 
     */
    PASSLOCK_KEYPAD_7_BUTTON_ICON("thm_passlock_keypad_7_button_icon"),

    /**
     * Pass code keypad 8th button icon
     * 
     */
    PASSLOCK_KEYPAD_8_BUTTON_ICON("thm_passlock_keypad_8_button_icon"),

    /**
     * Pass code keypad 9th button icon
     * 
     */
    PASSLOCK_KEYPAD_9_BUTTON_ICON("thm_passlock_keypad_9_button_icon"),

    /**
     * Pass code keypad 0th button icon
     * 
     */
    PASSLOCK_KEYPAD_0_BUTTON_ICON("thm_passlock_keypad_0_button_icon"),

    /**
     * Pass code keypad back button icon
     * 
     */
    PASSLOCK_KEYPAD_BACK_BUTTON_ICON("thm_passlock_keypad_back_button_icon"),

    /**
     * Notification bar icon
     * 
     */
    NOTIFICATION_BAR_ICON("thm_notification_bar_icon"),

    /**
     * 연락처 아이콘
     * 
     */
    CHATLIST_ICON_LIST_CONTACT("thm_icon_list_contact"),

    /**
     * 기프티콘 아이콘
     * 
     */
    CHATLIST_ICON_LIST_GIFT("thm_icon_list_gift"),

    /**
     * 이모티콘 아이콘
     * 
     */
    CHATLIST_ICON_LIST_EMO("thm_icon_list_emo"),

    /**
     * 위치 아이콘
     * 
     */
    CHATLIST_ICON_LIST_MAP("thm_icon_list_map"),

    /**
     * 사진 아이콘
     * 
     */
    CHATLIST_ICON_LIST_PHOTO("thm_icon_list_photo"),

    /**
     * 녹음 아이콘
     * 
     */
    CHATLIST_ICON_LIST_RECORD("thm_icon_list_record"),

    /**
     * Scheduler 아이콘
     * 
     */
    CHATLIST_ICON_LIST_SCHEDULE("thm_icon_list_schedule"),

    /**
     * 동영상 아이콘
     * 
     */
    CHATLIST_ICON_LIST_VIDEO("thm_icon_list_video"),

    /**
     * 보이스톡 아이콘
     * 
     */
    CHATLIST_ICON_LIST_VOICETALK("thm_icon_list_voicetalk"),

    /**
     * POLL 아이콘
     * 
     */
    CHATLIST_ICON_LIST_VOTE("thm_icon_list_vote"),

    /**
     * 파일 아이콘
     * 
     */
    CHATLIST_ICON_LIST_FILE("thm_icon_list_file"),

    /**
     * Nudge 아이콘
     * 
     */
    CHATLIST_ICON_LIST_NUDGE("thm_icon_list_nudge"),

    /**
     * Main tab bar underline image
     * 
     */
    MAIN_TAB_UNDERLINE_IMAGE("thm_main_tab_underline_image"),

    /**
     * Main tab bar underline height
     * 
     */
    MAIN_TAB_UNDERLINE_HEIGHT("thm_main_tab_underline_height"),

    /**
     * Action bar title font color
     * 
     */
    ACTION_BAR_TITLE_FONT_COLOR("thm_action_bar_title_font_color"),

    /**
     * Action bar button background
     * 
     */
    ACTION_BAR_BUTTON_BG("thm_action_bar_button_bg"),

    /**
     * Action bar done button font color
     * 
     */
    ACTION_BAR_DONE_FONT_COLOR("thm_action_bar_done_font_color"),

    /**
     * Chatroom action bar more(hamburger) menu icon
     * 
     */
    CHATROOM_ACTION_BAR_MORE_ICON("thm_chatroom_action_bar_more_icon"),

    /**
     * Chatroom action bar At mode icon
     * 
     */
    CHATROOM_ACTION_BAR_AT_ICON("thm_chatroom_action_bar_at_icon"),

    /**
     * Searchbox font color
     * 
     */
    GENERAL_SEARCHBOX_FONT_COLOR("thm_general_searchbox_font_color"),

    /**
     * Member count bubble background
     * 
     */
    CHATLIST_MEMBER_COUNT_BG_IMAGE("thm_chatlist_member_count_bg_image"),

    /**
     * Member count font color
     * 
     */
    CHATLIST_MEMBER_COUNT_FONT_COLOR("thm_chatlist_member_count_font_color"),

    /**
     * Message time font color in chatlist
     * 
     */
    CHATLIST_MESSAGE_TIME_FONT_COLOR("thm_chatlist_message_time_font_color"),

    /**
     * 채팅방 만들기 버튼 아이콘
     * 
     */
    NEW_CHATROOM_START_ICON("thm_new_chatroom_start_icon"),

    /**
     * 추천 친구 목록의 설명 폰트 컬러
     * 
     */
    RECOMMENDLIST_DESCRIPTION_FONT_COLOR("thm_recommendlist_description_font_color"),

    /**
     * 친구 추가 버튼
     * 
     */
    FRIEND_ADD_BUTTON("thm_btn_add_friend"),

    /**
     * 채팅방 그리드 메뉴의 폰트 컬러
     * 
     */
    CHATROOM_GRID_MENU_FONT_COLOR("thm_chatroom_grid_menu_font_color"),

    /**
     * 채팅방 그리드 메뉴의 배경 색상
     * 
     */
    CHATROOM_GRID_MENU_BG_COLOR("thm_chatroom_grid_menu_bg_color"),

    /**
     * 채팅방 그리드 메뉴의 버튼의 배경
     * 
     */
    CHATROOM_GRID_MENU_BUTTON_BG("thm_chatroom_grid_menu_button_bg"),

    /**
     * 채팅방 그리드 메뉴의 버튼의 구분선 색상
     * 
     */
    CHATROOM_GRID_MENU_BUTTON_DIVIDER_COLOR("thm_chatroom_grid_menu_button_divider_color"),

    /**
     * 채팅방 그리드 메뉴의 알림버튼의 ON 아이콘
     * 
     */
    CHATROOM_GRID_MENU_BUTTON_ALARM_ON_ICON("thm_chatroom_grid_menu_button_alarm_on_icon"),

    /**
     * 채팅방 그리드 메뉴의 알림버튼의 OFF 아이콘
     * 
     */
    CHATROOM_GRID_MENU_BUTTON_ALARM_OFF_ICON("thm_chatroom_grid_menu_button_alarm_off_icon"),

    /**
     * 채팅방 그리드 메뉴의 즐겨찾기 추가버튼 아이콘
     * 
     */
    CHATROOM_GRID_MENU_BUTTON_ADD_FAVORITE_ICON("thm_chatroom_grid_menu_button_add_favorite_icon"),

    /**
     * 채팅방 그리드 메뉴의 즐겨찾기 삭제버튼 아이콘
     * 
     */
    CHATROOM_GRID_MENU_BUTTON_REMOVE_FAVORITE_ICON("thm_chatroom_grid_menu_button_remove_favorite_icon"),

    /**
     * 채팅방 그리드 메뉴의 사진보기 버튼 아이콘
     * 
     */
    CHATROOM_GRID_MENU_BUTTON_GALLERY_ICON("thm_chatroom_grid_menu_button_gallery_icon"),

    /**
     * 채팅방 그리드 메뉴의 친구초대 버튼 아이콘
     * 
     */
    CHATROOM_GRID_MENU_BUTTON_ADD_FRIENDS_ICON("thm_chatroom_grid_menu_button_add_friends_icon"),

    /**
     * 채팅방 그리드 메뉴의 대화나가기 버튼 아이콘
     * 
     */
    CHATROOM_GRID_MENU_BUTTON_LEAVE_ICON("thm_chatroom_grid_menu_button_leave_icon"),

    /**
     * 채팅방 그리드 메뉴의 설정 버튼 아이콘
     * 
     */
    CHATROOM_GRID_MENU_BUTTON_SETTING_ICON("thm_chatroom_grid_menu_button_setting_icon"),

    /**
     * 스팸 알림 뷰 배경 색상
     * 
     */
    CHATROOM_SPAM_ALERT_VIEW_BG_COLOR("thm_chatroom_spam_alert_view_bg_color"),

    /**
     * 스팸 알림 뷰 버튼 배경
     * 
     */
    CHATROOM_SPAM_ALERT_VIEW_BUTTON_BG("thm_chatroom_spam_alert_view_button_bg"),

    /**
     * Media layout 에 사용됩니다. Chatplus group 버튼.
     * 
     */
    MEDIA_SELECT_MENU_CHATPLUS_GROUP_ICON("thm_media_select_menu_chatplus_group_icon"),

    /**
     * 플러스 홈 버튼 아이콘
     * 
     */
    CHATROOM_PLUS_HOME_BUTTON_ICON("thm_chatroom_plus_home_button_icon"),

    /**
     * Default colored divider line
     * 
     */
    GENERAL_DEFAULT_DIVIDER_LINE("thm_general_default_divider_line"),

    /**
     * 더보기 제안 아이콘
     * 
     */
    MORE_FUNCTION_ITEM_SUGGEST_ICON("more_function_suggest_icon"),

    /**
     * 럭키 옥션 아이콘
     * 
     */
    MORE_FUNCTION_ITEM_LUCKY_AUCTION_ICON("more_function_lucky_uction_icon"),

    /**
     * END is the only constant with an empty resource name, and it is last in declaration order,
     * so ordinal-based loops or values() scans that must skip it can test for it by position or by
     * the empty name. Any new constant added below it would break that rule, so new entries belong
     * above END.
     */
    END("");


    /**
     * The resource name is final and set once per constant, so every constant keeps the same name
     * for the whole life of the process, and the value can be shared across threads without
     * locking.
     */
    private final String resourceName;

    /**
     * ResourceIds는 skin에 따라 결정되는 리소스들의 이름을 담고 있다.
     * 
     * @param resourceName 리소스 이름
     */
    private ResourceIds(final String resourceName) {
        // The constructor stores the string exactly as given. Nothing here trims it, lower-cases
        // it or checks for null or empty, so the literal in each constant declaration is the exact
        // key used for lookup.
        this.resourceName = resourceName;
    }

    /**
     * 해당하는 리소스의 이름(이미지: 확장자 없음)을 반환한다.
     * 
     * @return 리소스 이름
     */
    public final String getResourceName() {
        // For image resources the returned name has no file extension, for example
        // "thm_chatroom_bg" and not a file name with a suffix. A caller that looks up files must
        // add the extension itself.
        return resourceName;
    }
}
