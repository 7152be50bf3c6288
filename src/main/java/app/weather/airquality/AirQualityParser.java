/*
 * Converts one air-quality JSON bean into an AirQuality holding the current reading, its
 * observation time, six pollutant values and a daily forecast. Missing or unparseable current
 * values become -1. The forecast merges separate o3, pm10 and pm25 lists into one record per date
 * via getOrCreateDay, then sorts the records by parsed timestamp. Failures in the forecast part
 * are rethrown when WeatherDataHolder.initialized is true and are otherwise swallowed.
 */
package app.weather.airquality;

import android.util.Log;

import app.weather.data.WeatherDataHolder;
import app.lifeindex.cache.AirQuality;
import app.lifeindex.cache.AirQuality.AirQualityDay;

import fenvaro.lib.weather.weather_data_api.bean.world_air_quality_index_project._JsonAirQualityBean_waqi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AirQualityParser {
  public static AirQuality parseAirQuality(final _JsonAirQualityBean_waqi jsonBean, final int localeId, final long updateTime, final TimeZone timeZone) {
    if (jsonBean == null || jsonBean.data == null || jsonBean.data.time == null) return null;
    // Kept as the raw text from the bean, alongside the parsed datetime.
    final String displayUpdateTime = jsonBean.data.time.s;

    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:sszzz", Locale.US);
    sdf.setTimeZone(timeZone);
    // Fallback observation time is time.v scaled by 1000. It is kept whenever the iso text is null
    // or fails to parse, since catching Throwable covers both.
    long datetime = jsonBean.data.time.v * 1000L;
    try {
      datetime = sdf.parse(jsonBean.data.time.iso).getTime();
    } catch (Throwable ignore) {
    }

    double aqi = -1;
    try {
      // Double.parseDouble throws for null as well as for non-numeric text, so either case leaves
      // the -1 default; each pollutant below follows the same rule.
      aqi = Double.parseDouble(jsonBean.data.aqi);
    } catch (Exception e) {
      Log.w(TAG, "parseAirQuality: ", e);
    }

    double pm25 = -1;
    double pm10 = -1;
    double so2 = -1;
    double co = -1;
    double no2 = -1;
    double o3 = -1;
    if (jsonBean.data.iaqi != null) {
      if (jsonBean.data.iaqi.pm25 != null) {
        try {
          pm25 = Double.parseDouble(jsonBean.data.iaqi.pm25.v);
        } catch (Exception e) {
          Log.w(TAG, "parseAirQuality: ", e);
        }
      }
      if (jsonBean.data.iaqi.pm10 != null) {
        try {
          pm10 = Double.parseDouble(jsonBean.data.iaqi.pm10.v);
        } catch (Exception e) {
          Log.w(TAG, "parseAirQuality: ", e);
        }
      }
      if (jsonBean.data.iaqi.so2 != null) {
        try {
          so2 = Double.parseDouble(jsonBean.data.iaqi.so2.v);
        } catch (Exception e) {
          Log.w(TAG, "parseAirQuality: ", e);
        }
      }
      if (jsonBean.data.iaqi.co != null) {
        try {
          co = Double.parseDouble(jsonBean.data.iaqi.co.v);
        } catch (Exception e) {
          Log.w(TAG, "parseAirQuality: ", e);
        }
      }
      if (jsonBean.data.iaqi.no2 != null) {
        try {
          no2 = Double.parseDouble(jsonBean.data.iaqi.no2.v);
        } catch (Exception e) {
          Log.w(TAG, "parseAirQuality: ", e);
        }
      }
      if (jsonBean.data.iaqi.o3 != null) {
        try {
          o3 = Double.parseDouble(jsonBean.data.iaqi.o3.v);
        } catch (Exception e) {
          Log.w(TAG, "parseAirQuality: ", e);
        }
      }
    }

    final ArrayList<AirQualityDay> dailyAqiForecastList = new ArrayList<>();
    try {
      if (jsonBean.data.forecast != null && jsonBean.data.forecast.daily != null) {
        final HashMap<String, DailyRecord> dailyMap = new HashMap<>();
        // If any of these lists is null, its for-each loop throws NullPointerException, which the
        // outer catch handles before any day is added to the result.
        final List<_JsonAirQualityBean_waqi.ODailyAqi> dailyO3List = jsonBean.data.forecast.daily.o3;
        final List<_JsonAirQualityBean_waqi.ODailyAqi> dailyPm10List = jsonBean.data.forecast.daily.pm10;
        final List<_JsonAirQualityBean_waqi.ODailyAqi> dailyPm25List = jsonBean.data.forecast.daily.pm25;

        final SimpleDateFormat dailyDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        dailyDateFormat.setTimeZone(timeZone);
        for (_JsonAirQualityBean_waqi.ODailyAqi jsonDailyAqi : dailyO3List) {
          // A date found in only some lists keeps 0.0, the double default, for the pollutants it
          // lacks, unlike the -1 used for current readings.
          final DailyRecord dailyRecord = getOrCreateDay(dailyMap, jsonDailyAqi.day);
          dailyRecord.o3Avg = jsonDailyAqi.avg;
          dailyRecord.o3Max = jsonDailyAqi.max;
          dailyRecord.o3Min = jsonDailyAqi.min;
        }
        for (_JsonAirQualityBean_waqi.ODailyAqi jsonDailyAqi : dailyPm10List) {
          final DailyRecord dailyRecord = getOrCreateDay(dailyMap, jsonDailyAqi.day);
          dailyRecord.pm10Avg = jsonDailyAqi.avg;
          dailyRecord.pm10Max = jsonDailyAqi.max;
          dailyRecord.pm10Min = jsonDailyAqi.min;
        }
        for (_JsonAirQualityBean_waqi.ODailyAqi jsonDailyAqi : dailyPm25List) {
          final DailyRecord dailyRecord = getOrCreateDay(dailyMap, jsonDailyAqi.day);
          dailyRecord.pm25Avg = jsonDailyAqi.avg;
          dailyRecord.pm25Max = jsonDailyAqi.max;
          dailyRecord.pm25Min = jsonDailyAqi.min;
        }
        // HashMap iteration order is arbitrary, so the records are sorted afterwards.
        final ArrayList<DailyRecord> dailyRecords = new ArrayList<>(dailyMap.values());
        for (final DailyRecord record : dailyRecords) {
          try {
            // Each date is read as midnight in the given time zone. A date that fails to parse
            // keeps timestamp 0 and so sorts ahead of dates after the epoch.
            record.timestamp = dailyDateFormat.parse(record.date).getTime();
          } catch (Throwable ignore) {
          }
        }
        Collections.sort(dailyRecords, new Comparator<DailyRecord>() {
          @Override
          public int compare(DailyRecord o1, DailyRecord o2) {
            return Long.compare(o1.timestamp, o2.timestamp);
          }
        });
        for (final DailyRecord record : dailyRecords) {
          final long timestamp = record.timestamp;
          final String date = record.date;
          final double pm25Avg = record.pm25Avg;
          final double pm10Avg = record.pm10Avg;
          final double o3Avg = record.o3Avg;
          final double pm25Max = record.pm25Max;
          final double pm10Max = record.pm10Max;
          final double o3Max = record.o3Max;
          final double pm25Min = record.pm25Min;
          final double pm10Min = record.pm10Min;
          final double o3Min = record.o3Min;
          // The argument order is timestamp and date, then averages, maxima and minima, each given
          // as pm25, pm10, o3.
          dailyAqiForecastList.add(new AirQualityDay(timestamp, date, pm25Avg, pm10Avg, o3Avg, pm25Max, pm10Max, o3Max, pm25Min, pm10Min, o3Min));
        }
      }
    } catch (Exception e) {
      if (WeatherDataHolder.initialized) {
        // Rethrowing a caught Exception compiles here without a throws clause because the try
        // block throws only unchecked exceptions.
        throw e;
      }
    }
    return new AirQuality(localeId, updateTime, datetime, displayUpdateTime, aqi, pm25, pm10, so2, co, no2, o3, dailyAqiForecastList);
  }

  public static final String TAG = "b";

  /**
   * Mutable accumulator for one date, filled field by field from the three forecast lists.
   */
  public static class DailyRecord {
    public String date;

    public long timestamp;
    public double pm25Avg;
    public double pm10Avg;
    public double o3Avg;
    public double pm25Max;
    public double pm10Max;
    public double o3Max;
    public double pm25Min;
    public double pm10Min;
    public double o3Min;
  }

  /**
   * Returns the record already stored for the date, or stores and returns a new one, so each
   * distinct date string yields exactly one record.
   */
  public static DailyRecord getOrCreateDay(HashMap<String, DailyRecord> hashMap, String date) {
    DailyRecord record = hashMap.get(date);
    if (record == null) {
      record = new DailyRecord();
      record.date = date;
      hashMap.put(date, record);
    }
    return record;
  }
}
