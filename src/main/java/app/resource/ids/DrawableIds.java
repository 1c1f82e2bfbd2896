/*
 * Holds named int identifiers for other code to read, all between 0x7f070075 and 0x7f070145, laid
 * out in strictly rising order and grouped by name prefix with blank lines. There are no methods
 * and no instance state. Most fields are compile-time constants that the compiler copies into
 * every class reading them, so changing one of those values means recompiling its readers. Seven
 * blank finals are instead set by the static block when the class is first initialised, and reads
 * of them always go through this class at run time.
 */
package app.resource.ids;

public final class DrawableIds {
	
	/*** Drawables: */
	
	public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070075;
	
	public static final int abc_action_bar_item_background_material = 0x7f070076;
	public static final int abc_btn_borderless_material = 0x7f070077;
	public static final int abc_btn_check_material = 0x7f070078;
	public static final int abc_btn_check_material_anim = 0x7f070079;
	public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07007a;
	public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07007b;
	public static final int abc_btn_colored_material = 0x7f07007c;
	public static final int abc_btn_default_mtrl_shape = 0x7f07007d;
	public static final int abc_btn_radio_material = 0x7f07007e;
	public static final int abc_btn_radio_material_anim = 0x7f07007f;
	public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070080;
	public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070081;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070082;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070083;
	public static final int abc_cab_background_internal_bg = 0x7f070084;
	public static final int abc_cab_background_top_material = 0x7f070085;
	public static final int abc_cab_background_top_mtrl_alpha = 0x7f070086;
	public static final int abc_control_background_material = 0x7f070087;
	public static final int abc_dialog_material_background = 0x7f070088;
	public static final int abc_edit_text_material = 0x7f070089;
	
	public static final int abc_ic_ab_back_material = 0x7f07008a;
	public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07008b;
	public static final int abc_ic_clear_material = 0x7f07008c;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07008d;
	public static final int abc_ic_go_search_api_material = 0x7f07008e;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f07008f;
	public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070090;
	public static final int abc_ic_menu_overflow_material = 0x7f070091;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070092;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070093;
	public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070094;
	public static final int abc_ic_search_api_material = 0x7f070095;
	public static final int abc_ic_star_black_16dp = 0x7f070096;
	public static final int abc_ic_star_black_36dp = 0x7f070097;
	public static final int abc_ic_star_black_48dp = 0x7f070098;
	public static final int abc_ic_star_half_black_16dp = 0x7f070099;
	public static final int abc_ic_star_half_black_36dp = 0x7f07009a;
	public static final int abc_ic_star_half_black_48dp = 0x7f07009b;
	public static final int abc_ic_voice_search_api_material = 0x7f07009c;
	
	public static final int abc_item_background_holo_dark = 0x7f07009d;
	public static final int abc_item_background_holo_light = 0x7f07009e;
	public static final int abc_list_divider_material = 0x7f07009f;
	public static final int abc_list_divider_mtrl_alpha = 0x7f0700a0;
	public static final int abc_list_focused_holo = 0x7f0700a1;
	public static final int abc_list_longpressed_holo = 0x7f0700a2;
	public static final int abc_list_pressed_holo_dark = 0x7f0700a3;
	public static final int abc_list_pressed_holo_light = 0x7f0700a4;
	public static final int abc_list_selector_background_transition_holo_dark = 0x7f0700a5;
	public static final int abc_list_selector_background_transition_holo_light = 0x7f0700a6;
	public static final int abc_list_selector_disabled_holo_dark = 0x7f0700a7;
	public static final int abc_list_selector_disabled_holo_light = 0x7f0700a8;
	public static final int abc_list_selector_holo_dark = 0x7f0700a9;
	public static final int abc_list_selector_holo_light = 0x7f0700aa;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f0700ab;
	public static final int abc_popup_background_mtrl_mult = 0x7f0700ac;
	public static final int abc_ratingbar_indicator_material = 0x7f0700ad;
	public static final int abc_ratingbar_material = 0x7f0700ae;
	public static final int abc_ratingbar_small_material = 0x7f0700af;
	public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f0700b0;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0700b1;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0700b2;
	public static final int abc_scrubber_primary_mtrl_alpha = 0x7f0700b3;
	public static final int abc_scrubber_track_mtrl_alpha = 0x7f0700b4;
	public static final int abc_seekbar_thumb_material = 0x7f0700b5;
	public static final int abc_seekbar_tick_mark_material = 0x7f0700b6;
	public static final int abc_seekbar_track_material = 0x7f0700b7;
	public static final int abc_spinner_mtrl_am_alpha = 0x7f0700b8;
	public static final int abc_spinner_textfield_background_material = 0x7f0700b9;
	public static final int abc_switch_thumb_material = 0x7f0700ba;
	public static final int abc_switch_track_mtrl_alpha = 0x7f0700bb;
	public static final int abc_tab_indicator_material = 0x7f0700bc;
	public static final int abc_tab_indicator_mtrl_alpha = 0x7f0700bd;
	public static final int abc_text_cursor_material = 0x7f0700be;
	public static final int abc_text_select_handle_left_mtrl_dark = 0x7f0700bf;
	public static final int abc_text_select_handle_left_mtrl_light = 0x7f0700c0;
	public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f0700c1;
	public static final int abc_text_select_handle_middle_mtrl_light = 0x7f0700c2;
	public static final int abc_text_select_handle_right_mtrl_dark = 0x7f0700c3;
	public static final int abc_text_select_handle_right_mtrl_light = 0x7f0700c4;
	public static final int abc_textfield_activated_mtrl_alpha = 0x7f0700c5;
	public static final int abc_textfield_default_mtrl_alpha = 0x7f0700c6;
	public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0700c7;
	public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0700c8;
	public static final int abc_textfield_search_material = 0x7f0700c9;
	public static final int abc_vector_test = 0x7f0700ca;
	public static final int avd_hide_password = 0x7f0700cb;
	public static final int avd_show_password = 0x7f0700cc;
	
	/**
	 * Numbering skips 0x7f0700cd between avd_show_password (0x7f0700cc) and this field
	 * (0x7f0700ce), so consecutive fields do not always differ by one. Code must use the named
	 * field rather than step from a neighbour.
	 */
	public static final int btn_checkbox_checked_mtrl = 0x7f0700ce;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0700cf;
	public static final int btn_checkbox_unchecked_mtrl = 0x7f0700d0;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0700d1;
	public static final int btn_radio_off_mtrl = 0x7f0700d2;
	public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0700d3;
	public static final int btn_radio_on_mtrl = 0x7f0700d4;
	public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0700d5;
	
	/**
	 * Between groups the values can jump far: the previous group ends at 0x7f0700d5 and this one
	 * starts at 0x7f0700ea.
	 */
	public static final int design_bottom_navigation_item_background = 0x7f0700ea;
	public static final int design_fab_background = 0x7f0700eb;
	public static final int design_ic_visibility = 0x7f0700ec;
	public static final int design_ic_visibility_off = 0x7f0700ed;
	/**
	 * Left blank here; the static block gives it 0x7f0700ee, which falls between 0x7f0700ed above
	 * and 0x7f0700ef below, so the rising order still holds. Being the only non-constant in this
	 * group, it is the only one here that cannot be a switch case label.
	 */
	public static final int design_password_eye;
	public static final int design_snackbar_background = 0x7f0700ef;
	
	/**
	 * Gaps occur inside groups as well as between them: values go 0x7f0700fb, then 0x7f070101,
	 * then 0x7f070103.
	 */
	public static final int ic_clock_black_24dp = 0x7f0700fb;
	public static final int ic_keyboard_black_24dp = 0x7f070101;
	public static final int ic_mtrl_checked_circle = 0x7f070103;
	public static final int ic_mtrl_chip_checked_black = 0x7f070104;
	public static final int ic_mtrl_chip_checked_circle = 0x7f070105;
	public static final int ic_mtrl_chip_close_circle = 0x7f070106;
	
	public static final int material_cursor_drawable = 0x7f070120;
	/**
	 * Set to 0x7f070121 in the static block, between 0x7f070120 above and 0x7f070122 below. The
	 * next blank final, material_ic_edit_black_24dp, likewise fills 0x7f070123.
	 */
	public static final int material_ic_calendar_black_24dp;
	public static final int material_ic_clear_black_24dp = 0x7f070122;
	public static final int material_ic_edit_black_24dp;
	public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f070124;
	public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f070125;
	public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f070126;
	public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f070127;
	public static final int material_ic_menu_arrow_down_black_24dp = 0x7f070128;
	public static final int material_ic_menu_arrow_up_black_24dp = 0x7f070129;
	
	public static final int mtrl_dialog_background = 0x7f07012a;
	/**
	 * This field and the next are consecutive blank finals, given 0x7f07012b and 0x7f07012c in the
	 * static block. mtrl_ic_cancel below fills 0x7f07012e the same way.
	 */
	public static final int mtrl_dropdown_arrow;
	public static final int mtrl_ic_arrow_drop_down;
	public static final int mtrl_ic_arrow_drop_up = 0x7f07012d;
	public static final int mtrl_ic_cancel;
	public static final int mtrl_ic_error = 0x7f07012f;
	public static final int mtrl_popupmenu_background = 0x7f070130;
	public static final int mtrl_popupmenu_background_dark = 0x7f070131;
	public static final int mtrl_tabs_default_indicator = 0x7f070132;
	
	/**
	 * Given 0x7f070133 in the static block, one below notification_action_background (0x7f070134),
	 * which keeps the run of values unbroken from 0x7f07012a to 0x7f07013f.
	 */
	public static final int navigation_empty_icon;
	public static final int notification_action_background = 0x7f070134;
	public static final int notification_bg = 0x7f070135;
	public static final int notification_bg_low = 0x7f070136;
	public static final int notification_bg_low_normal = 0x7f070137;
	public static final int notification_bg_low_pressed = 0x7f070138;
	public static final int notification_bg_normal = 0x7f070139;
	public static final int notification_bg_normal_pressed = 0x7f07013a;
	public static final int notification_icon_background = 0x7f07013b;
	public static final int notification_template_icon_bg = 0x7f07013c;
	public static final int notification_template_icon_low_bg = 0x7f07013d;
	public static final int notification_tile_bg = 0x7f07013e;
	public static final int notify_panel_notification_icon_bg = 0x7f07013f;
	
	/**
	 * Numbering jumps from 0x7f07013f to 0x7f070143 here.
	 */
	public static final int test_custom_background = 0x7f070143;
	
	/**
	 * The two fields in this group hold the highest values in the class, 0x7f070144 and
	 * 0x7f070145.
	 */
	public static final int tooltip_frame_dark = 0x7f070144;
	public static final int tooltip_frame_light = 0x7f070145;
	
	// Assigned at class initialisation, so these are not compile-time constants
	static {
		// None of these assignments reads another field, so their order here does not affect the
		// results. They follow declaration order only to keep values easy to match against the
		// fields above.
		design_password_eye = 0x7f0700ee;
		material_ic_calendar_black_24dp = 0x7f070121;
		material_ic_edit_black_24dp = 0x7f070123;
		mtrl_dropdown_arrow = 0x7f07012b;
		mtrl_ic_arrow_drop_down = 0x7f07012c;
		mtrl_ic_cancel = 0x7f07012e;
		navigation_empty_icon = 0x7f070133;
	}
	
}
