/*
 * Static helpers used across the weather screens; the class is never instantiated. Formatting
 * reads the unit choices from SettingsStore on every call, so text follows a unit change at once.
 * Provider weather codes become type constants through reflection over a code table, and the types
 * then pick icons, icon names, backgrounds and stills. The preference and cache helpers take their
 * context from the globals, so WeatherAppBase.onCreate must run first. The WeatherBit parsers turn
 * JSON beans into DailyWeather and HourlyWeather entries whose WeatherParam values hold numbers as
 * text in the data's units, for formatItemValue to convert when shown.
 */
package weather.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import app.aqi.observer.ObserverRegistry;
import app.aqi.observer.SelectionListener;
import app.lifeindex.cache.CacheEntry;
import app.lifeindex.cache.DailyWeather;
import app.lifeindex.cache.HourlyWeather;
import app.lifeindex.cache.WeatherParam;
import app.settings.SettingsStore;

import fenvaro.lib.weather.weather_data_api.bean.weather_bit._JsonDaily;
import fenvaro.lib.weather.weather_data_api.bean.weather_bit._JsonHourly;

import shared.view.bridge.ViewDataCallback;

import weather.solar.weatherchannel.live.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Shared helpers of the weather screens: the globals WeatherAppBase sets, temperature and value
 * formatting in the user's units (the data holds °C, km/h, km, mm and mb), weather type to
 * icon/background lookups, drawing and preference helpers, and the WeatherBit parsers.
 */
public final class WeatherUtils {

    /**
     * Set by WeatherAppBase.onCreate: the data callback of the screens, the application, and a
     * weak reference to the application context. Readers use
     * {@code contextRef == null ? application : contextRef.get()}.
     */
    public static ViewDataCallback appConfigStore;
    public static Application application;
    public static WeakReference<Context> contextRef;

    /**
     * Bound to the main looper, so notifyAirQualityChanged can post to the UI thread from any
     * thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Weather types, as held in HourlyWeather.humidity / DailyWeather.humidity. The icon of type n
     * is R.drawable.ic_weather_code_nn_name.
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_SUNNY_DAY = 1;
    public static final int TYPE_SUNNY_NIGHT = 2;
    public static final int TYPE_PARTLY_CLOUDY_DAY = 3;
    public static final int TYPE_PARTLY_CLOUDY_NIGHT = 4;
    public static final int TYPE_OVERCAST = 5;
    public static final int TYPE_RAINY = 6;
    public static final int TYPE_THUNDERY_RAINY = 7;
    public static final int TYPE_SNOWY = 8;
    public static final int TYPE_THUNDERY_SNOWY = 9;
    public static final int TYPE_HAILY = 10;
    public static final int TYPE_FOGGY = 11;
    public static final int TYPE_HOT = 12;
    public static final int TYPE_COLD = 13;
    /**
     * TYPE_WINDY is the highest type; any value outside 0 to 14 falls to the default case of every
     * lookup below.
     */
    public static final int TYPE_WINDY = 14;

    private WeatherUtils() {
    }

    // ---------------------------------------------------------------- temperature and values

    /**
     * A temperature in °C converted to the unit chosen in SettingsStore (°C or °F).
     */
    public static double convertTemp(double celsius) {
        // Fahrenheit is celsius × 1.8 + 32, so 21.6 gives 70.88; the setting is read on every
        // call, not cached.
        return SettingsStore.UnitSettings.isTempCelsius() ? celsius : celsius * 1.8 + 32;
    }

    /**
     * The rounded temperature in the user's unit, without any sign: 21.6 °C gives "22", or "71" in
     * Fahrenheit.
     */
    public static String formatRoundedTemp(double celsius) {
        // Math.round rounds halves up, so 21.5 gives "22" and -2.5 gives "-2".
        return String.valueOf(Math.round(convertTemp(celsius)));
    }

    /**
     * The rounded temperature in the user's unit with a degree sign, e.g. "22°"; withUnit appends
     * the unit letter, "22°C" or "72°F".
     */
    public static String formatTempUnit(double celsius, boolean withUnit) {
        // The degree sign is added after rounding, so the number never shows decimals.
        String text = formatRoundedTemp(celsius) + "°";
        return withUnit ? text + getTempUnitLetter() : text;
    }

    /**
     * Low and high temperature in the user's unit, e.g. "12°/21°"; withUnit appends the unit
     * letter, "12°/21°C".
     */
    public static String formatTempRangeWithUnit(double lowCelsius, double highCelsius, boolean withUnit) {
        // Both ends are converted and rounded separately, and the unit letter is added only once,
        // after the high value.
        String text = formatRoundedTemp(lowCelsius) + "°/" + formatRoundedTemp(highCelsius) + "°";
        return withUnit ? text + getTempUnitLetter() : text;
    }

    private static String getTempUnitLetter() {
        return SettingsStore.UnitSettings.isTempCelsius() ? "C" : "F";
    }

    /**
     * A percentage rounded to a whole number, e.g. 37.6 gives "38%".
     */
    public static String formatPercent(double percent) {
        // Math.round returns a long, so the text never has decimals; 12.5 gives "13".
        return Math.round(percent) + "%";
    }

    /**
     * The value of a weather parameter in the user's units. The parameter values are texts in the
     * data's units (°C, km/h, km, mm, mb); a text that is no number is shown as it is.
     */
    public static CharSequence formatItemValue(WeatherParam param) {
        String value = param.value;
        // A null value shows as an empty text instead of failing.
        if (value == null) {
            return "";
        }
        double number;
        try {
            // trim lets padded texts such as " 12.5" parse, and parseDouble also reads forms like
            // "1.0E-4" that createParam can produce.
            number = Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            // Any text that is not a number is returned as it is, with no unit added.
            return value;
        }
        // Types with no case, among them 15, 16, 19, 20, 32 and 33, fall to default and show as a
        // plain number with at most one decimal, e.g. "5.0" gives "5".
        switch (param.type) {
            case 10: // feels like
            case 11: // wet bulb
            case 12: // dew point
            case 39: // heat index
            case 40: // wind chill
            case 51:
            case 52:
            case 53:
            case 54: // max / min feels like
                // false leaves out the unit letter, so 10 °C shows as "10°", or "50°" in
                // Fahrenheit.
                return formatTempUnit(number, false);
            case 13: // wind speed, km/h
            case 17: // wind gust, km/h
                return formatSpeed(number);
            case 14: // wind direction, degrees
            case 18: // wind gust direction, degrees
                // Degrees are rounded but never converted: 247.6 gives "248°".
                return Math.round(number) + "°";
            case 21: // humidity
            case 24: // cloud cover
            case 26:
            case 28:
            case 30: // probabilities
            case 34:
            case 35:
            case 36:
            case 37:
            case 38: // chances
            case 67: // thunderstorm probability
                return formatPercent(number);
            case 22: // visibility, km
            case 23: // ceiling, km
                return formatDistance(number);
            case 25:
            case 27:
            case 29:
            case 31: // liquid, rain, snow, ice, mm
                return formatPrecipitation(number);
            case 68:
            case 69:
            case 70:
            case 71: // hours of precipitation
                // Hours keep at most one decimal, e.g. 1.5 gives "1.5 h" and 3.0 gives "3 h".
                return formatNumber(number, 1) + " h";
            case 72: // pressure, mb
                return formatPressure(number);
            default: // indices and other plain numbers
                return formatNumber(number, 1);
        }
    }

    /**
     * Speed setting 1 gives mph, 2 gives m/s with one decimal, 3 gives knots, any other value
     * km/h; 18 km/h gives "11 mph", "5 m/s" or "10 kt".
     */
    private static String formatSpeed(double kmh) {
        switch (SettingsStore.UnitSettings.getSpeedUnit()) {
            case 1:
                return Math.round(kmh / 1.609344) + " mph";
            case 2:
                return formatNumber(kmh / 3.6, 1) + " m/s";
            case 3:
                return Math.round(kmh / 1.852) + " kt";
            default:
                return Math.round(kmh) + " km/h";
        }
    }

    /**
     * 10 km gives "6.2 mi" (10 / 1.609344 = 6.21) or "5.4 nmi" (10 / 1.852 = 5.40); unknown
     * setting values fall back to km.
     */
    private static String formatDistance(double km) {
        switch (SettingsStore.UnitSettings.getDistanceUnit()) {
            case 1:
                return formatNumber(km / 1.609344, 1) + " mi";
            case 2:
                return formatNumber(km / 1.852, 1) + " nmi";
            default:
                return formatNumber(km, 1) + " km";
        }
    }

    /**
     * 12.7 mm gives "0.5 in" (two decimals, trailing zero dropped) or "1.27 cm"; unknown setting
     * values fall back to mm.
     */
    private static String formatPrecipitation(double mm) {
        switch (SettingsStore.UnitSettings.getPrecipitationUnit()) {
            case 1:
                return formatNumber(mm / 25.4, 2) + " in";
            case 2:
                return formatNumber(mm / 10, 2) + " cm";
            default:
                return formatNumber(mm, 1) + " mm";
        }
    }

    /**
     * 1013 mb gives "101.3 kPa", "760 mmHg" (759.81 rounded) or "29.91 inHg" (29.914 cut to two
     * decimals).
     */
    private static String formatPressure(double mb) {
        switch (SettingsStore.UnitSettings.getPressureUnit()) {
            case 1:
                return formatNumber(mb / 10, 1) + " kPa";
            case 2:
                return Math.round(mb * 0.750062) + " mmHg";
            case 3:
                return formatNumber(mb * 0.02953, 2) + " inHg";
            default:
                return Math.round(mb) + " mb";
        }
    }

    /**
     * At most the given number of decimals, without trailing zeros: 2.50 gives "2.5", 3.0 gives
     * "3".
     */
    private static String formatNumber(double number, int decimals) {
        // Locale.US forces a dot as the decimal mark; the dot check and the regexes below depend
        // on it.
        String text = String.format(Locale.US, "%." + decimals + "f", number);
        if (text.indexOf('.') >= 0) {
            // Only done when there is a dot, so integer zeros such as those of "100" stay; the
            // first regex strips trailing zeros, the second a dot left bare.
            text = text.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        // A small negative such as -0.04 formats to "-0.0", trims to "-0" and is shown as "0".
        return "-0".equals(text) ? "0" : text;
    }

    public static Locale getCurrentLocale() {
        // Read at each call, so it follows a later Locale.setDefault.
        return Locale.getDefault();
    }

    // ---------------------------------------------------------------- weather type lookups

    public static int getWeatherIconRes(int type) {
        // TYPE_UNKNOWN and any out-of-range type get the unknown icon.
        switch (type) {
            case TYPE_SUNNY_DAY:
                return R.drawable.ic_weather_code_01_sunny_day;
            case TYPE_SUNNY_NIGHT:
                return R.drawable.ic_weather_code_02_sunny_night;
            case TYPE_PARTLY_CLOUDY_DAY:
                return R.drawable.ic_weather_code_03_partly_cloudy_day;
            case TYPE_PARTLY_CLOUDY_NIGHT:
                return R.drawable.ic_weather_code_04_partly_cloudy_night;
            case TYPE_OVERCAST:
                return R.drawable.ic_weather_code_05_overcast;
            case TYPE_RAINY:
                return R.drawable.ic_weather_code_06_rainy;
            case TYPE_THUNDERY_RAINY:
                return R.drawable.ic_weather_code_07_thundery_rainy;
            case TYPE_SNOWY:
                return R.drawable.ic_weather_code_08_snowy;
            case TYPE_THUNDERY_SNOWY:
                return R.drawable.ic_weather_code_09_thundery_snowy;
            case TYPE_HAILY:
                return R.drawable.ic_weather_code_10_haily;
            case TYPE_FOGGY:
                return R.drawable.ic_weather_code_11_foggy;
            case TYPE_HOT:
                return R.drawable.ic_weather_code_12_hot;
            case TYPE_COLD:
                return R.drawable.ic_weather_code_13_cold;
            case TYPE_WINDY:
                return R.drawable.ic_weather_code_14_windy;
            default:
                return R.drawable.ic_weather_code_00_unknown;
        }
    }

    /**
     * The resource name of the type's icon, e.g. "ic_weather_code_06_rainy".
     */
    public static String getWeatherIconName(int type) {
        // Kept in step with getWeatherIconRes: each name is the resource name of the id returned
        // there for the same type.
        switch (type) {
            case TYPE_SUNNY_DAY:
                return "ic_weather_code_01_sunny_day";
            case TYPE_SUNNY_NIGHT:
                return "ic_weather_code_02_sunny_night";
            case TYPE_PARTLY_CLOUDY_DAY:
                return "ic_weather_code_03_partly_cloudy_day";
            case TYPE_PARTLY_CLOUDY_NIGHT:
                return "ic_weather_code_04_partly_cloudy_night";
            case TYPE_OVERCAST:
                return "ic_weather_code_05_overcast";
            case TYPE_RAINY:
                return "ic_weather_code_06_rainy";
            case TYPE_THUNDERY_RAINY:
                return "ic_weather_code_07_thundery_rainy";
            case TYPE_SNOWY:
                return "ic_weather_code_08_snowy";
            case TYPE_THUNDERY_SNOWY:
                return "ic_weather_code_09_thundery_snowy";
            case TYPE_HAILY:
                return "ic_weather_code_10_haily";
            case TYPE_FOGGY:
                return "ic_weather_code_11_foggy";
            case TYPE_HOT:
                return "ic_weather_code_12_hot";
            case TYPE_COLD:
                return "ic_weather_code_13_cold";
            case TYPE_WINDY:
                return "ic_weather_code_14_windy";
            default:
                return "ic_weather_code_00_unknown";
        }
    }

    /**
     * The page background of a weather type; sunny, partly cloudy, hot, windy and unknown weather
     * have a day and a night background.
     */
    public static int getWeatherBgRes(int type, boolean isDay) {
        // TYPE_SUNNY_DAY, TYPE_HOT and TYPE_UNKNOWN have no case and take the default, so isDay
        // alone chooses between the sunny day and night backgrounds; the night types ignore isDay.
        switch (type) {
            case TYPE_SUNNY_NIGHT:
                return R.drawable.bg_main_sunny_night;
            case TYPE_PARTLY_CLOUDY_DAY:
            case TYPE_WINDY:
                return isDay ? R.drawable.bg_main_cloudy_day : R.drawable.bg_main_cloudy_night;
            case TYPE_PARTLY_CLOUDY_NIGHT:
                return R.drawable.bg_main_cloudy_night;
            case TYPE_OVERCAST:
                return R.drawable.bg_main_overcast;
            case TYPE_RAINY:
            case TYPE_HAILY:
                return R.drawable.bg_main_rainy;
            case TYPE_THUNDERY_RAINY:
            case TYPE_THUNDERY_SNOWY:
                return R.drawable.bg_main_thundery;
            case TYPE_SNOWY:
            case TYPE_COLD:
                return R.drawable.bg_main_snowy;
            case TYPE_FOGGY:
                return R.drawable.bg_main_foggy;
            default:
                return isDay ? R.drawable.bg_main_sunny_day : R.drawable.bg_main_sunny_night;
        }
    }

    /**
     * The still shown under the weather animation of a type (WeatherAnimView picks the clip by
     * it).
     */
    public static int getForegroundMipmap(int type) {
        // Types with no case, such as TYPE_SUNNY_DAY, TYPE_HOT and TYPE_UNKNOWN, get the sunny
        // still.
        switch (type) {
            case TYPE_SUNNY_NIGHT:
            case TYPE_PARTLY_CLOUDY_NIGHT:
                return R.mipmap.fg_moonlight;
            case TYPE_PARTLY_CLOUDY_DAY:
            case TYPE_OVERCAST:
            case TYPE_WINDY:
                return R.mipmap.fg_cloudy;
            case TYPE_RAINY:
            case TYPE_HAILY:
                return R.mipmap.fg_rain;
            case TYPE_THUNDERY_RAINY:
            case TYPE_THUNDERY_SNOWY:
                return R.mipmap.fg_thunderstorm;
            case TYPE_SNOWY:
            case TYPE_COLD:
                return R.mipmap.fg_snow;
            case TYPE_FOGGY:
                return R.mipmap.fg_fog;
            default:
                return R.mipmap.fg_sunny;
        }
    }

    /**
     * Maps a provider's weather code to a weather type. The table class lists the provider's codes
     * in public static int[] fields named after the weather (SUNNY, PARTLY_CLOUDY, OVERCAST, RAINY,
     * THUNDERY_RAINY, SNOWY, THUNDERY_SNOWY, HAILY, FOGGY, HOT, COLD, WINDY); sunny and partly
     * cloudy take their night type when isDay is false. A code in no field is TYPE_UNKNOWN.
     */
    public static int mapWeatherCodeToType(int code, boolean isDay, Class<?> table) {
        // getFields returns only public fields, inherited ones included, in no guaranteed order;
        // if a code sat in two fields, whichever is scanned first would decide the type.
        for (Field field : table.getFields()) {
            // Instance fields are skipped because field.get(null) below only works on static
            // fields.
            if (field.getType() != int[].class || !Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            int[] codes;
            try {
                // An access error or a null array just skips that field, so a broken field can't
                // stop the lookup.
                codes = (int[]) field.get(null);
            } catch (IllegalAccessException e) {
                continue;
            }
            if (codes == null) {
                continue;
            }
            for (int c : codes) {
                if (c == code) {
                    // The field's name, not the array, decides the type.
                    return getTypeByName(field.getName(), isDay);
                }
            }
        }
        // With WeatherBitCodeTable this is also the result for code 0, which the parsers use when
        // the weather object is missing.
        return TYPE_UNKNOWN;
    }

    private static int getTypeByName(String name, boolean isDay) {
        // Names other than the twelve listed give TYPE_UNKNOWN, so a misspelt field name in a
        // table maps all its codes to unknown.
        switch (name) {
            case "SUNNY":
                return isDay ? TYPE_SUNNY_DAY : TYPE_SUNNY_NIGHT;
            case "PARTLY_CLOUDY":
                return isDay ? TYPE_PARTLY_CLOUDY_DAY : TYPE_PARTLY_CLOUDY_NIGHT;
            case "OVERCAST":
                return TYPE_OVERCAST;
            case "RAINY":
                return TYPE_RAINY;
            case "THUNDERY_RAINY":
                return TYPE_THUNDERY_RAINY;
            case "SNOWY":
                return TYPE_SNOWY;
            case "THUNDERY_SNOWY":
                return TYPE_THUNDERY_SNOWY;
            case "HAILY":
                return TYPE_HAILY;
            case "FOGGY":
                return TYPE_FOGGY;
            case "HOT":
                return TYPE_HOT;
            case "COLD":
                return TYPE_COLD;
            case "WINDY":
                return TYPE_WINDY;
            default:
                return TYPE_UNKNOWN;
        }
    }

    /**
     * WeatherBit weather codes by weather type, for mapWeatherCodeToType.
     */
    public static final class WeatherBitCodeTable {
        /**
         * The table has no THUNDERY_SNOWY, HOT, COLD or WINDY field, so WeatherBit data never
         * yields those types; each code sits in exactly one field.
         */
        public static final int[] SUNNY = {800};
        public static final int[] PARTLY_CLOUDY = {801, 802, 803};
        public static final int[] OVERCAST = {804};
        public static final int[] RAINY = {300, 301, 302, 500, 501, 502, 511, 520, 521, 522, 900};
        public static final int[] THUNDERY_RAINY = {200, 201, 202, 230, 231, 232};
        public static final int[] HAILY = {233};
        public static final int[] SNOWY = {600, 601, 602, 610, 611, 612, 621, 622, 623};
        public static final int[] FOGGY = {700, 711, 721, 731, 741, 751};
    }

    /**
     * The icon of a weather parameter type (WeatherParam.type); 0 for a type that has none.
     */
    public static int getDataIconRes(int type) {
        // Shares its type numbers with formatItemValue and getDataIconLabelRes; a new parameter
        // type needs a case in all three, or it shows with no icon, no label and plain-number
        // formatting.
        switch (type) {
            case 10:
            case 11:
            case 12:
            case 39:
            case 40:
            case 51:
            case 52:
            case 53:
            case 54:
                return R.drawable.ic_data_temp;
            case 13:
            case 17:
                return R.drawable.ic_data_wind;
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
            case 20:
                return R.drawable.ic_data_wind_direction;
            case 21:
                return R.drawable.ic_data_humidity;
            case 22:
            case 23:
                return R.drawable.ic_data_visibility;
            case 24:
            case 36:
                return R.drawable.ic_data_cloud;
            case 25:
            case 26:
            case 27:
                return R.drawable.ic_data_rain;
            case 28:
            case 29:
                return R.drawable.ic_data_snow;
            case 30:
            case 31:
                return R.drawable.ic_data_ice;
            case 32:
            case 33:
                return R.drawable.ic_data_uv;
            case 34:
            case 35:
            case 37:
            case 38:
                return R.drawable.ic_data_chance;
            case 55:
            case 56:
                return R.drawable.ic_data_degree_day;
            case 57:
            case 58:
                return R.drawable.ic_data_air;
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
                return R.drawable.ic_data_pollen;
            case 67:
                return R.drawable.ic_data_thunder;
            case 68:
            case 69:
            case 70:
            case 71:
                return R.drawable.ic_data_hours;
            case 72:
            case 73:
                return R.drawable.ic_data_pressure;
            default:
                // 0 is not a valid resource id, so it marks a type with no icon.
                return 0;
        }
    }

    /**
     * The label string of a weather parameter type (WeatherParam.type); 0 for a type that has
     * none.
     */
    public static int getDataIconLabelRes(int type) {
        // Several types share a label, e.g. 14 to 16 all give the wind direction text, so distinct
        // parameters can show the same label.
        switch (type) {
            case 10:
                return R.string.w_data_feels_like_temp;
            case 11:
                return R.string.w_data_wet_bulb_temp;
            case 12:
                return R.string.w_data_dew_point;
            case 13:
                return R.string.w_data_wind_speed;
            case 14:
            case 15:
            case 16:
                return R.string.w_data_wind_direction;
            case 17:
                return R.string.w_data_wind_gust_speed;
            case 18:
            case 19:
            case 20:
                return R.string.w_data_wind_gust_direction;
            case 21:
                return R.string.w_data_humidity;
            case 22:
                return R.string.w_data_visibility;
            case 23:
                return R.string.w_data_ceiling;
            case 24:
                return R.string.w_data_cloud_cover;
            case 25:
                return R.string.w_data_total_liquid;
            case 26:
                return R.string.w_data_rain_probability;
            case 27:
                return R.string.w_data_rain;
            case 28:
                return R.string.w_data_snow_probability;
            case 29:
                return R.string.w_data_snow;
            case 30:
                return R.string.w_data_ice_probability;
            case 31:
                return R.string.w_data_ice;
            case 32:
            case 33:
                return R.string.w_data_uv_index;
            case 34:
                return R.string.w_data_chance_of_fog;
            case 35:
                return R.string.w_data_chance_of_windy;
            case 36:
                return R.string.w_data_chance_of_overcast;
            case 37:
                return R.string.w_data_chance_of_sunshine;
            case 38:
                return R.string.w_data_chance_of_high_temp;
            case 39:
                return R.string.w_data_heat_index;
            case 40:
                return R.string.w_data_wind_chill;
            case 51:
                return R.string.w_data_max_feels_like;
            case 52:
                return R.string.w_data_max_feels_like_shade;
            case 53:
                return R.string.w_data_min_feels_like;
            case 54:
                return R.string.w_data_min_feels_like_shade;
            case 55:
                return R.string.w_data_heating_degree_days;
            case 56:
                return R.string.w_data_cooling_degree_days;
            case 57:
            case 58:
                return R.string.w_data_air_quality;
            case 59:
            case 60:
                return R.string.w_data_grass;
            case 61:
            case 62:
                return R.string.w_data_tree;
            case 63:
            case 64:
                return R.string.w_data_mold;
            case 65:
            case 66:
                return R.string.w_data_ragweed;
            case 67:
                return R.string.w_data_thunderstorm_probability;
            case 68:
                return R.string.w_data_hours_of_precipitation;
            case 69:
                return R.string.w_data_hours_of_rain;
            case 70:
                return R.string.w_data_hours_of_snow;
            case 71:
                return R.string.w_data_hours_of_ice;
            case 72:
                return R.string.w_data_pressure;
            case 73:
                return R.string.w_data_pressure_tendency;
            default:
                return 0;
        }
    }

    // ---------------------------------------------------------------- drawing

    /**
     * Draws the drawable w x h centred on (cx, cy).
     */
    public static void drawCentered(Canvas canvas, Drawable drawable, float cx, float cy, float w, float h) {
        // E.g. cx 50, cy 40, w 20 and h 10 give bounds from (40, 35) to (60, 45).
        drawDrawableInRect(canvas, drawable, cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
    }

    public static void drawDrawableInRect(Canvas canvas, Drawable drawable, float left, float top, float right, float bottom) {
        // Bounds are rounded to whole pixels because Drawable bounds are integers; the drawable
        // keeps these bounds after the call.
        drawable.setBounds(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom));
        drawable.draw(canvas);
    }

    /**
     * Draws the text with its baseline at y. When rtl is true the canvas is mirrored, so the text
     * is mirrored back about x to stay readable.
     */
    public static void drawTextMirrored(Canvas canvas, String text, float x, float y, Paint paint, boolean rtl) {
        if (rtl) {
            // save returns the previous stack depth; restoring to it undoes the scale even if the
            // caller had saves of its own.
            int count = canvas.save();
            // Flips horizontally about the vertical line through x, cancelling the canvas
            // mirroring for this text only.
            canvas.scale(-1, 1, x, y);
            canvas.drawText(text, x, y, paint);
            canvas.restoreToCount(count);
        } else {
            canvas.drawText(text, x, y, paint);
        }
    }

    /**
     * As drawTextMirrored, but y is the vertical centre of the text.
     */
    public static void drawTextCentered(Canvas canvas, String text, float x, float y, Paint paint, boolean rtl) {
        // ascent is negative and descent positive, so with ascent -30 and descent 8 the baseline
        // goes 11 below y and the text box is centred on y.
        drawTextMirrored(canvas, text, x, y - (paint.ascent() + paint.descent()) / 2, paint, rtl);
    }

    // ---------------------------------------------------------------- screens

    /**
     * Sets the title of the toolbar inside root; its back button goes back in the activity.
     */
    public static void setupToolbar(View root, final Activity activity, String title) {
        // root must contain toolbar_tv_title and toolbar_btn_back; findViewById returns null
        // otherwise and the next call throws.
        TextView titleText = root.findViewById(R.id.toolbar_tv_title);
        titleText.setText(title);
        root.findViewById(R.id.toolbar_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Opens this app's page on the Play Store.
     */
    public static void openPlayStoreAppPage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            // Android refuses to start an activity from a non-activity context without
            // FLAG_ACTIVITY_NEW_TASK, so the flag is added unless context is an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, also offline; the network must be connected, not just
        // connecting.
        return info != null && info.isConnected();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra package data; only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Called when a city's air quality changed: tells every AQI listener, on the main thread.
     */
    public static void notifyAirQualityChanged(final int cityId) {
        // Posted instead of run directly, so the listeners always run on the main thread, after
        // the caller has returned.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SelectionListener listener : ObserverRegistry.listeners) {
                    // Each listener receives onDeselected with the changed city's id.
                    listener.onDeselected(cityId);
                }
            }
        });
    }

    // ---------------------------------------------------------------- preferences

    private static SharedPreferences getPrefs(Context context) {
        // The app's default preferences file; every helper below reads and writes this same file.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static Context getContext() {
        // contextRef wins once it is set; application is used only while contextRef is null.
        return contextRef == null ? application : contextRef.get();
    }

    public static boolean getBoolPref(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void putBoolPref(Context context, String key, boolean value) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read right after sees the new value.
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putIntPref(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Marker style of the AQI map: 0 or 1.
     */
    public static int getAirMarkerStyle() {
        // 0 when the key was never written.
        return getPrefs(getContext()).getInt("air_marker_style", 0);
    }

    public static void setAirMarkerStyle(int style) {
        // Stored under the same key getAirMarkerStyle reads.
        putIntPref(getContext(), "air_marker_style", style);
    }

    /**
     * Map style of the AQI map: the tab position 0 to 3 stored under "air_map_style".
     */
    public static int getAirMapStyle() {
        // 0 when the key was never written; nothing in this class writes it.
        return getPrefs(getContext()).getInt("air_map_style", 0);
    }

    /**
     * Whether the AQI level legend of the map is shown ("tips_air_level").
     */
    public static boolean isAirLevelTipsShown() {
        // True until false is stored under the key.
        return getBoolPref(getContext(), "tips_air_level", true);
    }

    // ---------------------------------------------------------------- cache helpers

    /**
     * The folder of one city's cached files from one data source.
     */
    public static String getCityCacheDir(String cityKey, String source) {
        // E.g. cityKey "123" and source "wb" give <filesDir>/weather_data/123/wb; the folder is
        // only named here, not created.
        return getContext().getFilesDir().getAbsolutePath()
                + "/weather_data/" + cityKey + "/" + source;
    }

    /**
     * Joins the entries of a cache file with those of its previous copy: all current entries, and
     * before them the old entries that are older than every current one. Either list may be null;
     * both null gives null.
     */
    public static <T extends CacheEntry> ArrayList<T> mergeCacheEntries(ArrayList<T> current, ArrayList<T> old) {
        if (current == null && old == null) {
            return null;
        }
        // The result is always a new list; neither input list is changed.
        ArrayList<T> result = new ArrayList<>();
        if (current == null) {
            // With only an old list, all its entries are kept, in their order.
            result.addAll(old);
            return result;
        }
        if (old != null) {
            // first ends as the earliest current timestamp, or Long.MAX_VALUE when current is
            // empty, in which case every old entry is kept.
            long first = Long.MAX_VALUE;
            for (T entry : current) {
                first = Math.min(first, entry.getTimestamp());
            }
            for (T entry : old) {
                // Strictly older: an old entry with the same timestamp as the earliest current one
                // is dropped. E.g. current 100, 200 and old 50, 100, 150 give 50, 100, 200.
                if (entry.getTimestamp() < first) {
                    result.add(entry);
                }
            }
        }
        // Old entries come first in their own order, then the current ones in theirs.
        result.addAll(current);
        return result;
    }

    /**
     * Calendar days from start to end in the time zone (0 on the same local day).
     */
    public static long daysBetween(long start, long end, TimeZone timeZone) {
        // E.g. in a zone at +8 h, start 55,800,000 ms and end 59,400,000 ms are an hour apart but
        // fall on different local days, so the result is 1.
        return localUnits(end, timeZone, 24L * 60 * 60 * 1000) - localUnits(start, timeZone, 24L * 60 * 60 * 1000);
    }

    /**
     * Clock hours from start to end in the time zone (0 within the same local hour).
     */
    public static long hoursBetween(long start, long end, TimeZone timeZone) {
        // In a +5:30 zone local hours begin at half past the UTC hour, so 10:20 and 10:40 UTC are
        // 1 hour apart.
        return localUnits(end, timeZone, 60L * 60 * 1000) - localUnits(start, timeZone, 60L * 60 * 1000);
    }

    private static long localUnits(long time, TimeZone timeZone, long unit) {
        // The offset is taken at each instant, so a daylight-saving change between start and end
        // is respected; floor keeps instants before the epoch in the right unit, where plain
        // division would round toward zero.
        return (long) Math.floor((double) (time + timeZone.getOffset(time)) / unit);
    }

    // ---------------------------------------------------------------- WeatherBit

    private static WeatherParam createParam(int type, double value) {
        // String.valueOf gives texts like "18.0" or "1.0E-4", which formatItemValue parses back.
        return createParam(type, String.valueOf(value));
    }

    private static WeatherParam createParam(int type, String value) {
        // Icon and label are looked up from the type, each 0 where the type has none.
        return new WeatherParam(type, getDataIconRes(type), getDataIconLabelRes(type), value);
    }

    /**
     * WeatherBit daily forecast (metric units) to daily entries, filled as WeatherParser fills the
     * WorldWeatherOnline days. Null when there is no data; days whose date can't be read are left
     * out. The api key is not needed here.
     */
    public static ArrayList<DailyWeather> parseWeatherBitDaily(_JsonDaily json, int cityId, long fetchTime,
                                                               TimeZone timeZone, String apiKey) {
        if (json == null || json.data == null) {
            // Null json or null data gives null, while an empty data array gives an empty list.
            return null;
        }
        // Created per call and set to the city's zone, so each valid_date becomes that day's local
        // midnight.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        dateFormat.setTimeZone(timeZone);
        ArrayList<DailyWeather> list = new ArrayList<>();
        for (_JsonDaily._OData d : json.data) {
            // A null day or one with no date is skipped, so one bad day does not drop the whole
            // list.
            if (d == null || d.valid_date == null) {
                continue;
            }
            long date;
            try {
                // requireNonNull turns a null parse result into an exception, so the catch skips
                // it along with unreadable dates.
                date = Objects.requireNonNull(dateFormat.parse(d.valid_date)).getTime();
            } catch (Exception e) {
                continue;
            }
            // A missing weather object gives code 0 and no text; the same text fills both the day
            // and the night slots of the entry.
            int code = d.weather == null ? 0 : d.weather.code;
            String text = d.weather == null ? null : d.weather.description;
            // Day and night types come from the same code and differ only for sunny and partly
            // cloudy codes, e.g. 800 gives TYPE_SUNNY_DAY and TYPE_SUNNY_NIGHT.
            int dayType = mapWeatherCodeToType(code, true, WeatherBitCodeTable.class);
            int nightType = mapWeatherCodeToType(code, false, WeatherBitCodeTable.class);

            // Built twice so the two sides are separate lists and the UV added below does not
            // reach the night side.
            ArrayList<WeatherParam> dayParams = createDailyParams(d);
            // Sunrise, sunset, moonrise and moonset in the entry below are WeatherBit seconds
            // multiplied by 1000 to give milliseconds.
            ArrayList<WeatherParam> nightParams = createDailyParams(d);
            // As for WorldWeatherOnline, the UV index goes to the day side only.
            dayParams.add(createParam(32, d.uv));

            // WeatherBit gives no sunshine hours.
            list.add(new DailyWeather(
                    cityId, d.valid_date, date, "WeatherBit", fetchTime,
                    d.sunrise_ts * 1000, d.sunset_ts * 1000, 0.0,
                    d.moonrise_ts * 1000, d.moonset_ts * 1000, -1, d.min_temp, d.max_temp, dayType, 0,
                    getWeatherIconRes(dayType), getWeatherIconName(dayType), nightType, 0,
                    getWeatherIconRes(nightType), getWeatherIconName(nightType), text, null, text, null,
                    d.pop, d.pop, null, dayParams, nightParams));
        }
        return list;
    }

    private static ArrayList<WeatherParam> createDailyParams(_JsonDaily._OData d) {
        ArrayList<WeatherParam> params = new ArrayList<>();
        // WeatherBit metric wind is in m/s; × 3.6 gives the km/h that formatItemValue expects, so
        // 5 m/s is stored as "18.0".
        params.add(createParam(13, d.wind_spd * 3.6));
        params.add(createParam(17, d.wind_gust_spd * 3.6));
        params.add(createParam(14, d.wind_dir));
        // wind_cdir goes under type 16, which formatItemValue shows as it is unless it reads as a
        // number.
        params.add(createParam(16, d.wind_cdir));
        params.add(createParam(21, d.rh));
        // Visibility, pressure, dew point and precipitation go in unconverted, as km, mb, °C and
        // mm are the units formatItemValue converts from.
        params.add(createParam(22, d.vis));
        params.add(createParam(72, d.pres));
        params.add(createParam(24, d.clouds));
        params.add(createParam(12, d.dewpt));
        // The apparent max and min temperatures go under 51 and 53, the max and min feels-like
        // types.
        params.add(createParam(51, d.app_max_temp));
        params.add(createParam(53, d.app_min_temp));
        // The probability of precipitation goes under 26, which formatItemValue shows as a rounded
        // percent.
        params.add(createParam(26, d.pop));
        params.add(createParam(25, d.precip));
        params.add(createParam(29, d.snow));
        return params;
    }

    /**
     * WeatherBit hourly forecast (metric units) to hourly entries, filled as WeatherParser fills
     * the WorldWeatherOnline hours. Null when there is no data. The api key is not needed here.
     */
    public static ArrayList<HourlyWeather> parseWeatherBitHourly(_JsonHourly json, int cityId, long fetchTime,
                                                                 TimeZone timeZone, String apiKey) {
        if (json == null || json.data == null) {
            return null;
        }
        // hh is the 12-hour clock and a the AM/PM marker, in US English, so a label ends like
        // "03:00 PM" in the city's zone.
        SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
        hourFormat.setTimeZone(timeZone);
        // Reused for every entry; setTimeInMillis resets it each time, so HOUR_OF_DAY below is the
        // local 0 to 23 hour in the city's zone.
        Calendar calendar = Calendar.getInstance(timeZone);
        ArrayList<HourlyWeather> list = new ArrayList<>();
        for (_JsonHourly._OData d : json.data) {
            // Unlike the daily parser no date is parsed, so only null entries are skipped.
            if (d == null) {
                continue;
            }
            // ts is in seconds; × 1000 makes milliseconds.
            long time = d.ts * 1000;
            calendar.setTimeInMillis(time);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // Only pod "d" counts as day; any other value, null included, gives night.
            boolean isDay = "d".equals(d.pod);
            int code = d.weather == null ? 0 : d.weather.code;
            String text = d.weather == null ? null : d.weather.description;
            // isDay picks the day or night variant of sunny and partly cloudy codes for this hour.
            int type = mapWeatherCodeToType(code, isDay, WeatherBitCodeTable.class);

            ArrayList<WeatherParam> items = new ArrayList<>();
            // Same conversions as createDailyParams, with the current apparent temperature (10) in
            // place of the max and min ones, and UV kept in the same list.
            items.add(createParam(13, d.wind_spd * 3.6));
            items.add(createParam(17, d.wind_gust_spd * 3.6));
            items.add(createParam(14, d.wind_dir));
            items.add(createParam(16, d.wind_cdir));
            items.add(createParam(21, d.rh));
            items.add(createParam(22, d.vis));
            items.add(createParam(72, d.pres));
            items.add(createParam(24, d.clouds));
            items.add(createParam(12, d.dewpt));
            items.add(createParam(10, d.app_temp));
            items.add(createParam(26, d.pop));
            items.add(createParam(25, d.precip));
            items.add(createParam(29, d.snow));
            items.add(createParam(32, d.uv));

            list.add(new HourlyWeather(cityId, hourFormat.format(new Date(time)), time, "WeatherBit",
                    fetchTime, hour, type, code, getWeatherIconRes(type), getWeatherIconName(type),
                    text, isDay, d.temp, d.app_temp, d.pop, items));
        }
        // Entries keep json order, one per non-null element.
        return list;
    }
}
