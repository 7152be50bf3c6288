/*
 * Groups the provider's numeric weather codes into nine weather types, with one int array per type
 * and no code listed under two types.
 */
package app.weather.airquality;

/**
 * WorldWeatherOnline weather codes by weather type, read by WeatherUtils.mapWeatherCodeToType.
 */
public final class WeatherCodeTable {
    public static final int[] SUNNY = {113};
    public static final int[] PARTLY_CLOUDY = {116, 119};
    public static final int[] OVERCAST = {122};
    public static final int[] FOGGY = {143, 248, 260};
    public static final int[] RAINY = {176, 185, 263, 266, 281, 284, 293, 296, 299, 302, 305, 308, 311, 314, 353, 356, 359};
    /**
     * Codes with thunder get their own arrays and are not also listed in RAINY or SNOWY.
     */
    public static final int[] THUNDERY_RAINY = {200, 386, 389};
    public static final int[] SNOWY = {179, 182, 227, 230, 317, 320, 323, 326, 329, 332, 335, 338, 362, 365, 368, 371};
    public static final int[] THUNDERY_SNOWY = {392, 395};
    public static final int[] HAILY = {350, 374, 377};
}
