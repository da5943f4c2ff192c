package com.callenor.sos;

/**
 * Wrapper class for the animations
 * (res/anim/ xml files).
 * A set of animations are listed up in this class.
 */
public final class R$anim {

    /**
     * activity_hold animation.
     */
    public static final int activity_hold = 
		2130968576;
    /**
     * article_detail_old_in animation.
     */
    public static final int article_detail_old_in = 
		2130968589;
    /**
     * article_detail_old_out animation.
     */
    public static final int article_detail_old_out = 
		2130968590;
    /**
     * bounce animation.
     */
    public static final int bounce = 
		2130968591;
    /**
     * details_slide_in_from_bottom animation.
     */
    public static final int details_slide_in_from_bottom = 
    	2130968593;
    /**
     * details_slide_out_to_bottom animation.
     */
    public static final int details_slide_out_to_bottom =
    	2130968595;
    /**
     * details_slide_in_from_top animation.
     */
    public static final int details_slide_in_from_top =
    	2130968594;
    /**
     * details_slide_out_to_top animation.
     */
    public static final int details_slide_out_to_top = 
    	2130968596;
    /**
     * fade_in animation.
     */
    public static final int fade_in =
    	2130968602;
    /**
     * fade_in_short animation.
     */
    public static final int fade_in_short =
    	2130968604;
    /**
     * fade_out animation.
     */
    public static final int fade_out =
    	2130968605;
    /**
     * fade_out_short animation.
     */
    public static final int fade_out_short = 
    	2130968606;
    /**
     * menu_appear animation.
     */
    public static final int menu_appear =
    	2130968608;
    /**
     * menu_disappear animation.
     */
    public static final int menu_disappear = 
    	2130968609;
    /**
     * menu_fade_in animation.
     */
    public static final int menu_fade_in=
    	2130968610;
    /**
     * menu_fade_out animation.
     */
    public static final int menu_fade_out = 
    	2130968611;
    /**
     * disappear_to_left animation.
     */
    public static final int disappear_to_left = 
    	2130968599;
    /**
     * disappear_to_right animation.
     */
    public static final int disappear_to_right = 
    	2130968600;
    /**
     * slide_in_from_left animation.
     */
    public static final int slide_in_from_left = 
		2130968624;
    /**
     * slide_in_from_right animation.
     */
    public static final int slide_in_from_right = 
		2130968625;
    /**
     * slide_out_to_top animation.
     */
    public static final int slide_out_to_top =
		2130968633;
    /**
     * slide_out_to_bottom animation.
     */
    public static final int slide_out_to_bottom = 
		2130968629;
    /**
     * slide_in_from_top animation.
     */
    public static final int slide_in_from_top = 
		2130968626;
    /**
     * slide_in_from_bottom animation.
     */
    public static final int slide_in_from_bottom = 
		2130968623;
    /**
     * slide_in animation.
     */
    public static final int slide_in = 
		2130968622;
    /**
     * slide_out_to_right animation.
     */
    public static final int slide_out_to_right =
    	2130968632;
    /**
     * slide_out animation.
     */
    public static final int slide_out = 2130968628;
    /**
     * slide_out_to_left animation.
     */
    public static final int slide_out_to_left = 2130968631;
    /**
     * translate_fade_in animation.
     */
    public static final int translate_fade_in =
    	2130968641;
    /**
     * appear_from_right animation.
     */
    public static final int appear_from_right = 2130968588;
    /**
     * appear_from_left animation.
     */
    public static final int appear_from_left = 2130968587;
    /**
     * anim_up_in animation.
     */
    public static final int anim_up_in = 2130968584;
    /**
     * fade_in_out animation.
     */
    public static final int fade_in_out = 2130968603;
    /**
     * scale_up_from_top_right animation.
     */
    public static final int scale_up_from_top_right = 2130968618;
    /**
     * slide_in_from_top_with_scale_up animation.
     */
    public static final int slide_in_from_top_with_scale_up = 2130968627;
    /**
     * dialog_scale_up_to_top_right animation.
     */
    public static final int dialog_scale_up_to_top_right = 2130968598;
    /**
     * anim_partial_in animation.
     */
    public static final int anim_partial_in = 2130968578;
    /**
     * anim_upper_in_ani animation.
     */
    public static final int anim_upper_in_ani = 2130968586;
    /**
     * anim_shake animation.
     */
    public static final int anim_shake = 2130968582;
    /**
     * scale_fade_in animation.
     */
    public static final int scale_fade_in = 2130968615;
    /**
     * scale_fade_out animation.
     */
    public static final int scale_fade_out = 2130968616;
    /**
     * scale_down_to_top_right animation.
     */
    public static final int scale_down_to_top_right = 2130968614;    
    /**
     * sticker_preview_show animation.
     */
    public static final int sticker_preview_show = 2130968637;
    /**
     * sticker_preview_hide animation.
     */
    public static final int sticker_preview_hide = 2130968635;
    /**
     * sticker_preview_show_remove animation.
     */
    public static final int sticker_preview_show_remove = 2130968638;
    /**
     * sticker_preview_hide_remove animation.
     */
    public static final int sticker_preview_hide_remove = 2130968636;
    /**
     * stickers_show animation.
     */
    public static final int stickers_show = 2130968640;
    /**
     * stickers_hide animation.
     */
    public static final int stickers_hide = 2130968639;
    /**
     * notification_center_in animation.
     */
    public static final int notification_center_in = 2130968612;
    /**
     * notification_center_out animation.
     */
    public static final int notification_center_out = 2130968613;
    /**
     * anim_down_out_ani animation.
     */
    public static final int anim_down_out_ani = 2130968577;
    /**
     * anim_up_out animation.
     */
    public static final int anim_up_out = 2130968585;
    /**
     * scale_flip_fade_out animation.
     */
    public static final int scale_flip_fade_out = 2130968617;
    /**
     * anim_rotate_quarter_counterclockwise animation.
     */
    public static final int anim_rotate_quarter_counterclockwise = 2130968581;
    /**
     * anim_rotate_quarter_clockwise animation.
     */
    public static final int anim_rotate_quarter_clockwise = 2130968580;
    /**
     * anim_rotate_animation animation.
     */
    public static final int anim_rotate_animation = 2130968579;
    /**
     * shake_motion animation for right_hand.
     */
    public static final int shake_motion_right_hand = 2130968621;
    /**
     * shake_motion animation for left_hand.
     */
    public static final int shake_motion_left_hand = 2130968620;
    /**
     * stand_still animation.
     */
    public static final int stand_still = 2130968634;
    /**
     * cycle_5 animation.
     */
    public static final int cycle_5 = 2130968592;
    /**
     * dialog_scale_down_to_top_right animation.
     */
    public static final int dialog_scale_down_to_top_right = 2130968597;
    /**
     * slide_out_to_bottom_with_scale_down animation.
     */
    public static final int slide_out_to_bottom_with_scale_down = 2130968630;
    /**
     * indicator_anim animation.
     */
    public static final int indicator_anim = 2130968607;
    /**
     * anim_slide animation.
     */
    public static final int anim_slide = 
		2130968583;
    /**
     * shake animation.
     */
    public static final int shake = 
    	2130968619;
    /**
     * emoticon_preview_anim animation.
     */
    public static final int emoticon_preview_anim = 
    	2130968601;
}
