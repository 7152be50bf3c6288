/*
 * Each constant is a string resource id. The text comes from Context.getString at display time, so
 * keeping the int rather than the text lets a locale change show up on the next lookup. Any string
 * with format placeholders must go through getString(id, args), or the placeholders appear as
 * written.
 */
package app.res;

import weather.solar.weatherchannel.live.R;

/**
 * String resource ids of the base screens, settings and notifications, named from the
 * generated R fields.
 */
public final class StringRes {
    /**
     * The class holds only constants; the private constructor keeps it from being instantiated.
     */
    private StringRes() {
    }

    /**
     * These are three permission texts, one for location and two for overlay; the daily push
     * overlay text is a separate id from the general overlay one.
     */
    public static final int app_base_permission_msg_allow_location_explain = R.string.app_base_permission_msg_allow_location_explain;
    public static final int app_base_permission_msg_allow_overlay = R.string.app_base_permission_msg_allow_overlay;
    public static final int app_base_permission_msg_allow_overlay_daily_push = R.string.app_base_permission_msg_allow_overlay_daily_push;
    public static final int app_name = R.string.app_name;
    public static final int co_daily_push = R.string.co_daily_push;
    public static final int co_date_format = R.string.co_date_format;
    public static final int co_visibility_unit = R.string.co_visibility_unit;
    public static final int co_weather_datasource = R.string.co_weather_datasource;
    public static final int co_weather_datasource_watch_video = R.string.co_weather_datasource_watch_video;
    /**
     * The w_ prefix groups strings by the screen part named after it: CurrentWeather, Daily,
     * Hourly, Manager, Settings, UV, Widget and common.
     */
    public static final int w_CurrentWeather_title = R.string.w_CurrentWeather_title;
    public static final int w_Daily_DailyForecast = R.string.w_Daily_DailyForecast;
    public static final int w_Hourly_HourlyForecast = R.string.w_Hourly_HourlyForecast;
    public static final int w_Manager_LocationManagement = R.string.w_Manager_LocationManagement;
    /**
     * The three locate texts cover locating, success and failure, one for each state of a location
     * attempt.
     */
    public static final int w_Manager_locate_failed = R.string.w_Manager_locate_failed;
    public static final int w_Manager_locate_successful = R.string.w_Manager_locate_successful;
    public static final int w_Manager_locating = R.string.w_Manager_locating;
    public static final int w_Manager_max_city_count = R.string.w_Manager_max_city_count;
    public static final int w_Manager_search_check_spell = R.string.w_Manager_search_check_spell;
    public static final int w_Manager_search_no_result = R.string.w_Manager_search_no_result;
    /**
     * The settings strings mix titles with option labels; the font size options Normal, Large,
     * XLarge, XXLarge and MatchSystem_Auto are declared apart from each other.
     */
    public static final int w_Settings_Altitude = R.string.w_Settings_Altitude;
    public static final int w_Settings_CheckForUpdate = R.string.w_Settings_CheckForUpdate;
    public static final int w_Settings_FontSize = R.string.w_Settings_FontSize;
    public static final int w_Settings_Large = R.string.w_Settings_Large;
    public static final int w_Settings_MatchSystem_Auto = R.string.w_Settings_MatchSystem_Auto;
    public static final int w_Settings_Normal = R.string.w_Settings_Normal;
    public static final int w_Settings_Precipitation = R.string.w_Settings_Precipitation;
    public static final int w_Settings_Pressure = R.string.w_Settings_Pressure;
    public static final int w_Settings_PrivacyPolicy = R.string.w_Settings_PrivacyPolicy;
    public static final int w_Settings_RateThisApp = R.string.w_Settings_RateThisApp;
    public static final int w_Settings_RemoveAds = R.string.w_Settings_RemoveAds;
    public static final int w_Settings_XLarge = R.string.w_Settings_XLarge;
    public static final int w_Settings_XXLarge = R.string.w_Settings_XXLarge;
    /**
     * alert_push has two option labels, with_dialog and with_notification.
     */
    public static final int w_Settings_alert_push = R.string.w_Settings_alert_push;
    public static final int w_Settings_alert_with_dialog = R.string.w_Settings_alert_with_dialog;
    public static final int w_Settings_alert_with_notification = R.string.w_Settings_alert_with_notification;
    public static final int w_Settings_notification = R.string.w_Settings_notification;
    public static final int w_Settings_notification_style = R.string.w_Settings_notification_style;
    /**
     * The temperature reminder has a title plus a cooler and a warmer label, alongside the
     * base_ic_temp_remind_ icons in app.res.DrawableRes.
     */
    public static final int w_Settings_notification_temp_remind = R.string.w_Settings_notification_temp_remind;
    public static final int w_Settings_notification_temp_remind_cooler = R.string.w_Settings_notification_temp_remind_cooler;
    public static final int w_Settings_notification_temp_remind_warmer = R.string.w_Settings_notification_temp_remind_warmer;
    public static final int w_Settings_notification_weather = R.string.w_Settings_notification_weather;
    public static final int w_Settings_Temperature = R.string.w_Settings_Temperature;
    public static final int w_Settings_WindSpeed = R.string.w_Settings_WindSpeed;
    public static final int w_Settings_off = R.string.w_Settings_off;
    public static final int w_Settings_share = R.string.w_Settings_share;
    public static final int w_Settings_time_format = R.string.w_Settings_time_format;
    /**
     * The five UV level names are declared alphabetically, not in order of severity, so a level
     * index must map to them by a switch or an explicit array rather than by position here. The
     * same holds for the five level messages below, whose suffixes differ from the suffixes of the
     * names.
     */
    public static final int w_UV_Extreme = R.string.w_UV_Extreme;
    public static final int w_UV_High = R.string.w_UV_High;
    public static final int w_UV_LEVEL_IS = R.string.w_UV_LEVEL_IS;
    public static final int w_UV_Low = R.string.w_UV_Low;
    public static final int w_UV_Moderate = R.string.w_UV_Moderate;
    public static final int w_UV_VeryHigh = R.string.w_UV_VeryHigh;
    public static final int w_UV_level_msg_ex = R.string.w_UV_level_msg_ex;
    public static final int w_UV_level_msg_high = R.string.w_UV_level_msg_high;
    public static final int w_UV_level_msg_low = R.string.w_UV_level_msg_low;
    public static final int w_UV_level_msg_mid = R.string.w_UV_level_msg_mid;
    public static final int w_UV_level_msg_very_hight = R.string.w_UV_level_msg_very_hight;
    public static final int w_Widget_title = R.string.w_Widget_title;
    /**
     * The common strings are shared by many screens, so changing their text changes every place
     * that reads them.
     */
    public static final int w_common_cancel = R.string.w_common_cancel;
    public static final int w_common_exit = R.string.w_common_exit;
    public static final int w_common_exit_app_comfirm = R.string.w_common_exit_app_comfirm;
    public static final int w_common_loading = R.string.w_common_loading;
    /**
     * network_error and update_data_failed are distinct ids, as are update_data_successful and
     * updating_weather, so a caller picks one for each refresh outcome.
     */
    public static final int w_common_network_error = R.string.w_common_network_error;
    public static final int w_common_update_data_failed = R.string.w_common_update_data_failed;
    public static final int w_common_update_data_successful = R.string.w_common_update_data_successful;
    public static final int w_common_updating_weather = R.string.w_common_updating_weather;
}
