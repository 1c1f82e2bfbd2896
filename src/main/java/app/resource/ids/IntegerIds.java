/*
 * Holds named int identifiers from 0x7f090000 to 0x7f090017 in strictly rising order, with no
 * methods or instance state. All but two fields are compile-time constants; those two are set by
 * the static block when the class is first initialised.
 */
package app.resource.ids;

public final class IntegerIds {
	
	/*** Integers: */
	
	public static final int abc_config_activityDefaultDur = 0x7f090000;
	public static final int abc_config_activityShortDur = 0x7f090001;
	
	/**
	 * Set to 0x7f090002 in the static block. The next field jumps to 0x7f090004, so the values
	 * have gaps.
	 */
	public static final int app_bar_elevation_anim_duration;
	
	public static final int bottom_sheet_slide_duration = 0x7f090004;
	public static final int cancel_button_image_alpha = 0x7f090005;
	public static final int config_tooltipAnimTime = 0x7f090006;
	public static final int design_snackbar_text_max_lines = 0x7f090007;
	public static final int design_tab_indicator_anim_duration_ms = 0x7f090008;
	/**
	 * Numbering jumps from 0x7f090008 to 0x7f09000b here.
	 */
	public static final int hide_password_duration = 0x7f09000b;
	public static final int mtrl_badge_max_character_count = 0x7f09000c;
	public static final int mtrl_btn_anim_delay_ms = 0x7f09000d;
	public static final int mtrl_btn_anim_duration_ms = 0x7f09000e;
	public static final int mtrl_calendar_header_orientation = 0x7f09000f;
	public static final int mtrl_calendar_selection_text_lines = 0x7f090010;
	public static final int mtrl_calendar_year_selector_span;
	public static final int mtrl_card_anim_delay_ms = 0x7f090012;
	public static final int mtrl_card_anim_duration_ms = 0x7f090013;
	public static final int mtrl_chip_anim_duration = 0x7f090014;
	public static final int mtrl_tab_indicator_anim_duration_ms = 0x7f090015;
	public static final int show_password_duration = 0x7f090016;
	public static final int status_bar_notification_info_maxnum = 0x7f090017;
	
	// Assigned at class initialisation, so these are not compile-time constants
	static {
		app_bar_elevation_anim_duration = 0x7f090002;
		mtrl_calendar_year_selector_span = 0x7f090011;
	}
	
}
