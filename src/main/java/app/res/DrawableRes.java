/*
 * Each constant is a drawable resource id taken from the generated R, loaded through
 * ContextCompat.getDrawable, setImageResource or a notification's small icon. The class shares its
 * simple name with app.aqi.res.DrawableRes, so a file that needs both must fully qualify one.
 */
package app.res;

import weather.solar.weatherchannel.live.R;

/**
 * Drawable resource ids of the base module (notification icons, desktop shortcut icons,
 * weather codes, radar and UV level art), named from the generated R fields.
 */
public final class DrawableRes {
    private DrawableRes() {
    }

    public static final int base_ic_alert_orange = R.drawable.base_ic_alert_orange;
    /**
     * The pause and play icons are a pair; the ids carry no state, so whatever shows them decides
     * which one fits.
     */
    public static final int base_ic_cloud_map_pause = R.drawable.base_ic_cloud_map_pause;
    public static final int base_ic_cloud_map_play = R.drawable.base_ic_cloud_map_play;
    /**
     * Cold and hot each come in a normal and a large form, four ids in all, and a caller picks one
     * by direction and size.
     */
    public static final int base_ic_temp_remind_cold = R.drawable.base_ic_temp_remind_cold;
    public static final int base_ic_temp_remind_cold_large = R.drawable.base_ic_temp_remind_cold_large;
    public static final int base_ic_temp_remind_hot = R.drawable.base_ic_temp_remind_hot;
    public static final int base_ic_temp_remind_hot_large = R.drawable.base_ic_temp_remind_hot_large;
    /**
     * The four desktop icons are separate ids, so adding another shortcut needs its own drawable
     * and its own constant.
     */
    public static final int ic_desktop_icon_daily = R.drawable.ic_desktop_icon_daily;
    public static final int ic_desktop_icon_hourly = R.drawable.ic_desktop_icon_hourly;
    public static final int ic_desktop_icon_today = R.drawable.ic_desktop_icon_today;
    public static final int ic_desktop_icon_widgets = R.drawable.ic_desktop_icon_widgets;
    /**
     * The weather icons are numbered 01 to 14 only in their names. Turning a weather code into an
     * icon takes a switch or an array of these fields, because nothing here makes the ids follow
     * that numbering.
     */
    public static final int ic_weather_code_01_sunny_day = R.drawable.ic_weather_code_01_sunny_day;
    public static final int ic_weather_code_02_sunny_night = R.drawable.ic_weather_code_02_sunny_night;
    public static final int ic_weather_code_03_partly_cloudy_day = R.drawable.ic_weather_code_03_partly_cloudy_day;
    public static final int ic_weather_code_04_partly_cloudy_night = R.drawable.ic_weather_code_04_partly_cloudy_night;
    public static final int ic_weather_code_05_overcast = R.drawable.ic_weather_code_05_overcast;
    public static final int ic_weather_code_06_rainy = R.drawable.ic_weather_code_06_rainy;
    public static final int ic_weather_code_07_thundery_rainy = R.drawable.ic_weather_code_07_thundery_rainy;
    public static final int ic_weather_code_08_snowy = R.drawable.ic_weather_code_08_snowy;
    public static final int ic_weather_code_09_thundery_snowy = R.drawable.ic_weather_code_09_thundery_snowy;
    public static final int ic_weather_code_10_haily = R.drawable.ic_weather_code_10_haily;
    public static final int ic_weather_code_11_foggy = R.drawable.ic_weather_code_11_foggy;
    public static final int ic_weather_code_12_hot = R.drawable.ic_weather_code_12_hot;
    public static final int ic_weather_code_13_cold = R.drawable.ic_weather_code_13_cold;
    public static final int ic_weather_code_14_windy = R.drawable.ic_weather_code_14_windy;
    public static final int radar_map_1 = R.drawable.radar_map_1;
    public static final int radar_map_2 = R.drawable.radar_map_2;
    public static final int radar_map_bg = R.drawable.radar_map_bg;
    public static final int uv_level_0 = R.drawable.uv_level_0;
    public static final int uv_level_1 = R.drawable.uv_level_1;
    public static final int uv_level_3 = R.drawable.uv_level_3;
    public static final int uv_level_4 = R.drawable.uv_level_4;
    public static final int uv_level_5 = R.drawable.uv_level_5;
}
