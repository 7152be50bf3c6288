/*
 * Models one typed weather reading as a string value with two source-type codes, and derives from
 * the type a display rank (sort) and a category (group) in the constructor. The static ASC_SORT
 * comparator and check predicate use the rank and source codes to put displayable readings first.
 * removeDuplicates, built on contains and remove, drops an English direction text when a localized
 * one is present; DailyWeather and HourlyWeather sort, filter and then call it. getName maps a
 * code back to its constant name, and the nested Type class holds the codes.
 */
package app.lifeindex.cache;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Objects;

public class WeatherParam {

    /**
     * One of the codes in Type; it drives sort, group and getName, and together with value it
     * decides equality.
     */
    public final int type;
    /**
     * Must be non-zero, together with sourceType1, for check to accept the reading.
     */
    public final int sourceType0;
    public final int sourceType1;
    /**
     * Display rank derived from type, lower first; -1 for types the constructor does not rank,
     * which check then rejects.
     */
    public final int sort;
    /**
     * Category derived from type; 7 for any type without a case, including direction texts and the
     * pollen and air-quality category codes.
     */
    public final int group;
    public final String value;


    /**
     * The value stays as text whatever the type, so numeric readings are not parsed here.
     */
    public WeatherParam(int type, int sourceType0, int sourceType1, String value) {
        this.type = type;
        this.sourceType0 = sourceType0;
        this.sourceType1 = sourceType1;
        this.value = value;
        // Default rank for types with no case below, such as the air-quality, pollen and
        // degree-day codes; a negative rank fails check, so such readings never reach validItems.
        int sort = -1;
        switch (type) {
            // Ranks 1 to 7 each hold single headline readings in this order: feels-like
            // temperature, its daily maximum and minimum, humidity, UV index, wind speed,
            // visibility, cloud cover.
            case Type.DATA_FEELS_LIKE_TEMP_C: {
                sort = 1;
            }
            break;
            // Daily maximum and minimum share rank 2, so ASC_SORT orders them by type code:
            // maximum (51) before minimum (53).
            case Type.DATA_MAX_FEELS_LIKE_TEMP_C:
            case Type.DATA_MIN_FEELS_LIKE_TEMP_C: {
                sort = 2;
            }
            break;
            case Type.DATA_RELATIVE_HUMIDITY: {
                sort = 3;
            }
            break;
            case Type.DATA_UV_INDEX: {
                sort = 4;
            }
            break;
            case Type.DATA_WIND_SPEED_KMH: {
                sort = 5;
            }
            break;
            case Type.DATA_VISIBILITY_KM: {
                sort = 6;
            }
            break;
            case Type.DATA_CLOUD_COVER: {
                sort = 7;
            }
            break;
            // Secondary temperatures share rank 100; within it ASC_SORT orders by code, so wet
            // bulb (11) and dew point (12) precede heat index (39) and wind chill (40), and the
            // shade values (52, 54) come last.
            case Type.DATA_WET_BULB_TEMP_C:
            case Type.DATA_DEW_POINT_C:
            case Type.DATA_HEAT_INDEX_TEMP_C:
            case Type.DATA_WIND_CHILL_TEMP_C:
            case Type.DATA_MAX_FEELS_LIKE_SHADE_TEMP_C:
            case Type.DATA_MIN_FEELS_LIKE_SHADE_TEMP_C: {
                sort = 100;
            }
            break;
            // Direction degree and both direction texts share rank 200; removeDuplicates later
            // drops the English text when the localized one is also in the valid list, while the
            // degree value stays.
            case Type.DATA_WIND_DIRECTION_DEGREE:
            case Type.DATA_WIND_DIRECTION_TEXT_LC:
            case Type.DATA_WIND_DIRECTION_TEXT_EN: {
                sort = 200;
            }
            break;
            // Gust readings share rank 300, after plain wind direction at 200.
            case Type.DATA_WIND_GUST_SPEED_KMH:
            case Type.DATA_WIND_GUST_DIRECTION_DEGREE:
            case Type.DATA_WIND_GUST_DIRECTION_TEXT_LC:
            case Type.DATA_WIND_GUST_DIRECTION_TEXT_EN: {
                sort = 300;
            }
            break;
            // Precipitation amounts and probabilities share rank 400; thunderstorm (67) sorts
            // after ice amount (31) by code.
            case Type.DATA_TOTAL_LIQUID_MM:
            case Type.DATA_RAIN_PROBABILITY:
            case Type.DATA_RAIN_MM:
            case Type.DATA_SNOW_PROBABILITY:
            case Type.DATA_SNOW_MM:
            case Type.DATA_ICE_PROBABILITY:
            case Type.DATA_ICE_MM:
            case Type.DATA_THUNDERSTORM_PROBABILITY: {
                sort = 400;
            }
            break;
            // Chance-of readings rank 500, after all precipitation readings.
            case Type.DATA_CHANCE_OF_FOG:
            case Type.DATA_CHANCE_OF_WINDY:
            case Type.DATA_CHANCE_OF_OVERCAST:
            case Type.DATA_CHANCE_OF_SUNSHINE:
            case Type.DATA_CHANCE_OF_HIGH_TEMP: {
                sort = 500;
            }
            break;
            case Type.DATA_HOURS_OF_PRECIPITATION:
            case Type.DATA_HOURS_OF_RAIN:
            case Type.DATA_HOURS_OF_SNOW:
            case Type.DATA_HOURS_OF_ICE: {
                sort = 600;
            }
            break;
            // Rank 700 is the last rank; ceiling (23) sorts before the UV text (33), pressure (72)
            // and pressure tendency (73).
            case Type.DATA_CEILING_KM:
            case Type.DATA_UV_INDEX_TEXT_LC:
            case Type.DATA_AIR_PRESSURE_MB:
            case Type.DATA_AIR_PRESSURE_TENDENCY_TEXT_LC: {
                sort = 700;
            }
            break;
        }
        this.sort = sort;
        int group;
        // group is independent of sort: wind gust speed has rank 300 but shares group 3 with wind
        // speed, which has rank 5.
        switch (type) {
            // Group 1 gathers all nine feels-like, wet-bulb, dew-point, heat-index and wind-chill
            // codes.
            case Type.DATA_FEELS_LIKE_TEMP_C:
            case Type.DATA_WET_BULB_TEMP_C:
            case Type.DATA_DEW_POINT_C:
            case Type.DATA_HEAT_INDEX_TEMP_C:
            case Type.DATA_WIND_CHILL_TEMP_C:
            case Type.DATA_MAX_FEELS_LIKE_TEMP_C:
            case Type.DATA_MAX_FEELS_LIKE_SHADE_TEMP_C:
            case Type.DATA_MIN_FEELS_LIKE_TEMP_C:
            case Type.DATA_MIN_FEELS_LIKE_SHADE_TEMP_C:
                group = 1;
                break;
            case Type.DATA_VISIBILITY_KM:
                group = 2;
                break;
            case Type.DATA_WIND_SPEED_KMH:
            case Type.DATA_WIND_GUST_SPEED_KMH:
                group = 3;
                break;
            // Group 4 holds the amount codes for total liquid, rain, snow and ice, while their
            // probabilities go to group 5.
            case Type.DATA_TOTAL_LIQUID_MM:
            case Type.DATA_RAIN_MM:
            case Type.DATA_SNOW_MM:
            case Type.DATA_ICE_MM:
                group = 4;
                break;
            // Group 5 collects probability-like codes, humidity and cloud cover included.
            case Type.DATA_RELATIVE_HUMIDITY:
            case Type.DATA_CLOUD_COVER:
            case Type.DATA_RAIN_PROBABILITY:
            case Type.DATA_SNOW_PROBABILITY:
            case Type.DATA_ICE_PROBABILITY:
            case Type.DATA_CHANCE_OF_FOG:
            case Type.DATA_CHANCE_OF_WINDY:
            case Type.DATA_CHANCE_OF_OVERCAST:
            case Type.DATA_CHANCE_OF_SUNSHINE:
            case Type.DATA_CHANCE_OF_HIGH_TEMP:
            case Type.DATA_THUNDERSTORM_PROBABILITY:
                group = 5;
                break;
            // Group 6 holds the index readings; their category texts fall to the default group 7.
            case Type.DATA_UV_INDEX:
            case Type.DATA_AIR_QUALITY_INDEX:
            case Type.DATA_GRASS_INDEX:
            case Type.DATA_TREE_INDEX:
            case Type.DATA_MOLD_INDEX:
            case Type.DATA_RAGWEED_INDEX:
                group = 6;
                break;
            case Type.DATA_AIR_PRESSURE_MB:
                group = 8;
                break;
            case Type.DATA_HEATING_DEGREE_DAY_CD:
            case Type.DATA_COOLING_DEGREE_DAY_CD:
                group = 9;
                break;
            case Type.DATA_HOURS_OF_PRECIPITATION:
            case Type.DATA_HOURS_OF_RAIN:
            case Type.DATA_HOURS_OF_SNOW:
            case Type.DATA_HOURS_OF_ICE:
                group = 10;
                break;
            case Type.DATA_WIND_DIRECTION_DEGREE:
            case Type.DATA_WIND_GUST_DIRECTION_DEGREE:
                group = 11;
                break;
            case Type.DATA_CEILING_KM:
                group = 12;
                break;
            // Everything else, such as direction texts, the UV text, pressure tendency and the
            // category codes, lands here; no case assigns 7 explicitly.
            default:
                group = 7;
                break;
        }
        this.group = group;
        getName(type);
        getName(type);
    }

    /**
     * Two readings are equal when type and value match, whatever their source types; sort and
     * group, derived from type, then match as well.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || WeatherParam.class != o.getClass()) {
            return false;
        }
        WeatherParam param = (WeatherParam) o;
        return type == param.type && Objects.equals(value, param.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, value);
    }

    /**
     * Orders readings that pass check by sort ascending, then by type code; any passing reading
     * precedes any failing one, and two failing readings compare as 0. For example humidity (rank
     * 3) precedes UV index (rank 4), and a ranked reading whose sourceType0 is 0 goes after both.
     */
    public static final Comparator<WeatherParam> ASC_SORT = new Comparator<WeatherParam>() {
        @Override
        public int compare(WeatherParam p1, WeatherParam p2) {
            if (check(p1) && check(p2)) {
                // Both readings passed check, so each has a positive rank and hence one of the
                // ranked type codes between 10 and 73; neither subtraction can overflow.
                return p1.sort == p2.sort ? p1.type - p2.type : p1.sort - p2.sort;
            }
            return check(p1) ? -1 : check(p2) ? 1 : 0;
        }
    };

    /**
     * The same test DailyWeather and HourlyWeather apply when filling their valid lists; an
     * unranked type with sort -1 fails even with both source codes set.
     */
    public static boolean check(WeatherParam p1) {
        return p1.sourceType0 != 0 && p1.sourceType1 != 0 && p1.sort > 0;
    }

    /**
     * Removes only the first English direction text, and only when a localized one of the same
     * kind is present; a list holding just the English text keeps it.
     */
    public static void removeDuplicates(ArrayList<WeatherParam> list) {
        if (contains(list, Type.DATA_WIND_DIRECTION_TEXT_LC)) {
            remove(list, Type.DATA_WIND_DIRECTION_TEXT_EN);
        }
        if (contains(list, Type.DATA_WIND_GUST_DIRECTION_TEXT_LC)) {
            remove(list, Type.DATA_WIND_GUST_DIRECTION_TEXT_EN);
        }
    }

    /**
     * Linear scan by type code; an empty list returns false.
     */
    public static boolean contains(ArrayList<WeatherParam> list, int type) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).type == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the first match and stops, so a second reading of the same type stays; a missing
     * type leaves the list unchanged.
     */
    public static void remove(ArrayList<WeatherParam> list, int type) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).type == type) {
                list.remove(i);
                return;
            }
        }
    }

    /**
     * Returns the constant's name for a known code, or "unknown:" followed by the number, so
     * getName(99) gives "unknown:99".
     */
    public static String getName(int type) {
        switch (type) {
            case Type.DATA_FEELS_LIKE_TEMP_C:
                return "DATA_FEELS_LIKE_TEMP_C";
            case Type.DATA_WET_BULB_TEMP_C:
                return "DATA_WET_BULB_TEMP_C";
            case Type.DATA_DEW_POINT_C:
                return "DATA_DEW_POINT_C";
            case Type.DATA_WIND_SPEED_KMH:
                return "DATA_WIND_SPEED_KMH";
            case Type.DATA_WIND_DIRECTION_DEGREE:
                return "DATA_WIND_DIRECTION_DEGREE";
            case Type.DATA_WIND_DIRECTION_TEXT_LC:
                return "DATA_WIND_DIRECTION_TEXT_LC";
            case Type.DATA_WIND_DIRECTION_TEXT_EN:
                return "DATA_WIND_DIRECTION_TEXT_EN";
            case Type.DATA_WIND_GUST_SPEED_KMH:
                return "DATA_WIND_GUST_SPEED_KMH";
            case Type.DATA_WIND_GUST_DIRECTION_DEGREE:
                return "DATA_WIND_GUST_DIRECTION_DEGREE";
            case Type.DATA_WIND_GUST_DIRECTION_TEXT_LC:
                return "DATA_WIND_GUST_DIRECTION_TEXT_LC";
            case Type.DATA_WIND_GUST_DIRECTION_TEXT_EN:
                return "DATA_WIND_GUST_DIRECTION_TEXT_EN";
            case Type.DATA_RELATIVE_HUMIDITY:
                return "DATA_RELATIVE_HUMIDITY";
            case Type.DATA_VISIBILITY_KM:
                return "DATA_VISIBILITY_KM";
            case Type.DATA_CEILING_KM:
                return "DATA_CEILING_KM";
            case Type.DATA_CLOUD_COVER:
                return "DATA_CLOUD_COVER";
            case Type.DATA_TOTAL_LIQUID_MM:
                return "DATA_TOTAL_LIQUID_MM";
            case Type.DATA_RAIN_PROBABILITY:
                return "DATA_RAIN_PROBABILITY";
            case Type.DATA_RAIN_MM:
                return "DATA_RAIN_MM";
            case Type.DATA_SNOW_PROBABILITY:
                return "DATA_SNOW_PROBABILITY";
            case Type.DATA_SNOW_MM:
                return "DATA_SNOW_MM";
            case Type.DATA_ICE_PROBABILITY:
                return "DATA_ICE_PROBABILITY";
            case Type.DATA_ICE_MM:
                return "DATA_ICE_MM";
            case Type.DATA_UV_INDEX:
                return "DATA_UV_INDEX";
            case Type.DATA_UV_INDEX_TEXT_LC:
                return "DATA_UV_INDEX_TEXT_LC";
            case Type.DATA_CHANCE_OF_FOG:
                return "DATA_CHANCE_OF_FOG";
            case Type.DATA_CHANCE_OF_WINDY:
                return "DATA_CHANCE_OF_WINDY";
            case Type.DATA_CHANCE_OF_OVERCAST:
                return "DATA_CHANCE_OF_OVERCAST";
            case Type.DATA_CHANCE_OF_SUNSHINE:
                return "DATA_CHANCE_OF_SUNSHINE";
            case Type.DATA_CHANCE_OF_HIGH_TEMP:
                return "DATA_CHANCE_OF_HIGH_TEMP";
            case Type.DATA_HEAT_INDEX_TEMP_C:
                return "DATA_HEAT_INDEX_TEMP_C";
            case Type.DATA_WIND_CHILL_TEMP_C:
                return "DATA_WIND_CHILL_TEMP_C";
            case Type.DATA_MAX_FEELS_LIKE_TEMP_C:
                return "DATA_MAX_FEELS_LIKE_TEMP_C";
            case Type.DATA_MAX_FEELS_LIKE_SHADE_TEMP_C:
                return "DATA_MAX_FEELS_LIKE_SHADE_TEMP_C";
            case Type.DATA_MIN_FEELS_LIKE_TEMP_C:
                return "DATA_MIN_FEELS_LIKE_TEMP_C";
            case Type.DATA_MIN_FEELS_LIKE_SHADE_TEMP_C:
                return "DATA_MIN_FEELS_LIKE_SHADE_TEMP_C";
            case Type.DATA_HEATING_DEGREE_DAY_CD:
                return "DATA_HEATING_DEGREE_DAY_CD";
            case Type.DATA_COOLING_DEGREE_DAY_CD:
                return "DATA_COOLING_DEGREE_DAY_CD";
            case Type.DATA_AIR_QUALITY_INDEX:
                return "DATA_AIR_QUALITY_INDEX";
            case Type.DATA_AIR_QUALITY_CATEGORY_LC:
                return "DATA_AIR_QUALITY_CATEGORY_LC";
            case Type.DATA_GRASS_INDEX:
                return "DATA_GRASS_INDEX";
            case Type.DATA_GRASS_CATEGORY_LC:
                return "DATA_GRASS_CATEGORY_LC";
            case Type.DATA_TREE_INDEX:
                return "DATA_TREE_INDEX";
            case Type.DATA_TREE_CATEGORY_LC:
                return "DATA_TREE_CATEGORY_LC";
            case Type.DATA_MOLD_INDEX:
                return "DATA_MOLD_INDEX";
            case Type.DATA_MOLD_CATEGORY_LC:
                return "DATA_MOLD_CATEGORY_LC";
            case Type.DATA_RAGWEED_INDEX:
                return "DATA_RAGWEED_INDEX";
            case Type.DATA_RAGWEED_CATEGORY_LC:
                return "DATA_RAGWEED_CATEGORY_LC";
            case Type.DATA_THUNDERSTORM_PROBABILITY:
                return "DATA_THUNDERSTORM_PROBABILITY";
            case Type.DATA_HOURS_OF_PRECIPITATION:
                return "DATA_HOURS_OF_PRECIPITATION";
            case Type.DATA_HOURS_OF_RAIN:
                return "DATA_HOURS_OF_RAIN";
            case Type.DATA_HOURS_OF_SNOW:
                return "DATA_HOURS_OF_SNOW";
            case Type.DATA_HOURS_OF_ICE:
                return "DATA_HOURS_OF_ICE";
            case Type.DATA_AIR_PRESSURE_MB:
                return "DATA_AIR_PRESSURE_MB";
            case Type.DATA_AIR_PRESSURE_TENDENCY_TEXT_LC:
                return "DATA_AIR_PRESSURE_TENDENCY_TEXT_LC";
        }
        return "unknown:" + type;
    }

    /**
     * Codes run 10 to 40 and 51 to 73; the constructor and getName switch on these values, so a
     * new code needs a case in each switch to get a rank, a group other than 7 and a name.
     */
    static class Type {
        public static final int DATA_FEELS_LIKE_TEMP_C = 10;
        public static final int DATA_WET_BULB_TEMP_C = 11;
        public static final int DATA_DEW_POINT_C = 12;
        public static final int DATA_WIND_SPEED_KMH = 13;
        public static final int DATA_WIND_DIRECTION_DEGREE = 14;
        public static final int DATA_WIND_DIRECTION_TEXT_LC = 15;
        public static final int DATA_WIND_DIRECTION_TEXT_EN = 16;
        public static final int DATA_WIND_GUST_SPEED_KMH = 17;
        public static final int DATA_WIND_GUST_DIRECTION_DEGREE = 18;
        public static final int DATA_WIND_GUST_DIRECTION_TEXT_LC = 19;
        public static final int DATA_WIND_GUST_DIRECTION_TEXT_EN = 20;
        public static final int DATA_RELATIVE_HUMIDITY = 21;
        public static final int DATA_VISIBILITY_KM = 22;
        public static final int DATA_CEILING_KM = 23;
        public static final int DATA_CLOUD_COVER = 24;
        public static final int DATA_TOTAL_LIQUID_MM = 25;
        public static final int DATA_RAIN_PROBABILITY = 26;
        public static final int DATA_RAIN_MM = 27;
        public static final int DATA_SNOW_PROBABILITY = 28;
        public static final int DATA_SNOW_MM = 29;
        public static final int DATA_ICE_PROBABILITY = 30;
        public static final int DATA_ICE_MM = 31;
        public static final int DATA_UV_INDEX = 32;
        public static final int DATA_UV_INDEX_TEXT_LC = 33;
        public static final int DATA_CHANCE_OF_FOG = 34;
        public static final int DATA_CHANCE_OF_WINDY = 35;
        public static final int DATA_CHANCE_OF_OVERCAST = 36;
        public static final int DATA_CHANCE_OF_SUNSHINE = 37;
        public static final int DATA_CHANCE_OF_HIGH_TEMP = 38;
        public static final int DATA_HEAT_INDEX_TEMP_C = 39;
        public static final int DATA_WIND_CHILL_TEMP_C = 40;

        public static final int DATA_MAX_FEELS_LIKE_TEMP_C = 51;
        public static final int DATA_MAX_FEELS_LIKE_SHADE_TEMP_C = 52;
        public static final int DATA_MIN_FEELS_LIKE_TEMP_C = 53;
        public static final int DATA_MIN_FEELS_LIKE_SHADE_TEMP_C = 54;

        public static final int DATA_HEATING_DEGREE_DAY_CD = 55;
        public static final int DATA_COOLING_DEGREE_DAY_CD = 56;

        public static final int DATA_AIR_QUALITY_INDEX = 57;
        public static final int DATA_AIR_QUALITY_CATEGORY_LC = 58;

        public static final int DATA_GRASS_INDEX = 59;
        public static final int DATA_GRASS_CATEGORY_LC = 60;

        public static final int DATA_TREE_INDEX = 61;
        public static final int DATA_TREE_CATEGORY_LC = 62;

        public static final int DATA_MOLD_INDEX = 63;
        public static final int DATA_MOLD_CATEGORY_LC = 64;

        public static final int DATA_RAGWEED_INDEX = 65;
        public static final int DATA_RAGWEED_CATEGORY_LC = 66;

        public static final int DATA_THUNDERSTORM_PROBABILITY = 67;

        public static final int DATA_HOURS_OF_PRECIPITATION = 68;
        public static final int DATA_HOURS_OF_RAIN = 69;
        public static final int DATA_HOURS_OF_SNOW = 70;
        public static final int DATA_HOURS_OF_ICE = 71;

        // 气压-----
        public static final int DATA_AIR_PRESSURE_MB = 72; // 单位：毫巴
        public static final int DATA_AIR_PRESSURE_TENDENCY_TEXT_LC = 73;
    }
}
