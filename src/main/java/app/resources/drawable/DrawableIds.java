/*
 * Holds int identifiers for drawable resources as public static final fields, grouped by name
 * prefix between start and end marker comments. There are no methods: callers read the fields
 * directly, and a final class with a private constructor leaves static access as the only use.
 * Most fields are compile-time constants, which the Java compiler copies into every class that
 * reads them, so a changed value reaches those callers only after they are recompiled. The two
 * fields in the first group are instead set in a static initializer and read at run time. Within
 * the shown code the values rise from field to field and no two fields share one.
 */
package app.resources.drawable;

/**
 * Final and holding only static fields, so nothing subclasses it or keeps per-instance state.
 */
public final class DrawableIds
{
    /**
     * Private and empty so no instance can be created; every field is reached through the class
     * name.
     */
    private DrawableIds()
    {

    }

    //start Drawables
    public static final int _base_ic_radio_button_tick;
    public static final int _base_ic_title_navigator_view_location;

    // assigned at class initialization, not inlined as compile-time constants
    static
    {
        // Set when the class is first initialized, so these two fields are not constant
        // expressions. They cannot serve as switch case labels or annotation values, and a
        // reader's first access triggers class initialization. A change to these values takes
        // effect for callers without recompiling them, unlike the constants further down.
        _base_ic_radio_button_tick = 2131230740;
        // Exactly one above the previous field: 2131230740 + 1 = 2131230741.
        _base_ic_title_navigator_view_location = 2131230741;
    }
    //end Drawables

    //start abc Drawables
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230743;
    public static final int abc_action_bar_item_background_material = 2131230744;
    public static final int abc_btn_borderless_material = 2131230745;
    public static final int abc_btn_check_material = 2131230746;
    public static final int abc_btn_check_material_anim = 2131230747;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230748;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230749;
    public static final int abc_btn_colored_material = 2131230750;
    public static final int abc_btn_default_mtrl_shape = 2131230751;
    public static final int abc_btn_radio_material = 2131230752;
    public static final int abc_btn_radio_material_anim = 2131230753;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230754;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230755;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230756;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230757;
    public static final int abc_cab_background_internal_bg = 2131230758;
    public static final int abc_cab_background_top_material = 2131230759;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230760;
    public static final int abc_control_background_material = 2131230761;
    public static final int abc_dialog_material_background = 2131230762;
    public static final int abc_edit_text_material = 2131230763;
    public static final int abc_ic_ab_back_material = 2131230764;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230765;
    public static final int abc_ic_clear_material = 2131230766;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230767;
    public static final int abc_ic_go_search_api_material = 2131230768;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230769;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230770;
    public static final int abc_ic_menu_overflow_material = 2131230771;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230772;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230773;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230774;
    public static final int abc_ic_search_api_material = 2131230775;
    public static final int abc_ic_voice_search_api_material = 2131230776;
    public static final int abc_item_background_holo_dark = 2131230777;
    public static final int abc_item_background_holo_light = 2131230778;
    public static final int abc_list_divider_material = 2131230779;
    public static final int abc_list_divider_mtrl_alpha = 2131230780;
    public static final int abc_list_focused_holo = 2131230781;
    public static final int abc_list_longpressed_holo = 2131230782;
    public static final int abc_list_pressed_holo_dark = 2131230783;
    public static final int abc_list_pressed_holo_light = 2131230784;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230785;
    public static final int abc_list_selector_background_transition_holo_light = 2131230786;
    public static final int abc_list_selector_disabled_holo_dark = 2131230787;
    public static final int abc_list_selector_disabled_holo_light = 2131230788;
    public static final int abc_list_selector_holo_dark = 2131230789;
    public static final int abc_list_selector_holo_light = 2131230790;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230791;
    public static final int abc_popup_background_mtrl_mult = 2131230792;
    public static final int abc_ratingbar_indicator_material = 2131230793;
    public static final int abc_ratingbar_material = 2131230794;
    public static final int abc_ratingbar_small_material = 2131230795;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230796;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230797;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230798;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230799;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230800;
    public static final int abc_seekbar_thumb_material = 2131230801;
    public static final int abc_seekbar_tick_mark_material = 2131230802;
    public static final int abc_seekbar_track_material = 2131230803;
    public static final int abc_spinner_mtrl_am_alpha = 2131230804;
    public static final int abc_spinner_textfield_background_material = 2131230805;
    public static final int abc_star_black_48dp = 2131230806;
    public static final int abc_star_half_black_48dp = 2131230807;
    public static final int abc_switch_thumb_material = 2131230808;
    public static final int abc_switch_track_mtrl_alpha = 2131230809;
    public static final int abc_tab_indicator_material = 2131230810;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230811;
    public static final int abc_text_cursor_material = 2131230812;
    public static final int abc_text_select_handle_left_mtrl = 2131230813;
    public static final int abc_text_select_handle_middle_mtrl = 2131230814;
    public static final int abc_text_select_handle_right_mtrl = 2131230815;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230816;
    public static final int abc_textfield_default_mtrl_alpha = 2131230817;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230818;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230819;
    public static final int abc_textfield_search_material = 2131230820;
    /**
     * Ends the abc run. The next group starts at 2131230830, so the numbering is not continuous
     * across group boundaries.
     */
    public static final int abc_vector_test = 2131230821;
    //end abc Drawables

    //start avd Drawables
    public static final int avd_hide_password = 2131230830;
    public static final int avd_show_password = 2131230831;
    //end avd Drawables

    //start bg Drawables
    public static final int bg_wind_force_00 = 2131230910;
    public static final int bg_wind_force_01 = 2131230911;
    public static final int bg_wind_force_02 = 2131230912;
    public static final int bg_wind_force_03 = 2131230913;
    public static final int bg_wind_force_04 = 2131230914;
    public static final int bg_wind_force_05 = 2131230915;
    public static final int bg_wind_force_06 = 2131230916;
    public static final int bg_wind_force_07 = 2131230917;
    public static final int bg_wind_force_08 = 2131230918;
    public static final int bg_wind_force_09 = 2131230919;
    public static final int bg_wind_force_10 = 2131230920;
    public static final int bg_wind_force_11 = 2131230921;
    public static final int bg_wind_force_12 = 2131230922;
    //end bg Drawables

    //start btn Drawables
    public static final int btn_checkbox_checked_mtrl = 2131230924;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230925;
    public static final int btn_checkbox_unchecked_mtrl = 2131230926;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230927;
    public static final int btn_radio_off_mtrl = 2131230928;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230929;
    public static final int btn_radio_on_mtrl = 2131230930;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230931;
    //end btn Drawables

    //start design Drawables
    public static final int design_bottom_navigation_item_background = 2131230953;
    public static final int design_fab_background = 2131230954;
    public static final int design_ic_visibility = 2131230955;
    public static final int design_ic_visibility_off = 2131230956;
    public static final int design_password_eye = 2131230957;
    public static final int design_snackbar_background = 2131230958;
    //end design Drawables

    //start ic Drawables
    public static final int ic_clock_black_24dp = 2131231058;
    public static final int ic_keyboard_black_24dp = 2131231158;
    public static final int ic_mtrl_checked_circle = 2131231171;
    public static final int ic_mtrl_chip_checked_black = 2131231172;
    public static final int ic_mtrl_chip_checked_circle = 2131231173;
    public static final int ic_mtrl_chip_close_circle = 2131231174;
    //end ic Drawables

    //start material Drawables
    public static final int material_cursor_drawable = 2131231231;
    public static final int material_ic_calendar_black_24dp = 2131231232;
    public static final int material_ic_clear_black_24dp = 2131231233;
    public static final int material_ic_edit_black_24dp = 2131231234;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231235;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231236;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231237;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231238;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231239;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231240;
    //end material Drawables

    //start mtrl Drawables
    public static final int mtrl_dialog_background = 2131231241;
    public static final int mtrl_dropdown_arrow = 2131231242;
    public static final int mtrl_ic_arrow_drop_down = 2131231243;
    public static final int mtrl_ic_arrow_drop_up = 2131231244;
    public static final int mtrl_ic_cancel = 2131231245;
    public static final int mtrl_ic_error = 2131231246;
    public static final int mtrl_popupmenu_background = 2131231247;
    public static final int mtrl_popupmenu_background_dark = 2131231248;
    public static final int mtrl_tabs_default_indicator = 2131231249;
    //end mtrl Drawables

    //start navigation Drawables
    public static final int navigation_empty_icon = 2131231250;
    //end navigation Drawables

    //start notification Drawables
    public static final int notification_action_background = 2131231253;
    public static final int notification_bg = 2131231254;
    public static final int notification_bg_low = 2131231255;
    public static final int notification_bg_low_normal = 2131231256;
    public static final int notification_bg_low_pressed = 2131231257;
    public static final int notification_bg_normal = 2131231258;
    public static final int notification_bg_normal_pressed = 2131231259;
    public static final int notification_icon_background = 2131231260;
    public static final int notification_template_icon_bg = 2131231261;
    public static final int notification_template_icon_low_bg = 2131231262;
    public static final int notification_tile_bg = 2131231263;
    public static final int notify_panel_notification_icon_bg = 2131231264;
    //end notification Drawables

    //start test Drawables
    public static final int test_custom_background = 2131231302;
    //end test Drawables

    //start tooltip Drawables
    public static final int tooltip_frame_dark = 2131231304;
    public static final int tooltip_frame_light = 2131231305;
    //end tooltip Drawables
}
