/*
 * Maps layout names to fixed integer ids, one static final int each, for code that refers to a
 * layout through this class rather than through R.layout. Every value is a literal, so nothing
 * here reads R.layout and nothing follows a change in the generated ids. Being compile-time
 * constants, the values are also copied into callers when those callers are compiled. Fields are
 * grouped by name prefix rather than sorted by value, so neighbouring numbers can sit far apart in
 * the listing.
 */
package app.res;

public final class LayoutRes {
    /**
     * The constructor is private and empty so that the class is never instantiated; the class
     * exists only for its constants.
     */
    private LayoutRes() {
    }

    /**
     * The _base_ block is one unbroken run, one apart in the order listed, from 2131558400 to
     * 2131558430. A field's place in the block therefore gives its value: the eleventh,
     * _base_fragment_splash, is 2131558400 + 10 = 2131558410.
     */
    public static final int _base_activity_weather = 2131558400;

    public static final int _base_dialog_request_confirm = 2131558401;

    public static final int _base_dialog_uv_level_info = 2131558402;

    public static final int _base_dialog_uv_level_info_item = 2131558403;

    public static final int _base_dialog_wind_force_info = 2131558404;

    public static final int _base_dialog_wind_force_info_item = 2131558405;

    public static final int _base_fragment_alert = 2131558406;

    public static final int _base_fragment_alert_item = 2131558407;

    public static final int _base_fragment_loading = 2131558408;

    public static final int _base_fragment_loading_no_progress = 2131558409;

    public static final int _base_fragment_splash = 2131558410;

    public static final int _base_layout_windy_map = 2131558411;

    public static final int _base_view_cloud_map = 2131558412;

    public static final int _base_view_curve_chart_item = 2131558413;

    public static final int _base_view_life_index = 2131558414;

    public static final int _base_view_life_index_helper = 2131558415;

    public static final int _base_view_life_index_helper_item = 2131558416;

    public static final int _base_view_life_index_item = 2131558417;

    public static final int _base_view_message_dialog = 2131558418;

    public static final int _base_view_popup_dialog_percent = 2131558419;

    public static final int _base_view_popup_dialog_warp = 2131558420;

    public static final int _base_view_popup_menu = 2131558421;

    public static final int _base_view_popup_menu_item = 2131558422;

    public static final int _base_view_progress_dialog = 2131558423;

    public static final int _base_view_settings_dialog = 2131558424;

    public static final int _base_view_settings_dialog_daily_push = 2131558425;

    public static final int _base_view_settings_dialog_radio_item = 2131558426;

    public static final int _base_view_settings_dialog_temp_remind = 2131558427;

    public static final int _base_view_settings_entrance = 2131558428;

    public static final int _base_view_settings_switch = 2131558429;

    /**
     * This is the last field of the _base_ run; no field in this class holds the next number,
     * 2131558431.
     */
    public static final int _base_view_uv_index_bar = 2131558430;

    /**
     * The value jumps from 2131558430 to 2131558460 here, because 2131558432 to 2131558459 belong
     * to the abc_ fields near the end of the class. The activity_ and ad_ fields then run one
     * apart up to ad_cover_content at 2131558469.
     */
    public static final int activity_exit_rate = 2131558460;

    public static final int activity_gift = 2131558461;

    public static final int activity_gift_list = 2131558462;

    public static final int activity_gift_with_game = 2131558463;

    public static final int activity_launcher = 2131558464;

    public static final int activity_privacy = 2131558465;

    public static final int activity_splash = 2131558466;

    public static final int ad_big_content = 2131558467;

    public static final int ad_content = 2131558468;

    public static final int ad_cover_content = 2131558469;

    /**
     * The fragment_aqi_ fields take 2131558495 to 2131558497. The number just below, 2131558494,
     * is flash_layout further down. No field holds 2131558489 to 2131558493 or 2131558498 to
     * 2131558506.
     */
    public static final int fragment_aqi_base = 2131558495;

    public static final int fragment_aqi_cities_base = 2131558496;

    public static final int fragment_aqi_main_base = 2131558497;

    /**
     * fragment_gift_game sits alone at 2131558507. Nothing in the class holds 2131558508 to
     * 2131558548, so the next number in use is grid_view_gift_item's.
     */
    public static final int fragment_gift_game = 2131558507;

    /**
     * From grid_view_gift_item at 2131558549, the values run one apart to loading_dialog at
     * 2131558591, with one exception: 2131558578 is layout_dialog_start_up, which is declared at
     * the very end of the class.
     */
    public static final int grid_view_gift_item = 2131558549;

    public static final int item_exit_fullscreen_gift = 2131558550;

    public static final int item_exit_gift = 2131558551;

    public static final int item_gift_game = 2131558552;

    public static final int item_gift_list = 2131558553;

    public static final int item_gift_rate = 2131558554;

    /**
     * The layout_aqi_ fields take fifteen consecutive values, from 2131558555 for layout_aqi_arc
     * to 2131558569 for layout_aqi_value.
     */
    public static final int layout_aqi_arc = 2131558555;

    public static final int layout_aqi_arc_dash = 2131558556;

    public static final int layout_aqi_arc_desc = 2131558557;

    public static final int layout_aqi_cities_item = 2131558558;

    public static final int layout_aqi_daily = 2131558559;

    public static final int layout_aqi_daily_item = 2131558560;

    public static final int layout_aqi_dash = 2131558561;

    public static final int layout_aqi_dash_item_style_circle = 2131558562;

    public static final int layout_aqi_dash_item_style_line = 2131558563;

    public static final int layout_aqi_detail = 2131558564;

    public static final int layout_aqi_full_map = 2131558565;

    public static final int layout_aqi_map = 2131558566;

    public static final int layout_aqi_map_base = 2131558567;

    public static final int layout_aqi_marker_info = 2131558568;

    public static final int layout_aqi_value = 2131558569;

    public static final int layout_daily_item_dialog = 2131558570;

    public static final int layout_dash_item_dialog = 2131558571;

    public static final int layout_dialog_bottom_exit_rate = 2131558572;

    public static final int layout_dialog_exit_gift = 2131558573;

    public static final int layout_dialog_exit_rate = 2131558574;

    public static final int layout_dialog_exit_rate_temp = 2131558575;

    public static final int layout_dialog_rewarded_video = 2131558576;

    /**
     * layout_dialog_start is 2131558577 and the next field, layout_dialog_start_up_without_banner,
     * is 2131558579. The 2131558578 between them is layout_dialog_start_up, declared last, so
     * search the whole class before reusing a number.
     */
    public static final int layout_dialog_start = 2131558577;

    public static final int layout_dialog_start_up_without_banner = 2131558579;

    public static final int layout_dialog_update = 2131558580;

    public static final int layout_dialog_video_editor_ad = 2131558581;

    public static final int layout_gift_tab = 2131558582;

    public static final int layout_map_setting_dialog = 2131558583;

    public static final int layout_native_large = 2131558584;

    public static final int layout_native_medium = 2131558585;

    public static final int layout_native_small = 2131558586;

    public static final int layout_navigation_gift_badge = 2131558587;

    public static final int layout_toolbar_gift_item = 2131558588;

    public static final int layout_toolbar_hot_app = 2131558589;

    public static final int layout_toolbar_switch_view = 2131558590;

    /**
     * loading_dialog ends the run at 2131558591. The following numbers, 2131558592 to 2131558633,
     * go to the material_ and mtrl_ fields further down.
     */
    public static final int loading_dialog = 2131558591;

    /**
     * The fields from notification_action to notification_template_custom_big take 2131558634 to
     * 2131558637. The numbers 2131558638 to 2131558640 go to the notification_template_ fields
     * near the end, after which the theme fields pick up at 2131558641.
     */
    public static final int notification_action = 2131558634;

    public static final int notification_action_tombstone = 2131558635;

    public static final int notification_remote_root = 2131558636;

    public static final int notification_template_custom_big = 2131558637;

    /**
     * The sixteen theme layouts pair up: each background variant has a system variant with the
     * same suffix exactly 8 higher. For example, notification_theme_background_daily is 2131558642
     * and notification_theme_system_daily is 2131558650. Both sets list their suffixes in the same
     * order.
     */
    public static final int notification_theme_background_alarm = 2131558641;

    public static final int notification_theme_background_daily = 2131558642;

    public static final int notification_theme_background_daily_large = 2131558643;

    public static final int notification_theme_background_hourly = 2131558644;

    public static final int notification_theme_background_hourly_large = 2131558645;

    public static final int notification_theme_background_list_daily = 2131558646;

    public static final int notification_theme_background_list_hourly = 2131558647;

    public static final int notification_theme_background_list_item = 2131558648;

    public static final int notification_theme_system_alarm = 2131558649;

    public static final int notification_theme_system_daily = 2131558650;

    public static final int notification_theme_system_daily_large = 2131558651;

    public static final int notification_theme_system_hourly = 2131558652;

    public static final int notification_theme_system_hourly_large = 2131558653;

    public static final int notification_theme_system_list_daily = 2131558654;

    public static final int notification_theme_system_list_hourly = 2131558655;

    public static final int notification_theme_system_list_item = 2131558656;

    /**
     * The fields from play_icon_layout through remove_ads run from 2131558657 to 2131558661.
     */
    public static final int play_icon_layout = 2131558657;

    public static final int promotion_activity_feedback = 2131558658;

    public static final int promotion_icon_layout = 2131558659;

    public static final int promotion_item_feedback_image = 2131558660;

    public static final int remove_ads = 2131558661;

    /**
     * unlock_ads is 2131558681. The numbers between it and remove_ads go to the select_dialog_,
     * support_simple_spinner_dropdown_item, test_ and text_view_ fields further down. No field
     * holds 2131558680.
     */
    public static final int unlock_ads = 2131558681;

    /**
     * The widget_ fields run one apart, in the order listed, from 2131558682 to 2131558722.
     */
    public static final int widget_5x2_black_calendar = 2131558682;

    public static final int widget_5x2_black_calendar_daily_item = 2131558683;

    public static final int widget_5x2_black_calendar_text_clock = 2131558684;

    public static final int widget_5x2_colorful_calendar_1 = 2131558685;

    public static final int widget_5x2_colorful_calendar_1_text_clock = 2131558686;

    public static final int widget_5x2_colorful_calendar_2 = 2131558687;

    public static final int widget_5x2_colorful_calendar_3 = 2131558688;

    public static final int widget_5x2_cute_3d = 2131558689;

    public static final int widget_5x2_cute_3d_image_temp = 2131558690;

    public static final int widget_5x2_flat_landscape = 2131558691;

    public static final int widget_5x2_green_city = 2131558692;

    public static final int widget_5x2_illustration = 2131558693;

    public static final int widget_5x2_illustration_daily_item = 2131558694;

    public static final int widget_5x2_metal = 2131558695;

    public static final int widget_5x2_metal_daily_item = 2131558696;

    public static final int widget_5x2_metal_text_clock = 2131558697;

    public static final int widget_5x2_nature = 2131558698;

    public static final int widget_5x2_stamp = 2131558699;

    public static final int widget_5x2_stamp_daily_item = 2131558700;

    public static final int widget_5x2_summer = 2131558701;

    public static final int widget_5x2_tech = 2131558702;

    public static final int widget_5x2_wafu = 2131558703;

    public static final int widget_5x2_wafu_daily_item = 2131558704;

    public static final int widget_5x2_warm_cabin = 2131558705;

    public static final int widget_5x2_warm_cabin_text_clock_1 = 2131558706;

    public static final int widget_5x2_warm_cabin_text_clock_2 = 2131558707;

    public static final int widget_auto_background = 2131558708;

    public static final int widget_auto_base = 2131558709;

    public static final int widget_auto_base_daily_item = 2131558710;

    public static final int widget_auto_base_hourly_item = 2131558711;

    public static final int widget_auto_transparent = 2131558712;

    public static final int widget_remote_clickable_div = 2131558713;

    public static final int widget_remote_image_button = 2131558714;

    public static final int widget_remote_message_need_vip = 2131558715;

    public static final int widget_remote_message_no_city = 2131558716;

    public static final int widget_remote_message_updating = 2131558717;

    public static final int widget_remote_message_zip_need_update = 2131558718;

    public static final int widget_remote_root = 2131558719;

    public static final int widget_remote_string_bitmap = 2131558720;

    public static final int widget_remote_text_clock = 2131558721;

    public static final int widget_remote_text_clock_slim = 2131558722;

    /**
     * The wrv_ fields, 2131558723 to 2131558729, continue the widget_ run without a gap and end
     * one below z_loading_dialog.
     */
    public static final int wrv_activity_widget_configuration = 2131558723;

    public static final int wrv_fragment_widget_theme = 2131558724;

    public static final int wrv_fragment_widget_theme_menu_item = 2131558725;

    public static final int wrv_fragment_widget_theme_rv_item = 2131558726;

    public static final int wrv_fragment_widget_theme_rv_title = 2131558727;

    public static final int wrv_fragment_widget_tutorial = 2131558728;

    public static final int wrv_fragment_widget_tutorial_page = 2131558729;

    /**
     * custom_dialog and custom_promotion_icon_layout, at 2131558472 and 2131558473, sit between
     * the browser_actions_ pair and the design_ fields that start at 2131558474.
     */
    public static final int custom_dialog = 2131558472;

    public static final int custom_promotion_icon_layout = 2131558473;

    public static final int flash_layout = 2131558494;

    /**
     * The test_ and text_view_ fields take 2131558666 to 2131558679 one apart. They fill the space
     * after support_simple_spinner_dropdown_item and stop one short of unlock_ads.
     */
    public static final int test_action_chip = 2131558666;

    public static final int test_chip_zero_corner_radius = 2131558667;

    public static final int test_design_checkbox = 2131558668;

    public static final int test_design_radiobutton = 2131558669;

    public static final int test_reflow_chipgroup = 2131558670;

    public static final int test_toolbar = 2131558671;

    public static final int test_toolbar_custom_background = 2131558672;

    public static final int test_toolbar_elevation = 2131558673;

    public static final int test_toolbar_surface = 2131558674;

    public static final int text_view_with_line_height_from_appearance = 2131558675;

    public static final int text_view_with_line_height_from_layout = 2131558676;

    public static final int text_view_with_line_height_from_style = 2131558677;

    public static final int text_view_with_theme_line_height = 2131558678;

    public static final int text_view_without_line_height = 2131558679;

    /**
     * The abc_ fields fill 2131558432 to 2131558459, the numbers between the _base_ run and the
     * activity_ fields at the top of the class.
     */
    public static final int abc_action_bar_title_item = 2131558432;

    public static final int abc_action_bar_up_container = 2131558433;

    public static final int abc_action_menu_item_layout = 2131558434;

    public static final int abc_action_menu_layout = 2131558435;

    public static final int abc_action_mode_bar = 2131558436;

    public static final int abc_action_mode_close_item_material = 2131558437;

    public static final int abc_activity_chooser_view = 2131558438;

    public static final int abc_activity_chooser_view_list_item = 2131558439;

    public static final int abc_alert_dialog_button_bar_material = 2131558440;

    public static final int abc_alert_dialog_material = 2131558441;

    public static final int abc_alert_dialog_title_material = 2131558442;

    public static final int abc_cascading_menu_item_layout = 2131558443;

    public static final int abc_dialog_title_material = 2131558444;

    public static final int abc_expanded_menu_layout = 2131558445;

    public static final int abc_list_menu_item_checkbox = 2131558446;

    public static final int abc_list_menu_item_icon = 2131558447;

    public static final int abc_list_menu_item_layout = 2131558448;

    public static final int abc_list_menu_item_radio = 2131558449;

    public static final int abc_popup_menu_header_item_layout = 2131558450;

    public static final int abc_popup_menu_item_layout = 2131558451;

    public static final int abc_screen_content_include = 2131558452;

    public static final int abc_screen_simple = 2131558453;

    public static final int abc_screen_simple_overlay_action_mode = 2131558454;

    public static final int abc_screen_toolbar = 2131558455;

    public static final int abc_search_dropdown_item_icons_2line = 2131558456;

    public static final int abc_search_view = 2131558457;

    public static final int abc_select_dialog_material = 2131558458;

    public static final int abc_tooltip = 2131558459;

    /**
     * The browser_actions_ pair, 2131558470 and 2131558471, follows ad_cover_content at 2131558469
     * in value.
     */
    public static final int browser_actions_context_menu_page = 2131558470;

    public static final int browser_actions_context_menu_row = 2131558471;

    /**
     * The design_ fields run from 2131558474 to 2131558488.
     */
    public static final int design_bottom_navigation_item = 2131558474;

    public static final int design_bottom_sheet_dialog = 2131558475;

    public static final int design_layout_snackbar = 2131558476;

    public static final int design_layout_snackbar_include = 2131558477;

    public static final int design_layout_tab_icon = 2131558478;

    public static final int design_layout_tab_text = 2131558479;

    public static final int design_menu_item_action_area = 2131558480;

    public static final int design_navigation_item = 2131558481;

    public static final int design_navigation_item_header = 2131558482;

    public static final int design_navigation_item_separator = 2131558483;

    public static final int design_navigation_item_subheader = 2131558484;

    public static final int design_navigation_menu = 2131558485;

    public static final int design_navigation_menu_item = 2131558486;

    public static final int design_text_input_end_icon = 2131558487;

    public static final int design_text_input_start_icon = 2131558488;

    /**
     * The material_ and mtrl_ fields take 2131558592 to 2131558633. That range continues in value
     * from loading_dialog at 2131558591 and is followed by notification_action at 2131558634.
     */
    public static final int material_chip_input_combo = 2131558592;

    public static final int material_clock_display = 2131558593;

    public static final int material_clock_display_divider = 2131558594;

    public static final int material_clock_period_toggle = 2131558595;

    public static final int material_clock_period_toggle_land = 2131558596;

    public static final int material_clockface_textview = 2131558597;

    public static final int material_clockface_view = 2131558598;

    public static final int material_radial_view_group = 2131558599;

    public static final int material_textinput_timepicker = 2131558600;

    public static final int material_time_chip = 2131558601;

    public static final int material_time_input = 2131558602;

    public static final int material_timepicker = 2131558603;

    public static final int material_timepicker_dialog = 2131558604;

    public static final int material_timepicker_textinput_display = 2131558605;

    public static final int mtrl_alert_dialog = 2131558606;

    public static final int mtrl_alert_dialog_actions = 2131558607;

    public static final int mtrl_alert_dialog_title = 2131558608;

    public static final int mtrl_alert_select_dialog_item = 2131558609;

    public static final int mtrl_alert_select_dialog_multichoice = 2131558610;

    public static final int mtrl_alert_select_dialog_singlechoice = 2131558611;

    public static final int mtrl_calendar_day = 2131558612;

    public static final int mtrl_calendar_day_of_week = 2131558613;

    public static final int mtrl_calendar_days_of_week = 2131558614;

    public static final int mtrl_calendar_horizontal = 2131558615;

    public static final int mtrl_calendar_month = 2131558616;

    public static final int mtrl_calendar_month_labeled = 2131558617;

    public static final int mtrl_calendar_month_navigation = 2131558618;

    public static final int mtrl_calendar_months = 2131558619;

    public static final int mtrl_calendar_vertical = 2131558620;

    public static final int mtrl_calendar_year = 2131558621;

    public static final int mtrl_layout_snackbar = 2131558622;

    public static final int mtrl_layout_snackbar_include = 2131558623;

    public static final int mtrl_picker_actions = 2131558624;

    public static final int mtrl_picker_dialog = 2131558625;

    public static final int mtrl_picker_fullscreen = 2131558626;

    public static final int mtrl_picker_header_dialog = 2131558627;

    public static final int mtrl_picker_header_fullscreen = 2131558628;

    public static final int mtrl_picker_header_selection_text = 2131558629;

    public static final int mtrl_picker_header_title_text = 2131558630;

    public static final int mtrl_picker_header_toggle = 2131558631;

    public static final int mtrl_picker_text_input_date = 2131558632;

    public static final int mtrl_picker_text_input_date_range = 2131558633;

    /**
     * These three fields, 2131558638 to 2131558640, fill the numbers between
     * notification_template_custom_big and notification_theme_background_alarm in the upper
     * listing.
     */
    public static final int notification_template_icon_group = 2131558638;

    public static final int notification_template_part_chronometer = 2131558639;

    public static final int notification_template_part_time = 2131558640;

    /**
     * The select_dialog_ fields and support_simple_spinner_dropdown_item take 2131558662 to
     * 2131558665, just after remove_ads.
     */
    public static final int select_dialog_item_material = 2131558662;

    public static final int select_dialog_multichoice_material = 2131558663;

    public static final int select_dialog_singlechoice_material = 2131558664;

    public static final int support_simple_spinner_dropdown_item = 2131558665;

    /**
     * z_loading_dialog, at 2131558730, is the highest value in the class, one past the last wrv_
     * field.
     */
    public static final int z_loading_dialog = 2131558730;

    /**
     * This field is declared out of place: its value lies between layout_dialog_start and
     * layout_dialog_start_up_without_banner. Field order has no effect on the values of these
     * literal constants, so where it is declared changes nothing for callers.
     */
    public static final int layout_dialog_start_up = 2131558578;
}
