/*
 * Holds one named int per entry. Entries are sorted by name, and their values rise in the same
 * order and never repeat. All but the two ic_flashlight entries are compile-time constants; those
 * two are assigned in the static block.
 */
package com.vellenex.visonicalerts.enrollment_id_scanner;

/**
 * Declares no constructor, so the compiler adds a public one, although the class has only static
 * members.
 */
public final class ResourceIds {
	/**
	 * A compile-time constant is copied into every class that reads it, so a change here takes
	 * effect only after those classes are recompiled. The abc_ run steps by exactly one per entry,
	 * from 2131165301 here to 2131165386 at abc_vector_test.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131165301;
	public static final int abc_action_bar_item_background_material = 2131165302;
	public static final int abc_btn_borderless_material = 2131165303;
	public static final int abc_btn_check_material = 2131165304;
	public static final int abc_btn_check_material_anim = 2131165305;
	public static final int abc_btn_check_to_on_mtrl_000 = 2131165306;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131165307;
	public static final int abc_btn_colored_material = 2131165308;
	public static final int abc_btn_default_mtrl_shape = 2131165309;
	public static final int abc_btn_radio_material = 2131165310;
	public static final int abc_btn_radio_material_anim = 2131165311;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131165312;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131165313;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165314;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165315;
	public static final int abc_cab_background_internal_bg = 2131165316;
	public static final int abc_cab_background_top_material = 2131165317;
	public static final int abc_cab_background_top_mtrl_alpha = 2131165318;
	public static final int abc_control_background_material = 2131165319;
	public static final int abc_dialog_material_background = 2131165320;
	public static final int abc_edit_text_material = 2131165321;
	public static final int abc_ic_ab_back_material = 2131165322;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131165323;
	public static final int abc_ic_clear_material = 2131165324;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165325;
	public static final int abc_ic_go_search_api_material = 2131165326;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165327;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131165328;
	public static final int abc_ic_menu_overflow_material = 2131165329;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165330;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165331;
	public static final int abc_ic_menu_share_mtrl_alpha = 2131165332;
	public static final int abc_ic_search_api_material = 2131165333;
	public static final int abc_ic_star_black_16dp = 2131165334;
	public static final int abc_ic_star_black_36dp = 2131165335;
	public static final int abc_ic_star_black_48dp = 2131165336;
	public static final int abc_ic_star_half_black_16dp = 2131165337;
	public static final int abc_ic_star_half_black_36dp = 2131165338;
	public static final int abc_ic_star_half_black_48dp = 2131165339;
	public static final int abc_ic_voice_search_api_material = 2131165340;
	public static final int abc_item_background_holo_dark = 2131165341;
	public static final int abc_item_background_holo_light = 2131165342;
	public static final int abc_list_divider_material = 2131165343;
	public static final int abc_list_divider_mtrl_alpha = 2131165344;
	public static final int abc_list_focused_holo = 2131165345;
	public static final int abc_list_longpressed_holo = 2131165346;
	public static final int abc_list_pressed_holo_dark = 2131165347;
	public static final int abc_list_pressed_holo_light = 2131165348;
	public static final int abc_list_selector_background_transition_holo_dark = 2131165349;
	public static final int abc_list_selector_background_transition_holo_light = 2131165350;
	public static final int abc_list_selector_disabled_holo_dark = 2131165351;
	public static final int abc_list_selector_disabled_holo_light = 2131165352;
	public static final int abc_list_selector_holo_dark = 2131165353;
	public static final int abc_list_selector_holo_light = 2131165354;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165355;
	public static final int abc_popup_background_mtrl_mult = 2131165356;
	public static final int abc_ratingbar_indicator_material = 2131165357;
	public static final int abc_ratingbar_material = 2131165358;
	public static final int abc_ratingbar_small_material = 2131165359;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131165360;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165361;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165362;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131165363;
	public static final int abc_scrubber_track_mtrl_alpha = 2131165364;
	public static final int abc_seekbar_thumb_material = 2131165365;
	public static final int abc_seekbar_tick_mark_material = 2131165366;
	public static final int abc_seekbar_track_material = 2131165367;
	public static final int abc_spinner_mtrl_am_alpha = 2131165368;
	public static final int abc_spinner_textfield_background_material = 2131165369;
	public static final int abc_switch_thumb_material = 2131165370;
	public static final int abc_switch_track_mtrl_alpha = 2131165371;
	public static final int abc_tab_indicator_material = 2131165372;
	public static final int abc_tab_indicator_mtrl_alpha = 2131165373;
	public static final int abc_text_cursor_material = 2131165374;
	public static final int abc_text_select_handle_left_mtrl_dark = 2131165375;
	public static final int abc_text_select_handle_left_mtrl_light = 2131165376;
	public static final int abc_text_select_handle_middle_mtrl_dark = 2131165377;
	public static final int abc_text_select_handle_middle_mtrl_light = 2131165378;
	public static final int abc_text_select_handle_right_mtrl_dark = 2131165379;
	public static final int abc_text_select_handle_right_mtrl_light = 2131165380;
	public static final int abc_textfield_activated_mtrl_alpha = 2131165381;
	public static final int abc_textfield_default_mtrl_alpha = 2131165382;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131165383;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131165384;
	public static final int abc_textfield_search_material = 2131165385;
	public static final int abc_vector_test = 2131165386;
	/**
	 * Values skip numbers at several points, such as 2131165389 between avd_show_password and
	 * btn_checkbox_checked_mtrl, so neighbouring entries need not have consecutive values.
	 */
	public static final int avd_hide_password = 2131165387;
	public static final int avd_show_password = 2131165388;
	public static final int btn_checkbox_checked_mtrl = 2131165390;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165391;
	public static final int btn_checkbox_unchecked_mtrl = 2131165392;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165393;
	public static final int btn_radio_off_mtrl = 2131165394;
	public static final int btn_radio_off_to_on_mtrl_animation = 2131165395;
	public static final int btn_radio_on_mtrl = 2131165396;
	public static final int btn_radio_on_to_off_mtrl_animation = 2131165397;
	/**
	 * The common_ entries run from 2131165399 to 2131165417 with no gap.
	 */
	public static final int common_full_open_on_phone = 2131165399;
	public static final int common_google_signin_btn_icon_dark = 2131165400;
	public static final int common_google_signin_btn_icon_dark_focused = 2131165401;
	public static final int common_google_signin_btn_icon_dark_normal = 2131165402;
	public static final int common_google_signin_btn_icon_dark_normal_background = 2131165403;
	public static final int common_google_signin_btn_icon_disabled = 2131165404;
	public static final int common_google_signin_btn_icon_light = 2131165405;
	public static final int common_google_signin_btn_icon_light_focused = 2131165406;
	public static final int common_google_signin_btn_icon_light_normal = 2131165407;
	public static final int common_google_signin_btn_icon_light_normal_background = 2131165408;
	public static final int common_google_signin_btn_text_dark = 2131165409;
	public static final int common_google_signin_btn_text_dark_focused = 2131165410;
	public static final int common_google_signin_btn_text_dark_normal = 2131165411;
	public static final int common_google_signin_btn_text_dark_normal_background = 2131165412;
	public static final int common_google_signin_btn_text_disabled = 2131165413;
	public static final int common_google_signin_btn_text_light = 2131165414;
	public static final int common_google_signin_btn_text_light_focused = 2131165415;
	public static final int common_google_signin_btn_text_light_normal = 2131165416;
	public static final int common_google_signin_btn_text_light_normal_background = 2131165417;
	/**
	 * The design_ entries take 2131165418 to 2131165423, followed by a gap of five values before
	 * googleg_disabled_color_18.
	 */
	public static final int design_bottom_navigation_item_background = 2131165418;
	public static final int design_fab_background = 2131165419;
	public static final int design_ic_visibility = 2131165420;
	public static final int design_ic_visibility_off = 2131165421;
	public static final int design_password_eye = 2131165422;
	public static final int design_snackbar_background = 2131165423;
	public static final int googleg_disabled_color_18 = 2131165429;
	public static final int googleg_standard_color_18 = 2131165430;
	public static final int ic_close_24dp = 2131165436;
	/**
	 * A blank final has no initializer, so it is not a constant expression. Code that reads it
	 * loads the field at run time, and it cannot serve as a switch case label or an annotation
	 * value. The static block must assign it exactly once, or the class does not compile.
	 */
	public static final int ic_flashlight_off;
	public static final int ic_flashlight_on;
	public static final int ic_mtrl_chip_checked_black = 2131165444;
	public static final int ic_mtrl_chip_checked_circle = 2131165445;
	public static final int ic_mtrl_chip_close_circle = 2131165446;
	/**
	 * The value after ic_mtrl_chip_close_circle's 2131165446 is 2131165490, the widest gap in the
	 * class.
	 */
	public static final int mtrl_tabs_default_indicator = 2131165490;
	public static final int navigation_empty_icon = 2131165491;
	/**
	 * The notification_ entries continue from navigation_empty_icon without a gap, running from
	 * 2131165492 to 2131165502, and notify_panel_notification_icon_bg takes 2131165503.
	 */
	public static final int notification_action_background = 2131165492;
	public static final int notification_bg = 2131165493;
	public static final int notification_bg_low = 2131165494;
	public static final int notification_bg_low_normal = 2131165495;
	public static final int notification_bg_low_pressed = 2131165496;
	public static final int notification_bg_normal = 2131165497;
	public static final int notification_bg_normal_pressed = 2131165498;
	public static final int notification_icon_background = 2131165499;
	public static final int notification_template_icon_bg = 2131165500;
	public static final int notification_template_icon_low_bg = 2131165501;
	public static final int notification_tile_bg = 2131165502;
	public static final int notify_panel_notification_icon_bg = 2131165503;
	public static final int tooltip_frame_dark = 2131165508;
	public static final int tooltip_frame_light = 2131165509;

	static {
		// Runs once, when the class is first initialized. Reading a compile-time constant above
		// does not trigger initialization, since its value is inlined, but reading either
		// ic_flashlight field does. The assigned values keep the ascending order, between
		// ic_close_24dp and ic_mtrl_chip_checked_black.
		ic_flashlight_off = 2131165439;
		ic_flashlight_on = 2131165440;
	}
}
