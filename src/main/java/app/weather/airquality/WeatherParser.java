/*
 * Turns a weather-update result into hourly and daily forecast records for one location.
 * parseWeatherUpdate walks the result's days and hands each one to parseDailyData. parseDailyData
 * parses the day's date as midnight in the given time zone, reads sun and moon times, converts the
 * Fahrenheit temperatures and builds one hourly record per hourly entry. It then picks one daytime
 * hour and one nighttime hour by precipitation chance and builds the daily record from them. Most
 * field parse failures are logged and replaced by defaults instead of being thrown, so one bad
 * field costs only that value. A day is dropped only when its date can't be parsed or it yields no
 * usable hour.
 */
package app.weather.airquality;

import weather.util.WeatherUtils;

import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Pair;

import app.lifeindex.cache.WeatherParam;
import app.lifeindex.cache.HourlyWeather;
import app.lifeindex.cache.DailyWeather;

import app.weather.data.DescriptionFormatter;

import fenvaro.lib.weather.weather_data_api.bean.world_weather_online._ApiResult_WeatherUpdate;
import fenvaro.lib.weather.weather_data_api.bean.world_weather_online._Astronomy;
import fenvaro.lib.weather.weather_data_api.bean.world_weather_online._Hourly;
import fenvaro.lib.weather.weather_data_api.bean.world_weather_online._Weather;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Stateless helpers; every method is static and each call builds its own date formatters, so calls
 * share no mutable state.
 */
public class WeatherParser {
    /**
     * Tag for every warning logged when a field fails to parse.
     */
    public static final String LOG_TAG = "f";

    /**
     * Pairs a numeric parameter id with the icon and label resources WeatherUtils looks up for
     * that id, and keeps the raw string value unchanged.
     */
    public static WeatherParam createParam(int dataInt, String dataStr) {
        return new WeatherParam(dataInt, WeatherUtils.getDataIconRes(dataInt), WeatherUtils.getDataIconLabelRes(dataInt), dataStr);
    }

    /**
     * Returns the hourly records of all days flattened in day order, plus one daily record per day
     * that parsed. If the result, its data or its day list is null, both halves of the pair are
     * null rather than empty lists. Callers must check for that. The hourly list can hold null
     * slots, because parseDailyData leaves one for each hourly entry whose time is missing or
     * unparseable.
     */
    public static Pair<ArrayList<HourlyWeather>, ArrayList<DailyWeather>> parseWeatherUpdate(_ApiResult_WeatherUpdate weather_data, int locid,
                                                                               long fetchTime, TimeZone timeZone) {
        if (weather_data != null && weather_data.data != null && weather_data.data.weather != null) {
            ArrayList<HourlyWeather> hourlies = new ArrayList<>();
            ArrayList<DailyWeather> dailies = new ArrayList<>();

            for (_Weather aily : weather_data.data.weather) {
                Pair<DailyWeather, ArrayList<HourlyWeather>> data = parseDailyData(aily, locid, fetchTime, timeZone);
                // A day whose date or hours can't be parsed comes back as null and is skipped, so
                // dailies can be shorter than the input day list.
                if (data != null && data.first != null && data.second != null) {
                    dailies.add(data.first);
                    hourlies.addAll(data.second);
                }
            }

            return new Pair<>(hourlies, dailies);
        } else {
            return new Pair<>(null, null);
        }
    }

    /**
     * Builds one day's summary and its hourly records. Every timestamp is an offset from the day's
     * midnight, which is why a bad date aborts the whole day. The timestamp argument is the fetch
     * time, and it is stamped unchanged on the daily and every hourly record.
     */
    private static Pair<DailyWeather, ArrayList<HourlyWeather>> parseDailyData(_Weather daily, int locid, long timestamp, TimeZone timeZone) {
        if (daily != null && daily.date != null) {
            // Setting the zone makes "2024-03-01" parse as midnight at the location rather than in
            // the device's zone.
            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            sdfDate.setTimeZone(timeZone);
            // Sun and moon times come as "hh:mm a" and are prefixed with the date. For example
            // "06:45 AM" on that day becomes midnight plus 6h45m in the location's zone.
            SimpleDateFormat sdfHour = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
            sdfHour.setTimeZone(timeZone);
            long date;
            long sunrise = 0L;
            long sunset = 0L;
            double sunHours = 0.0D;
            long moonrise = 0L;
            long moonset = 0L;

            // If this parse fails there is no base time for sunrise, sunset or the hours, so the
            // day is abandoned with null.
            try {
                date = Objects.requireNonNull(sdfDate.parse(daily.date)).getTime();
            } catch (Throwable e) {
                Log.w(LOG_TAG, "parseDailyData.aily.date: ", e);
                return null;
            }

            // Only the first astronomy entry is read. With no astronomy at all, sun and moon times
            // stay 0 and sunHours stays 0.0, even when sunHour itself is present, because its
            // parse sits inside this block.
            if (daily.astronomy != null && !daily.astronomy.isEmpty() && daily.astronomy.get(0) != null) {
                _Astronomy astronomy = daily.astronomy.get(0);

                // Each time is parsed in its own try, so a missing sunset still keeps a valid
                // sunrise. A failure leaves that value at 0.
                try {
                    sunrise = Objects.requireNonNull(sdfHour.parse(daily.date + " " + astronomy.sunrise)).getTime();
                } catch (Throwable e) {
                    Log.w(LOG_TAG, "parseDailyData.astronomy.sunrise: ", e);
                }

                try {
                    sunset = Objects.requireNonNull(sdfHour.parse(daily.date + " " + astronomy.sunset)).getTime();
                } catch (Throwable e) {
                    Log.w(LOG_TAG, "parseDailyData.astronomy.sunset: ", e);
                }

                try {
                    sunHours = Double.parseDouble(daily.sunHour);
                } catch (Throwable e) {
                    Log.w(LOG_TAG, "parseDailyData.daily.sunHour: ", e);
                }

                try {
                    moonrise = Objects.requireNonNull(sdfHour.parse(daily.date + " " + astronomy.moonrise)).getTime();
                } catch (Throwable e) {
                    Log.w(LOG_TAG, "parseDailyData.astronomy.moonrise: ", e);
                }

                try {
                    moonset = Objects.requireNonNull(sdfHour.parse(daily.date + " " + astronomy.moonset)).getTime();
                } catch (Throwable e) {
                    Log.w(LOG_TAG, "parseDailyData.astronomy.moonset: ", e);
                }
            }

            // Temperatures are stored in Celsius. A missing or non-numeric value leaves 0.0, which
            // can't be told apart from a real 0 °C.
            double highT = 0.0D;
            double lowT = 0.0D;

            try {
                highT = fahrenheitToCelsius(daily.maxtempF);
            } catch (Throwable e) {
                Log.w(LOG_TAG, "parseDailyData.daily.maxtempF: ", e);
            }

            try {
                lowT = fahrenheitToCelsius(daily.mintempF);
            } catch (Throwable e) {
                Log.w(LOG_TAG, "parseDailyData.daily.mintempF: ", e);
            }

            ArrayList<HourlyWeather> dayWeathers = new ArrayList<>();

            // A null hourly entry adds nothing to the list. An entry with a null time adds a null
            // slot, because dayWeather stays null and is still appended.
            if (daily.hourly != null) {
                for (int i = 0; i < daily.hourly.size(); ++i) {
                    _Hourly hourly = daily.hourly.get(i);
                    if (hourly != null) {
                        HourlyWeather dayWeather = null;
                        if (hourly.time != null) {
                            new SimpleDateFormat("yyyy-MM-dd", Locale.US).setTimeZone(timeZone);
                            // A new formatter per hour; SimpleDateFormat keeps internal state, so
                            // it is not shared.
                            SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
                            hourFormat.setTimeZone(timeZone);
                            long time;

                            // Example: "900" gives 900 × 36,000 ms = 32,400,000 ms, which is 09:00
                            // after the day's midnight. A non-numeric time adds a null slot and
                            // moves to the next entry.
                            try {
                                // hourly.time counts hundredths of an hour since the start of the day
                                time = date + Long.parseLong(hourly.time) * 60L * 60L * 10L;
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.time: ", e);
                                dayWeathers.add(null);
                                continue;
                            }

                            // The calendar uses the location's zone, so hour is the local hour of
                            // day. The "900" example gives 9.
                            Calendar calendar = Calendar.getInstance(timeZone);
                            calendar.setTimeInMillis(time);
                            int hour = calendar.get(Calendar.HOUR_OF_DAY);
                            // Label in the same "yyyy-MM-dd hh:mm a" pattern, for example
                            // "2024-03-01 09:00 AM".
                            String tm = hourFormat.format(new Date(time));
                            double temperature = 0.0D;

                            try {
                                // The air temperature is converted from Fahrenheit, while the
                                // feels-like value below is read directly as Celsius.
                                temperature = fahrenheitToCelsius(hourly.tempF);
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.tempF: ", e);
                            }

                            double apparentTemperature = 0.0D;

                            try {
                                apparentTemperature = Double.parseDouble(hourly.FeelsLikeC);
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.FeelsLikeC: ", e);
                            }

                            // The day/night rule depends on which sun times parsed, since a failed
                            // parse leaves 0, which falls before any present-day midnight. With
                            // both times, an hour counts as day if it lies inside [sunrise,
                            // sunset]. For example, with sunrise 06:45 and sunset 19:30, 09:00 is
                            // day and 21:00 is night. With only sunrise, every hour from sunrise
                            // on counts as day. With neither time, the whole day counts as day if
                            // any sun hours were reported.
                            boolean isDay = false;
                            if (sunset > date) {
                                if (time >= sunrise && time <= sunset) {
                                    isDay = true;
                                }
                            } else if (sunrise > date) {
                                if (time >= sunrise) {
                                    isDay = true;
                                }
                            } else if (sunHours > 0.0D) {
                                isDay = true;
                            }

                            // An unparseable code stays 0 and is still mapped, together with
                            // isDay, to a weather type. That type then drives the icon and the
                            // name.
                            int weatherCode = 0;
                            try {
                                weatherCode = Integer.parseInt(hourly.weatherCode);
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.weatherCode: ", e);
                            }

                            int weatherType = WeatherUtils.mapWeatherCodeToType(weatherCode, isDay, WeatherCodeTable.class);
                            int weatherIcon = WeatherUtils.getWeatherIconRes(weatherType);
                            String weatherName = WeatherUtils.getWeatherIconName(weatherType);
                            String weatherText = null;
                            // The first English description is the fallback. A non-empty localized
                            // description replaces it, and whichever remains goes through
                            // DescriptionFormatter.
                            try {
                                weatherText = hourly.weatherDesc.get(0).value;
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.weatherDesc: ", e);
                            }
                            String weatherDesc = hourly.getWeatherDescLocalized();
                            if (!TextUtils.isEmpty(weatherDesc)) {
                                weatherText = weatherDesc;
                            }
                            weatherText = DescriptionFormatter.format(weatherText);
                            // Each parameter is added in its own try, so a throw while building
                            // one entry drops only that entry. The list order follows the order of
                            // these calls.
                            ArrayList<WeatherParam> items = new ArrayList<>();
                            try {
                                items.add(createParam(13, hourly.windspeedKmph));
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.windspeedKmph: ", e);
                            }

                            try {
                                items.add(createParam(14, hourly.winddirDegree));
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.winddirDegree: ", e);
                            }

                            try {
                                items.add(createParam(16, hourly.winddir16Point));
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.winddir16Point: ", e);
                            }

                            try {
                                items.add(createParam(25, hourly.precipMM));
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.precipMM: ", e);
                            }

                            try {
                                items.add(createParam(21, hourly.humidity));
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.humidity: ", e);
                            }

                            try {
                                items.add(createParam(22, hourly.visibility));
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.visibility: ", e);
                            }

                            try {
                                items.add(createParam(72, hourly.pressure));
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.pressure: ", e);
                            }

                            try {
                                items.add(createParam(24, hourly.cloudcover));
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.cloudcover: ", e);
                            }

                            try {
                                items.add(createParam(39, hourly.HeatIndexC));
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.HeatIndexC: ", e);
                            }

                            try {
                                items.add(createParam(12, hourly.DewPointC));
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.DewPointC: ", e);
                            }

                            try {
                                items.add(createParam(40, hourly.WindChillC));
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.WindChillC: ", e);
                            }

                            try {
                                items.add(createParam(17, hourly.WindGustKmph));
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.WindGustKmph: ", e);
                            }

                            try {
                                items.add(createParam(10, hourly.FeelsLikeC));
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.FeelsLikeC: ", e);
                            }

                            try {
                                items.add(createParam(26, hourly.chanceofrain));
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.chanceofrain: ", e);
                            }

                            try {
                                items.add(createParam(35, hourly.chanceofwindy));
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.chanceofwindy: ", e);
                            }

                            try {
                                items.add(createParam(36, hourly.chanceofovercast));
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.chanceofovercast: ", e);
                            }

                            try {
                                items.add(createParam(37, hourly.chanceofsunshine));
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.chanceofsunshine: ", e);
                            }

                            try {
                                items.add(createParam(30, hourly.chanceoffrost));
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.chanceoffrost: ", e);
                            }

                            try {
                                items.add(createParam(38, hourly.chanceofhightemp));
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.chanceofhightemp: ", e);
                            }

                            try {
                                items.add(createParam(34, hourly.chanceoffog));
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.chanceoffog: ", e);
                            }

                            try {
                                items.add(createParam(28, hourly.chanceofsnow));
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.chanceofsnow: ", e);
                            }

                            try {
                                items.add(createParam(67, hourly.chanceofthunder));
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.chanceofthunder: ", e);
                            }

                            // The reported probability is the largest of the rain, snow, frost and
                            // thunder chances; for example 20, 10, 0 and 60 give 60. A missing or
                            // non-numeric chance leaves it at 0.0.
                            double precipitationProbability = 0.0D;
                            try {
                                double rain = Double.parseDouble(hourly.chanceofrain);
                                double snow = Double.parseDouble(hourly.chanceofsnow);
                                double[] temps = new double[2];
                                temps[0] = Double.parseDouble(hourly.chanceoffrost);
                                temps[1] = Double.parseDouble(hourly.chanceofthunder);
                                precipitationProbability = Math.max(rain, snow);
                                for (double temp : temps) {
                                    precipitationProbability = Math.max(precipitationProbability, temp);
                                }
                            } catch (Throwable e) {
                                Log.w(LOG_TAG, "parseHourlyData.hourly.chanceof: ", e);
                            }
                            // Built only when the time parsed. The source is fixed to
                            // "WorldWeatherOnline", and the fetch timestamp is passed through.
                            dayWeather = new HourlyWeather(locid, tm, time, "WorldWeatherOnline",
                                    timestamp, hour, weatherType, weatherCode, weatherIcon,
                                    weatherName, weatherText, isDay, temperature, apparentTemperature,
                                    precipitationProbability, items);
                        }
                        dayWeathers.add(dayWeather);
                    }
                }
            }

            // Hours come in list order, so this pass splits them into the daytime run and the
            // night hours that follow the last daytime hour. Example: night 00:00, night 03:00,
            // day 09:00, day 12:00, night 18:00, night 21:00 gives daytime [09, 12] and nighttime
            // [18, 21]. The early-morning night hours are cleared when 09:00 arrives.
            ArrayList<HourlyWeather> daytimeForecasts = new ArrayList<>();
            ArrayList<HourlyWeather> nighttimeForecasts = new ArrayList<>();

            // night hours only count after the last daytime hour
            for (HourlyWeather d : dayWeathers) {
                if (d == null) {
                    continue;
                }
                if (d.isDay) {
                    nighttimeForecasts.clear();
                    daytimeForecasts.add(d);
                } else {
                    nighttimeForecasts.add(d);
                }
            }

            // Fallbacks: if no hour is day, the daytime list borrows the night hours; if the day
            // runs to the last hour, the nighttime list borrows the daytime hours. So the daily
            // record still gets both halves.
            if (daytimeForecasts.isEmpty()) {
                daytimeForecasts.addAll(nighttimeForecasts);
            }
            if (nighttimeForecasts.isEmpty()) {
                nighttimeForecasts.addAll(daytimeForecasts);
            }

            // Both lists can be empty only when no hour produced a record. The day is then
            // dropped, like a day whose date failed to parse.
            if (daytimeForecasts.isEmpty() || nighttimeForecasts.isEmpty()) {
                return null;
            }
            // The representative hour has the highest precipitation chance. The strict comparison
            // keeps the earliest hour on ties; for example chances 20, 60, 60 pick the second
            // hour.
            HourlyWeather daytimeForecast = daytimeForecasts.get(0);
            for (HourlyWeather tempForecast : daytimeForecasts) {
                if (tempForecast.precipitationProbability > daytimeForecast.precipitationProbability) {
                    daytimeForecast = tempForecast;
                }
            }

            HourlyWeather nighttimeForecast = nighttimeForecasts.get(0);
            for (HourlyWeather nighttimeTempForecast : nighttimeForecasts) {
                if (nighttimeTempForecast.precipitationProbability > nighttimeForecast.precipitationProbability) {
                    nighttimeForecast = nighttimeTempForecast;
                }
            }

            // The weather type comes from the chosen hour, which was mapped with that hour's own
            // day/night flag.
            int dayWeatherType = daytimeForecast.weatherType;
            int nightWeatherType = nighttimeForecast.weatherType;
            int dayWeatherIcon = WeatherUtils.getWeatherIconRes(dayWeatherType);
            String dayWeatherName = WeatherUtils.getWeatherIconName(dayWeatherType);
            int nightWeatherIcon = WeatherUtils.getWeatherIconRes(nightWeatherType);
            String nightWeatherName = WeatherUtils.getWeatherIconName(nightWeatherType);
            String dayWeatherText = DescriptionFormatter.format(daytimeForecast.text);
            String nightWeatherText = DescriptionFormatter.format(nighttimeForecast.text);
            double dayPrepress = daytimeForecast.precipitationProbability;
            double nightPrepress = nighttimeForecast.precipitationProbability;
            // Copying into new lists keeps the UV entry added below out of the hourly record's
            // parameters.
            ArrayList<WeatherParam> dayParams = new ArrayList<>(daytimeForecast.getItemsCopy());
            ArrayList<WeatherParam> nightParams = new ArrayList<>(nighttimeForecast.getItemsCopy());

            createParam(32, daily.uvIndex);
            // The UV index is attached only to the daytime parameters, not to the night ones.
            dayParams.add(createParam(32, daily.uvIndex));

            // Low comes before high. The date is passed both as the raw string and as midnight in
            // milliseconds, together with the sun and moon times parsed above.
            DailyWeather dayWeather2 = new DailyWeather(
                    locid, daily.date, date, "WorldWeatherOnline", timestamp, sunrise, sunset, sunHours,
                    moonrise, moonset, -1, lowT, highT, dayWeatherType, 0,
                    dayWeatherIcon, dayWeatherName, nightWeatherType, 0, nightWeatherIcon,
                    nightWeatherName, dayWeatherText, null, nightWeatherText, null,
                    dayPrepress, nightPrepress, null, dayParams, nightParams);

            // The hourly list returned here keeps its null slots, which parseWeatherUpdate passes
            // on to its caller.
            return new Pair<>(dayWeather2, dayWeathers);
        } else {
            return null;
        }
    }

    /**
     * Example: "77" gives (77 − 32) / 1.8 = 25.0. A non-numeric string throws
     * NumberFormatException and null throws NullPointerException, which is why every caller wraps
     * this in a try.
     */
    public static double fahrenheitToCelsius(String fahrenheit) {
        return (Double.parseDouble(fahrenheit) - 32) / 1.8D;
    }
}
