/*
 * Every id is looked up with findViewById on the screen, holder or dialog root that inflated the
 * matching layout. findViewById returns null when the id is absent from that view tree, so a
 * constant moved to another layout fails at the first call on the result rather than at compile
 * time. The same id may appear in several layouts, and a lookup returns the first match in the
 * subtree it searches.
 */
package app.aqi.res;

import weather.solar.weatherchannel.live.R;

/**
 * View ids of the air quality screens, holders, list items and dialogs, named from the
 * generated R fields.
 */
public final class IdRes {
    /**
     * The class holds only constants; the private constructor keeps it from being instantiated.
     */
    private IdRes() {
    }

    public static final int aqi_cities_rv = R.id.aqi_cities_rv;
    /**
     * The three daily buttons line up with the three pollutants that AirQualityDay keeps for each
     * day: pm25, pm10 and o3.
     */
    public static final int aqi_daily_o3_btn = R.id.aqi_daily_o3_btn;
    public static final int aqi_daily_pm10_btn = R.id.aqi_daily_pm10_btn;
    public static final int aqi_daily_pm25_btn = R.id.aqi_daily_pm25_btn;
    public static final int aqi_daily_rv = R.id.aqi_daily_rv;
    public static final int aqi_daily_sub_menu_iv = R.id.aqi_daily_sub_menu_iv;
    public static final int aqi_daily_sub_menu_tv = R.id.aqi_daily_sub_menu_tv;
    public static final int aqi_dash_rv = R.id.aqi_dash_rv;
    public static final int aqi_desc_tv = R.id.aqi_desc_tv;
    public static final int aqi_dual_arc = R.id.aqi_dual_arc;
    public static final int aqi_gradual_arc = R.id.aqi_gradual_arc;
    /**
     * The aqi_map_ ids belong to the map card; expand, full, min, location and setting are
     * separate views, each looked up on its own.
     */
    public static final int aqi_map_expand_btn = R.id.aqi_map_expand_btn;
    public static final int aqi_map_full_btn = R.id.aqi_map_full_btn;
    public static final int aqi_map_location_btn = R.id.aqi_map_location_btn;
    public static final int aqi_map_min_btn = R.id.aqi_map_min_btn;
    public static final int aqi_map_parent = R.id.aqi_map_parent;
    public static final int aqi_map_setting_btn = R.id.aqi_map_setting_btn;
    public static final int aqi_map_tips_parent = R.id.aqi_map_tips_parent;
    public static final int aqi_map_tips_view = R.id.aqi_map_tips_view;
    public static final int aqi_map_title_tv = R.id.aqi_map_title_tv;
    public static final int aqi_map_view = R.id.aqi_map_view;
    public static final int aqi_updated_tv = R.id.aqi_updated_tv;
    /**
     * The base_aqi_ ids name the parts of the page: the holders, the back and cities buttons, the
     * title, the refresh view, the scroll view and the two ad views.
     */
    public static final int base_aqi_arc_dash_holder = R.id.base_aqi_arc_dash_holder;
    public static final int base_aqi_arc_holder = R.id.base_aqi_arc_holder;
    public static final int base_aqi_back_btn = R.id.base_aqi_back_btn;
    public static final int base_aqi_cities_btn = R.id.base_aqi_cities_btn;
    public static final int base_aqi_daily_holder = R.id.base_aqi_daily_holder;
    public static final int base_aqi_dash_holder = R.id.base_aqi_dash_holder;
    public static final int base_aqi_detail_holder = R.id.base_aqi_detail_holder;
    public static final int base_aqi_gift_ad_view = R.id.base_aqi_gift_ad_view;
    public static final int base_aqi_large_banner_ad_view = R.id.base_aqi_large_banner_ad_view;
    public static final int base_aqi_map_holder = R.id.base_aqi_map_holder;
    public static final int base_aqi_refresh = R.id.base_aqi_refresh;
    public static final int base_aqi_scroll_view = R.id.base_aqi_scroll_view;
    public static final int base_aqi_title_tv = R.id.base_aqi_title_tv;
    public static final int columnar_max_view = R.id.columnar_max_view;
    public static final int columnar_min_view = R.id.columnar_min_view;
    public static final int container_cities_view_id = R.id.container_cities_view_id;
    /**
     * The holder_aqi_ ids are looked up inside one holder view, so the same id can repeat in each
     * inflated copy without clashing.
     */
    public static final int holder_aqi_arc_view = R.id.holder_aqi_arc_view;
    public static final int holder_aqi_content_tv = R.id.holder_aqi_content_tv;
    public static final int holder_aqi_desc_tv = R.id.holder_aqi_desc_tv;
    public static final int holder_aqi_elements_rv = R.id.holder_aqi_elements_rv;
    public static final int holder_aqi_info_iv = R.id.holder_aqi_info_iv;
    public static final int holder_aqi_layout = R.id.holder_aqi_layout;
    public static final int holder_aqi_loading_view = R.id.holder_aqi_loading_view;
    public static final int holder_aqi_progress_bar = R.id.holder_aqi_progress_bar;
    public static final int holder_aqi_value_iv = R.id.holder_aqi_value_iv;
    public static final int holder_aqi_value_layout = R.id.holder_aqi_value_layout;
    public static final int holder_aqi_value_tv = R.id.holder_aqi_value_tv;
    /**
     * The item_ ids come from list item layouts and are found on each item view, where every bound
     * row has its own copy.
     */
    public static final int item_bezier = R.id.item_bezier;
    public static final int item_daily = R.id.item_daily;
    public static final int item_dash = R.id.item_dash;
    public static final int item_name = R.id.item_name;
    public static final int item_value = R.id.item_value;
    public static final int level_line_view = R.id.level_line_view;
    public static final int loading_bar = R.id.loading_bar;
    /**
     * marker_radio_btn_1 and _2 are numbered the same way as view_marker_1 and _2, so a third
     * option needs new ids in both groups.
     */
    public static final int marker_radio_btn_1 = R.id.marker_radio_btn_1;
    public static final int marker_radio_btn_2 = R.id.marker_radio_btn_2;
    public static final int pb_aqi_value = R.id.pb_aqi_value;
    public static final int setting_sw_1 = R.id.setting_sw_1;
    public static final int tab_layout = R.id.tab_layout;
    /**
     * Short tv_ names such as tv_date, tv_desc and tv_week are generic, so the same id can sit in
     * more than one layout, and a lookup must start from the right root.
     */
    public static final int tv_address = R.id.tv_address;
    public static final int tv_air_desc = R.id.tv_air_desc;
    public static final int tv_aqi_mean = R.id.tv_aqi_mean;
    public static final int tv_aqi_value = R.id.tv_aqi_value;
    public static final int tv_avg_value = R.id.tv_avg_value;
    public static final int tv_city_name = R.id.tv_city_name;
    public static final int tv_date = R.id.tv_date;
    public static final int tv_desc = R.id.tv_desc;
    public static final int tv_max_value = R.id.tv_max_value;
    public static final int tv_min_value = R.id.tv_min_value;
    public static final int tv_name_1 = R.id.tv_name_1;
    public static final int tv_name_2 = R.id.tv_name_2;
    public static final int tv_name_3 = R.id.tv_name_3;
    public static final int tv_week = R.id.tv_week;
    public static final int view_marker_1 = R.id.view_marker_1;
    public static final int view_marker_2 = R.id.view_marker_2;
    public static final int view_show_tips = R.id.view_show_tips;
}
