/*
 * Turns the AccuWeather response beans into the cache entries the app stores: alerts, cities, life
 * indices, satellite frames, and daily and hourly forecasts. Each converter is static and stamps
 * its entries with the given city id and fetch time. Null elements inside a list are skipped, so
 * an input of only nulls gives an empty list. Icon numbers become weather types through
 * WeatherUtils.mapWeatherCodeToType and AccuCodeTable, and the type then picks the icon resource
 * and name. Optional readings go into WeatherParam lists built by WeatherParser.createParam, keyed
 * by numeric type, and epoch seconds become milliseconds.
 */
package app.weather.airquality;

import weather.util.WeatherUtils;

import android.text.TextUtils;
import android.util.Log;

import app.lifeindex.cache.CityInfo;
import app.lifeindex.cache.DailyWeather;
import app.lifeindex.cache.HourlyWeather;
import app.lifeindex.cache.LifeIndexCacheEntry;
import app.lifeindex.cache.WeatherAlert;
import app.lifeindex.cache.WeatherAlertSet;
import app.lifeindex.cache.WeatherParam;
import app.weather.data.DescriptionFormatter;

import fenvaro.lib.weather.weather_data_api.bean.accu_weather._Json10DayWeatherBean;
import fenvaro.lib.weather.weather_data_api.bean.accu_weather._JsonAlertBean;
import fenvaro.lib.weather.weather_data_api.bean.accu_weather._JsonCityBean;
import fenvaro.lib.weather.weather_data_api.bean.accu_weather._JsonCloudMapBean;
import fenvaro.lib.weather.weather_data_api.bean.accu_weather._JsonHourWeatherBean;
import fenvaro.lib.weather.weather_data_api.bean.accu_weather._JsonIndicesBean;

import weather.solar.weatherchannel.live.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Converts the AccuWeather beans into the cache models, filled the way WeatherParser fills them
 * from WorldWeatherOnline (see the field notes there: HourlyWeather.temperature holds the hour of
 * day, humidity the weather type, precipitation the temperature, ...). Values are metric. A null
 * bean gives null.
 */
public class BeanConverter {
    /**
     * Tag of the warnings logged when a date string can't be parsed.
     */
    public static final String LOG_TAG = "g";

    /**
     * AccuWeather icon numbers by weather type, for WeatherUtils.mapWeatherCodeToType.
     */
    public static final class AccuCodeTable {
        /**
         * Several numbers share one type; for example, 1 and 33 are both SUNNY, and whether it is
         * day goes to mapWeatherCodeToType as its own argument. No number sits in two arrays, and
         * 9, 10, 27 and 28 sit in none.
         */
        public static final int[] SUNNY = {1, 2, 5, 33, 34, 37};
        public static final int[] PARTLY_CLOUDY = {3, 4, 6, 35, 36, 38};
        public static final int[] OVERCAST = {7, 8};
        public static final int[] FOGGY = {11};
        public static final int[] RAINY = {12, 13, 14, 18, 26, 39, 40};
        public static final int[] THUNDERY_RAINY = {15, 16, 17, 41, 42};
        public static final int[] SNOWY = {19, 20, 21, 22, 23, 29, 43, 44};
        public static final int[] HAILY = {24, 25};
        public static final int[] HOT = {30};
        public static final int[] COLD = {31};
        public static final int[] WINDY = {32};
    }

    /**
     * One alert per area an alert covers. The alert is current from the area's start to its end;
     * publishTime is when the file was fetched.
     */
    public static ArrayList<WeatherAlert> convert(ArrayList<_JsonAlertBean> beans, int cityId, long fetchTime) {
        // A null list gives null and an empty one gives an empty list, so callers can tell missing
        // data from no alerts.
        if (beans == null) {
            return null;
        }
        ArrayList<WeatherAlert> alerts = new ArrayList<>();
        for (_JsonAlertBean bean : beans) {
            // An alert without areas yields no entry at all.
            if (bean == null || bean.Area == null) {
                continue;
            }
            for (_JsonAlertBean.OArea area : bean.Area) {
                if (area == null) {
                    continue;
                }
                // One entry per area: an alert over three areas gives three entries that share id,
                // title, priority, source and colour but have their own text, times and area name.
                WeatherAlert alert = new WeatherAlert();
                alert.id = String.valueOf(bean.AlertID);
                alert.cityKey = String.valueOf(cityId);
                alert.sortOrder = bean.Priority;
                // index counts entries across all alerts (0, 1, 2, ...), so it stays unique where
                // id repeats.
                alert.index = alerts.size();
                // The title falls back in order: Type when Description is missing, otherwise
                // Localized unless it is null or empty, then English.
                alert.title = bean.Description == null ? bean.Type
                        : TextUtils.isEmpty(bean.Description.Localized) ? bean.Description.English : bean.Description.Localized;
                alert.summary = area.Summary;
                alert.text = area.Text;
                // The area name fills both subText and area.
                alert.subText = area.Name;
                alert.area = area.Name;
                alert.source = bean.Source;
                if (bean.Color != null) {
                    // Packs the channels into an opaque ARGB int, each masked to its low byte: Red
                    // 255, Green 128 and Blue 0 give 0xFFFF8000. Without Color the field keeps its
                    // default.
                    alert.color = 0xFF000000 | (bean.Color.Red & 0xFF) << 16 | (bean.Color.Green & 0xFF) << 8 | (bean.Color.Blue & 0xFF);
                }
                alert.publishTime = fetchTime;
                // Epoch seconds times 1000 give milliseconds; the alert expires when its area's
                // period ends, so expireTime equals endTime.
                alert.startTime = area.EpochStartTime * 1000;
                alert.endTime = area.EpochEndTime * 1000;
                alert.expireTime = area.EpochEndTime * 1000;
                alerts.add(alert);
            }
        }
        return alerts;
    }

    /**
     * The AccuWeather key goes into postalCode and timeZoneId, the GMT offset into altitude, as
     * the top-city list fills them.
     */
    public static CityInfo convertCity(_JsonCityBean bean) {
        if (bean == null) {
            return null;
        }
        CityInfo cityInfo = new CityInfo();
        // The key is written to both fields at once, by chained assignment.
        cityInfo.postalCode = cityInfo.timeZoneId = bean.Key;
        // A localized name wins unless it is null or empty, and then the English name is used; the
        // same rule holds for country, region and administrative area below.
        cityInfo.nameEn = TextUtils.isEmpty(bean.LocalizedName) ? bean.EnglishName : bean.LocalizedName;
        // Parts missing from the bean leave the matching fields at their defaults.
        if (bean.GeoPosition != null) {
            cityInfo.latitude = bean.GeoPosition.Latitude;
            cityInfo.longitude = bean.GeoPosition.Longitude;
        }
        if (bean.TimeZone != null) {
            cityInfo.altitude = bean.TimeZone.GmtOffset;
        }
        if (bean.Country != null) {
            cityInfo.region = TextUtils.isEmpty(bean.Country.LocalizedName) ? bean.Country.EnglishName
                    : bean.Country.LocalizedName;
            cityInfo.countryCode = bean.Country.ID;
        }
        if (bean.Region != null) {
            cityInfo.state = TextUtils.isEmpty(bean.Region.LocalizedName) ? bean.Region.EnglishName
                    : bean.Region.LocalizedName;
        }
        if (bean.AdministrativeArea != null) {
            cityInfo.localName = TextUtils.isEmpty(bean.AdministrativeArea.LocalizedName) ? bean.AdministrativeArea.EnglishName
                    : bean.AdministrativeArea.LocalizedName;
        }
        return cityInfo;
    }

    /**
     * Null beans are left out.
     */
    public static ArrayList<CityInfo> toCityInfoList(ArrayList<_JsonCityBean> beans) {
        if (beans == null) {
            return null;
        }
        ArrayList<CityInfo> list = new ArrayList<>();
        for (_JsonCityBean bean : beans) {
            if (bean != null) {
                // convertCity returns null only for a null bean, so the result holds no nulls.
                list.add(convertCity(bean));
            }
        }
        return list;
    }

    /**
     * sourceId holds the fetch time, which the loader's freshness check reads; level holds the
     * icon shown for the index.
     */
    public static ArrayList<LifeIndexCacheEntry> convertLifeIndex(ArrayList<_JsonIndicesBean> beans, int cityId, long fetchTime) {
        if (beans == null) {
            return null;
        }
        ArrayList<LifeIndexCacheEntry> list = new ArrayList<>();
        for (_JsonIndicesBean bean : beans) {
            if (bean == null) {
                continue;
            }
            // EpochDateTime becomes milliseconds, Name fills two arguments, and every entry gets
            // the same timeline icon.
            list.add(new LifeIndexCacheEntry(cityId, fetchTime, bean.EpochDateTime * 1000, bean.Name,
                    bean.Name, bean.ID, bean.Category, bean.Text, bean.Ascending, bean.Value,
                    R.drawable.ic_ac_main_timeline_icon_life_index));
        }
        return list;
    }

    /**
     * The frames in the set; it holds from the fetch time to the last frame's time.
     */
    public static WeatherAlertSet convertCloudMap(_JsonCloudMapBean bean, int cityId, long fetchTime) {
        // Without satellite images the result is null rather than an empty set.
        if (bean == null || bean.Satellite == null || bean.Satellite.Images == null) {
            return null;
        }
        ArrayList<WeatherAlertSet.WeatherAlert> frames = new ArrayList<>();
        long endTime = 0;
        for (_JsonCloudMapBean.OImages image : bean.Satellite.Images) {
            // A frame needs only a Url; one whose Date can't be parsed is still kept, with time 0.
            if (image == null || image.Url == null) {
                continue;
            }
            long time = parseTime(image.Date);
            // endTime tracks the latest frame time, so frames at 10:00, 10:30 and 10:15 give the
            // 10:30 time; it stays 0 when no frame has a readable date.
            endTime = Math.max(endTime, time);
            frames.add(new WeatherAlertSet.WeatherAlert(image.Date, bean.Link, time, image.Url));
        }
        return new WeatherAlertSet(cityId, fetchTime, frames, fetchTime, null, endTime, null);
    }

    /**
     * Days lacking Date, Day or Night, or whose Date can't be read, are skipped, so the list may
     * be shorter than DailyForecasts; an empty DailyForecasts gives an empty list.
     */
    public static ArrayList<DailyWeather> convertDaily(_Json10DayWeatherBean bean, int cityId, long fetchTime) {
        if (bean == null || bean.DailyForecasts == null) {
            return null;
        }
        ArrayList<DailyWeather> list = new ArrayList<>();
        for (_Json10DayWeatherBean.ODailyForecastsItem d : bean.DailyForecasts) {
            if (d == null || d.Date == null || d.Day == null || d.Night == null) {
                continue;
            }
            long date;
            try {
                // The local midnight of the forecast's day, in the offset the date carries.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddXXX", Locale.US);
                // Keeps the first ten characters and everything from index 19: a Date of the form
                // yyyy-MM-ddTHH:mm:ss+08:00 becomes yyyy-MM-dd+08:00, which is midnight at UTC+8,
                // or 16:00 UTC of the day before. A Date under 19 characters throws in substring,
                // and the catch skips that day.
                date = Objects.requireNonNull(sdf.parse(d.Date.substring(0, 10) + d.Date.substring(19))).getTime();
            } catch (Throwable e) {
                Log.w(LOG_TAG, "convertDaily.Date: ", e);
                continue;
            }
            // The day icon is mapped as day and the night icon as night.
            int dayType = WeatherUtils.mapWeatherCodeToType(d.Day.Icon, true, AccuCodeTable.class);
            int nightType = WeatherUtils.mapWeatherCodeToType(d.Night.Icon, false, AccuCodeTable.class);

            // Each half gets its own list; the whole-day readings from createHalfDayParams are
            // copied into both.
            ArrayList<WeatherParam> dayParams = createHalfDayParams(d, d.Day);
            ArrayList<WeatherParam> nightParams = createHalfDayParams(d, d.Night);
            // As for WorldWeatherOnline, the UV index goes to the day side only.
            if (d.AirAndPollen != null) {
                for (_Json10DayWeatherBean.OAirAndPollenItem item : d.AirAndPollen) {
                    if (item != null && "UVIndex".equals(item.Name)) {
                        // Types 32 and 33 are the same ones the hourly list uses for UVIndex and
                        // UVIndexText.
                        dayParams.add(createParam(32, String.valueOf(item.Value)));
                        dayParams.add(createParam(33, item.Category));
                    }
                }
            }

            // The first ten characters of Date key the day. Sun and moon times become
            // milliseconds, or 0 when Sun or Moon is missing, and a missing Temperature gives 0
            // for both the minimum and the maximum.
            list.add(new DailyWeather(
                    cityId, d.Date.substring(0, 10), date, "AccuWeather", fetchTime,
                    d.Sun == null ? 0 : d.Sun.EpochRise * 1000, d.Sun == null ? 0 : d.Sun.EpochSet * 1000, d.HoursOfSun,
                    d.Moon == null ? 0 : d.Moon.EpochRise * 1000, d.Moon == null ? 0 : d.Moon.EpochSet * 1000, -1,
                    metric(d.Temperature == null ? null : d.Temperature.Minimum),
                    metric(d.Temperature == null ? null : d.Temperature.Maximum), dayType, 0,
                    WeatherUtils.getWeatherIconRes(dayType), WeatherUtils.getWeatherIconName(dayType), nightType, 0,
                    WeatherUtils.getWeatherIconRes(nightType), WeatherUtils.getWeatherIconName(nightType),
                    DescriptionFormatter.format(d.Day.IconPhrase), null, DescriptionFormatter.format(d.Night.IconPhrase), null,
                    d.Day.PrecipitationProbability, d.Night.PrecipitationProbability, null, dayParams, nightParams));
        }
        return list;
    }

    /**
     * The given zone, not the device's, sets both the hour label and the hour of day.
     */
    public static ArrayList<HourlyWeather> convertHourly(ArrayList<_JsonHourWeatherBean> beans, int cityId, long fetchTime,
                                                         TimeZone timeZone) {
        if (beans == null) {
            return null;
        }
        // hh and a give a 12-hour clock with AM/PM: the time part of 13:00 local reads 01:00 PM.
        SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
        hourFormat.setTimeZone(timeZone);
        // One Calendar serves all beans; setTimeInMillis resets it for each one.
        Calendar calendar = Calendar.getInstance(timeZone);
        ArrayList<HourlyWeather> list = new ArrayList<>();
        for (_JsonHourWeatherBean h : beans) {
            if (h == null) {
                continue;
            }
            long time = h.EpochDateTime * 1000;
            calendar.setTimeInMillis(time);
            // Hour of day, 0 to 23, in the given zone: 05:00 UTC in a UTC+8 zone gives 13.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // IsDaylight decides whether the icon is mapped as day or night.
            int type = WeatherUtils.mapWeatherCodeToType(h.WeatherIcon, h.IsDaylight, AccuCodeTable.class);

            ArrayList<WeatherParam> items = new ArrayList<>();
            addParam(items, 10, h.RealFeelTemperature);
            addParam(items, 11, h.WetBulbTemperature);
            addParam(items, 12, h.DewPoint);
            if (h.Wind != null) {
                addParam(items, 13, h.Wind.Speed);
                // Direction takes types 14, 15 and 16: degrees, then the localized and the English
                // text.
                addWindDirection(items, 14, h.Wind.Direction);
            }
            if (h.WindGust != null) {
                addParam(items, 17, h.WindGust.Speed);
            }
            // Humidity, cloud cover and the probabilities are added for every hour, while readings
            // passed to addParam appear only when present.
            items.add(createParam(21, String.valueOf(h.RelativeHumidity)));
            addParam(items, 22, h.Visibility);
            if (h.Ceiling != null) {
                // metres to kilometres
                items.add(createParam(23, String.valueOf(h.Ceiling.Value / 1000)));
            }
            items.add(createParam(24, String.valueOf(h.CloudCover)));
            addParam(items, 25, h.TotalLiquid);
            items.add(createParam(26, String.valueOf(h.RainProbability)));
            addParam(items, 27, h.Rain);
            items.add(createParam(28, String.valueOf(h.SnowProbability)));
            if (h.Snow != null) {
                // centimetres to millimetres
                items.add(createParam(29, String.valueOf(h.Snow.Value * 10)));
            }
            items.add(createParam(30, String.valueOf(h.IceProbability)));
            addParam(items, 31, h.Ice);
            items.add(createParam(32, String.valueOf(h.UVIndex)));
            if (h.UVIndexText != null) {
                items.add(createParam(33, h.UVIndexText));
            }

            // The formatted local time labels the hour; temperature and real-feel default to 0
            // when missing.
            list.add(new HourlyWeather(cityId, hourFormat.format(new Date(time)), time, "AccuWeather",
                    fetchTime, hour, type, h.WeatherIcon, WeatherUtils.getWeatherIconRes(type), WeatherUtils.getWeatherIconName(type),
                    DescriptionFormatter.format(h.IconPhrase), h.IsDaylight,
                    h.Temperature == null ? 0 : h.Temperature.Value,
                    h.RealFeelTemperature == null ? 0 : h.RealFeelTemperature.Value,
                    h.PrecipitationProbability, items));
        }
        return list;
    }

    /**
     * The parameters of one half of a day, with the whole day's feels-like, degree-day and
     * air and pollen values on each half.
     */
    private static ArrayList<WeatherParam> createHalfDayParams(_Json10DayWeatherBean.ODailyForecastsItem d,
                                                              _Json10DayWeatherBean.ODay half) {
        ArrayList<WeatherParam> params = new ArrayList<>();
        // Wind uses 13 for speed and 14 to 16 for direction, gusts use 17 and 18 to 20, so the two
        // ranges never overlap.
        if (half.Wind != null) {
            addParam(params, 13, half.Wind.Speed);
            addDailyWindDirection(params, 14, half.Wind.Direction);
        }
        if (half.WindGust != null) {
            addParam(params, 17, half.WindGust.Speed);
            addDailyWindDirection(params, 18, half.WindGust.Direction);
        }
        params.add(createParam(24, String.valueOf(half.CloudCover)));
        addParam(params, 25, half.TotalLiquid);
        params.add(createParam(26, String.valueOf(half.RainProbability)));
        addParam(params, 27, half.Rain);
        params.add(createParam(28, String.valueOf(half.SnowProbability)));
        if (half.Snow != null) {
            // centimetres to millimetres
            params.add(createParam(29, String.valueOf(half.Snow.Value * 10)));
        }
        params.add(createParam(30, String.valueOf(half.IceProbability)));
        addParam(params, 31, half.Ice);
        // Type 67 holds the thunderstorm probability, and 68 to 71 hold the hours of
        // precipitation, rain, snow and ice.
        params.add(createParam(67, String.valueOf(half.ThunderstormProbability)));
        params.add(createParam(68, String.valueOf(half.HoursOfPrecipitation)));
        params.add(createParam(69, String.valueOf(half.HoursOfRain)));
        params.add(createParam(70, String.valueOf(half.HoursOfSnow)));
        params.add(createParam(71, String.valueOf(half.HoursOfIce)));
        // Whole-day values, identical on both halves.
        if (d.RealFeelTemperature != null) {
            addParam(params, 51, d.RealFeelTemperature.Maximum);
            addParam(params, 53, d.RealFeelTemperature.Minimum);
        }
        if (d.RealFeelTemperatureShade != null) {
            addParam(params, 52, d.RealFeelTemperatureShade.Maximum);
            addParam(params, 54, d.RealFeelTemperatureShade.Minimum);
        }
        if (d.DegreeDaySummary != null) {
            addParam(params, 55, d.DegreeDaySummary.Heating);
            addParam(params, 56, d.DegreeDaySummary.Cooling);
        }
        if (d.AirAndPollen != null) {
            for (_Json10DayWeatherBean.OAirAndPollenItem item : d.AirAndPollen) {
                if (item == null || item.Name == null) {
                    continue;
                }
                int type;
                // Each known item adds its value at type and its Category at type+1: AirQuality 57
                // and 58, Grass 59 and 60, and so on up to Ragweed 65 and 66. UVIndex and any
                // other name fall to default.
                switch (item.Name) {
                    case "AirQuality":
                        type = 57;
                        break;
                    case "Grass":
                        type = 59;
                        break;
                    case "Tree":
                        type = 61;
                        break;
                    case "Mold":
                        type = 63;
                        break;
                    case "Ragweed":
                        type = 65;
                        break;
                    default:
                        // Inside the switch, continue moves the for loop on to the next item, so
                        // the two adds below are skipped.
                        continue;
                }
                params.add(createParam(type, String.valueOf(item.Value)));
                params.add(createParam(type + 1, item.Category));
            }
        }
        return params;
    }

    /**
     * Every parameter goes through WeatherParser.createParam, so a type number means the same here
     * as in the WorldWeatherOnline path.
     */
    private static WeatherParam createParam(int type, String value) {
        return WeatherParser.createParam(type, value);
    }

    /**
     * Hourly and daily beans have separate OMetric classes, hence two overloads; a null metric
     * adds nothing.
     */
    private static void addParam(ArrayList<WeatherParam> list, int type, _JsonHourWeatherBean.OMetric metric) {
        if (metric != null) {
            list.add(createParam(type, String.valueOf(metric.Value)));
        }
    }

    private static void addParam(ArrayList<WeatherParam> list, int type, _Json10DayWeatherBean.OMetric metric) {
        if (metric != null) {
            list.add(createParam(type, String.valueOf(metric.Value)));
        }
    }

    /**
     * Degrees, then the localized and the English text (types +1 and +2).
     */
    private static void addWindDirection(ArrayList<WeatherParam> list, int type, _JsonHourWeatherBean.ODirection direction) {
        if (direction != null) {
            list.add(createParam(type, String.valueOf(direction.Degrees)));
            list.add(createParam(type + 1, direction.Localized));
            list.add(createParam(type + 2, direction.English));
        }
    }

    /**
     * The daily twin of addWindDirection, for the daily bean's direction class, filling type,
     * type+1 and type+2 the same way.
     */
    private static void addDailyWindDirection(ArrayList<WeatherParam> list, int type, _Json10DayWeatherBean.ODirection direction) {
        if (direction != null) {
            list.add(createParam(type, String.valueOf(direction.Degrees)));
            list.add(createParam(type + 1, direction.Localized));
            list.add(createParam(type + 2, direction.English));
        }
    }

    /**
     * A missing value gives 0.
     */
    private static double metric(_Json10DayWeatherBean.OMetric metric) {
        return metric == null ? 0 : metric.Value;
    }

    /**
     * An ISO 8601 time with offset ("2024-05-01T07:00:00+08:00"); 0 when it can't be read.
     */
    private static long parseTime(String text) {
        // A fresh SimpleDateFormat on each call, since instances are not thread-safe; null text or
        // a parse failure ends in the catch and returns 0.
        try {
            return Objects.requireNonNull(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(text)).getTime();
        } catch (Throwable e) {
            Log.w(LOG_TAG, "parseTime: ", e);
            return 0;
        }
    }
}
