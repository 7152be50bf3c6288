/*
 * Layout resource ids kept as int constants and looked up by code that inflates views, such as
 * CityAqiAdapter's row layout and AqiDetailClickListener's dialog layout. Most fields are set in
 * their declarations and are compile-time constants, which Java copies into the classes that read
 * them. The fragment_aqi_*, layout_aqi_*, layout_daily_item_dialog, layout_dash_item_dialog and
 * layout_map_setting_dialog fields are declared blank and set in the static initializer. They are
 * therefore not constant variables: readers load them from this class at run time, and they cannot
 * serve as switch case labels. The private constructor keeps the class from being instantiated.
 */
package app.aqi.res;

public final class AqiLayoutIds {
    /**
     * The abc_ ids run one apart from 2131558432 through 2131558459; a changed value makes the
     * inflater load whatever layout owns that id instead.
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
     * custom_dialog sits between the abc_ and design_ groups; the ids skip from 2131558459 to
     * 2131558472 and then to 2131558474.
     */
    public static final int custom_dialog = 2131558472;
    /**
     * The design_ ids run one apart from 2131558474 through 2131558488.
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
     * Blank finals: each must be assigned exactly once in the static block below, and the compiler
     * rejects a missing or second assignment.
     */
    public static final int fragment_aqi_base;
    public static final int fragment_aqi_cities_base;
    public static final int fragment_aqi_main_base;
    public static final int layout_aqi_arc;
    public static final int layout_aqi_arc_dash;
    public static final int layout_aqi_arc_desc;
    /**
     * Row layout inflated by CityAqiAdapter.onCreateViewHolder; it has to contain the name, mean,
     * value, progress and loading views that the holder looks up.
     */
    public static final int layout_aqi_cities_item;
    public static final int layout_aqi_daily;
    public static final int layout_aqi_daily_item;
    public static final int layout_aqi_dash;
    public static final int layout_aqi_dash_item_style_circle;
    public static final int layout_aqi_dash_item_style_line;
    public static final int layout_aqi_detail;
    public static final int layout_aqi_full_map;
    public static final int layout_aqi_map;
    public static final int layout_aqi_map_base;
    public static final int layout_aqi_marker_info;
    public static final int layout_aqi_value;
    /**
     * Inflated by AqiDetailClickListener, which expects the date, average, max, min, three name,
     * description and level line views in it.
     */
    public static final int layout_daily_item_dialog;
    public static final int layout_dash_item_dialog;
    public static final int layout_map_setting_dialog;
    /**
     * The mtrl_ ids run one apart from 2131558606 through 2131558633 and continue into the
     * notification_ group.
     */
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
     * The notification_ ids skip 2131558636, so notification_template_custom_big is 2131558637.
     */
    public static final int notification_action = 2131558634;
    public static final int notification_action_tombstone = 2131558635;
    public static final int notification_template_custom_big = 2131558637;
    public static final int notification_template_icon_group = 2131558638;
    public static final int notification_template_part_chronometer = 2131558639;
    public static final int notification_template_part_time = 2131558640;
    /**
     * The select_dialog_ and spinner ids resume at 2131558662 after a gap from 2131558640.
     */
    public static final int select_dialog_item_material = 2131558662;
    public static final int select_dialog_multichoice_material = 2131558663;
    public static final int select_dialog_singlechoice_material = 2131558664;
    public static final int support_simple_spinner_dropdown_item = 2131558665;
    /**
     * The test_ ids run one apart from 2131558666 through 2131558674.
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
    /**
     * The text_view_ ids continue the same sequence up to 2131558679, the highest value in the
     * class.
     */
    public static final int text_view_with_line_height_from_appearance = 2131558675;
    public static final int text_view_with_line_height_from_layout = 2131558676;
    public static final int text_view_with_line_height_from_style = 2131558677;
    public static final int text_view_with_theme_line_height = 2131558678;
    public static final int text_view_without_line_height = 2131558679;

    static {
        // Assignment order here does not matter, since each blank final is set once and nothing in
        // this block reads another field.
        fragment_aqi_base = 2131558495;
        fragment_aqi_cities_base = 2131558496;
        fragment_aqi_main_base = 2131558497;
        // The layout_aqi_* ids run one apart from 2131558555 through 2131558571, with
        // layout_dash_item_dialog included, while the fragment_aqi_* ids above sit at 2131558495
        // through 2131558497.
        layout_aqi_arc = 2131558555;
        layout_aqi_arc_dash = 2131558556;
        layout_aqi_arc_desc = 2131558557;
        // The value CityAqiAdapter passes to the inflater for each new row.
        layout_aqi_cities_item = 2131558558;
        layout_aqi_daily = 2131558559;
        layout_aqi_daily_item = 2131558560;
        layout_aqi_dash = 2131558561;
        layout_aqi_dash_item_style_circle = 2131558562;
        layout_aqi_dash_item_style_line = 2131558563;
        layout_aqi_detail = 2131558564;
        layout_aqi_full_map = 2131558565;
        layout_aqi_map = 2131558566;
        layout_aqi_map_base = 2131558567;
        layout_aqi_marker_info = 2131558568;
        layout_aqi_value = 2131558569;
        layout_daily_item_dialog = 2131558570;
        layout_dash_item_dialog = 2131558571;
        // layout_map_setting_dialog jumps to 2131558583 rather than following 2131558571.
        layout_map_setting_dialog = 2131558583;
    }

    /**
     * Private, so the constants are only reached statically.
     */
    private AqiLayoutIds() {
    }
}
