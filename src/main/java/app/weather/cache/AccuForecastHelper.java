/*
 * Caches AccuWeather 72-hour and 10-day forecasts per city as two JSON files, and merges each with
 * its .old predecessor into lists of HourlyWeather and DailyWeather. refresh handles the hourly
 * file first and the daily file second, each under its own lock. A file still fresh by its
 * modification time is reread; otherwise a new copy is downloaded, checked and rotated into place.
 * isHourlyFresh and isDailyFresh judge both file times and the sourceTime of cached entries in
 * isValid, and readCache simply pairs the two merged lists.
 */
package app.weather.cache;

import weather.util.WeatherUtils;

import android.text.TextUtils;

import androidx.core.util.Pair;

import app.lifeindex.cache.CityData;
import app.lifeindex.cache.DailyWeather;
import app.lifeindex.cache.HourlyWeather;
import app.weather.data.WeatherDataHolder;
import app.weather.airquality.BeanConverter;
import app.storage.file.JsonStore;

import com.google.gson.reflect.TypeToken;

import fenvaro.lib.weather.weather_data_api.Api;
import fenvaro.lib.weather.weather_data_api.bean.accu_weather._Json10DayWeatherBean;
import fenvaro.lib.weather.weather_data_api.bean.accu_weather._JsonHourWeatherBean;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class AccuForecastHelper extends AccuUpdateDataHelper<Pair<ArrayList<HourlyWeather>, ArrayList<DailyWeather>>> {

  @Override
  public boolean isValid(CityData d, Pair<ArrayList<HourlyWeather>, ArrayList<DailyWeather>> f) {
    boolean ret = false;
    // Both lists must be non-empty. Only the last entry of each is checked, and both must be fresh
    // for the pair to count as valid.
    if (f != null && f.first != null && f.second != null && !f.first.isEmpty() && !f.second.isEmpty()) {
      HourlyWeather newestHour = f.first.get(f.first.size() - 1);
      DailyWeather newestDay = f.second.get(f.second.size() - 1);
      if (isHourlyFresh(newestHour.sourceTime, d.timeZone) && isDailyFresh(newestDay.sourceTime, d.timeZone)) {
        ret = true;
      }
    }
    return ret;
  }

  @Override
  public Pair<ArrayList<HourlyWeather>, ArrayList<DailyWeather>> readCache(CityData d) {
    ArrayList<HourlyWeather> hourly = readHourlyForecasts(d);
    ArrayList<DailyWeather> daily = readDailyForecasts(d);

    return new Pair<>(hourly, daily);
  }

  @Override
  public Pair<ArrayList<HourlyWeather>, ArrayList<DailyWeather>> refresh(CityData d) {
    ArrayList<HourlyWeather> hourly = null;
    File dataFile = new File(getCacheSubdir(d) + "/hourly72.json");
    fileGuard.lockFile(dataFile);
    try {
      // Hourly data is reused while its file is under six hours old in the city's time zone.
      if (dataFile.exists() && isHourlyFresh(dataFile.lastModified(), d.timeZone)) {
        hourly = readHourlyForecasts(d);
      } else {
        File oldFile = new File(getCacheSubdir(d) + "/hourly72.old.json");
        File newFile = new File(getCacheSubdir(d) + "/hourly72.new.json");
        InputStream content = Api.getAccu72HourForecasts(d.accuCityKey, keyProvider.getApiKey());
        // A failed download skips rotation and rereads what is already on disk.
        if (downloader.download(content, newFile)) {
          WeatherDataHolder.log("WeatherDataUpdate", "AccuWeather", "Hourly");
          JsonStore<ArrayList<_JsonHourWeatherBean>> store
              = new JsonStore<ArrayList<_JsonHourWeatherBean>>(new HourlyTypeToken());
          ArrayList<_JsonHourWeatherBean> json = store.readFile(newFile);
          // Accept only a non-empty list with no null elements whose first entry carries a
          // DateTime.
          if (json != null && !json.isEmpty() && !json.contains(null)
              && !TextUtils.isEmpty(json.get(0).DateTime)) {
            // Clear .old, move the current file into .old, then move the new file into place. Each
            // flag is true when its step succeeded or was not needed.
            boolean a = !oldFile.exists() || oldFile.delete();
            boolean b = !dataFile.exists() || dataFile.renameTo(oldFile);
            boolean c = newFile.renameTo(dataFile);

            // Rename and validation failures throw only once WeatherDataHolder.initialized is set.
            // An exception here leaves the method, so the daily file is then not refreshed.
            if (WeatherDataHolder.initialized && !(a && b && c)) {
              throw new IllegalArgumentException("下载天气JSON文件时、重命名失败！！！！cityData=" + d + ", dataFile=" + dataFile.getAbsolutePath()
                  + ", a=" + a + ", b=" + b + " ,c=" + c);
            }
          } else if (WeatherDataHolder.initialized) {
            throw new IllegalStateException("下载天气JSON文件时、校验错误！cityData=" + d);
          }
        }

        hourly = readHourlyForecasts(d);
      }
    } finally {
      fileGuard.unlockFile(dataFile);
    }

    // The daily phase reuses dataFile for daily10.json and takes a separate lock, released before
    // return.
    ArrayList<DailyWeather> daily = null;
    dataFile = new File(getCacheSubdir(d) + "/daily10.json");
    fileGuard.lockFile(dataFile);
    try {
      // Daily data is reused while its file passes isDailyFresh in the city's zone.
      if (dataFile.exists() && isDailyFresh(dataFile.lastModified(), d.timeZone)) {
        daily = readDailyForecasts(d);
      } else {
        File oldFile = new File(getCacheSubdir(d) + "/daily10.old.json");
        File newFile = new File(getCacheSubdir(d) + "/daily10.new.json");
        InputStream content = Api.getAccu10DayForecasts(d.accuCityKey, keyProvider.getApiKey());
        if (downloader.download(content, newFile)) {
          WeatherDataHolder.log("WeatherDataUpdate", "AccuWeather", "Daily");
          JsonStore<_Json10DayWeatherBean> store
              = new JsonStore<_Json10DayWeatherBean>(new DailyTypeToken());
          _Json10DayWeatherBean json = store.readFile(newFile);
          List<_Json10DayWeatherBean.ODailyForecastsItem> l;
          // Accept only when DailyForecasts is non-empty, holds no null and its first item has a
          // Date.
          if (json != null && (l = json.DailyForecasts) != null && !l.isEmpty()
              && !json.DailyForecasts.contains(null)
              && !TextUtils.isEmpty(json.DailyForecasts.get(0).Date)) {
            boolean a = !oldFile.exists() || oldFile.delete();
            boolean b = !dataFile.exists() || dataFile.renameTo(oldFile);
            boolean c = newFile.renameTo(dataFile);

            if (WeatherDataHolder.initialized && !(a && b && c)) {
              throw new IllegalArgumentException("下载天气JSON文件时、重命名失败！！！！cityData=" + d + ", dataFile=" + dataFile.getAbsolutePath()
                  + ", a=" + a + ", b=" + b + " ,c=" + c);
            }
          } else if (WeatherDataHolder.initialized) {
            throw new IllegalStateException("下载天气JSON文件时、校验错误！cityData=" + d);
          }
        }

        // Rereads through readDailyForecasts, so the result merges the new file with the one just
        // moved to .old.
        daily = readDailyForecasts(d);
      }
    } finally {
      fileGuard.unlockFile(dataFile);
    }

    return new Pair<>(hourly, daily);
  }

  public final boolean isDailyFresh(long time, TimeZone tz) {
    long now = System.currentTimeMillis();
    boolean ret = false;
    // A time in the future is never fresh.
    if (time <= now) {
      long timeDaysBetween = WeatherUtils.daysBetween(time, now, tz);
      if (timeDaysBetween <= 1) {
        // When daysBetween reports 1 and it is 07:45 in tz, hour 7 passes; at 08:00 it fails. A
        // gap of 2 or more days is never fresh.
        if (timeDaysBetween < 1) {
          ret = true;
        } else {
          // data from the previous day stays fresh until 7 o'clock
          Calendar cal = Calendar.getInstance(tz);
          cal.setTimeInMillis(now);
          int hour = cal.get(Calendar.HOUR_OF_DAY);
          ret = hour <= 7;
        }
      }
    }
    return ret;
  }

  public final boolean isHourlyFresh(long time, TimeZone tz) {
    long now = System.currentTimeMillis();
    boolean ret = false;
    if (time <= now) {
      long timeHoursBetween = WeatherUtils.hoursBetween(time, now, tz);
      // Fresh below six hours as WeatherUtils.hoursBetween counts them: a gap of 5 passes, a gap
      // of 6 does not.
      if (timeHoursBetween < 6) {
        ret = true;
      }
    }
    return ret;
  }

  /**
   * Merges the current and the .old daily file through WeatherUtils.mergeCacheEntries. Each side is converted with its own
   * file's modification time.
   */
  public final ArrayList<DailyWeather> readDailyForecasts(CityData d) {
    File dailyFile = new File(getCacheSubdir(d) + "/daily10.json");
    File oldFile = new File(getCacheSubdir(d) + "/daily10.old.json");

    // Only daily10.json is locked; daily10.old.json is read under that same lock.
    fileGuard.lockFile(dailyFile);
    try {
      JsonStore<_Json10DayWeatherBean> dailyStore = new JsonStore<>(new TypeToken<_Json10DayWeatherBean>() {
      });
      _Json10DayWeatherBean jsonDaily = dailyStore.readFile(dailyFile);
      _Json10DayWeatherBean jsonDailyOld = dailyStore.readFile(oldFile);

      // Calculate
      ArrayList<DailyWeather> daily = WeatherUtils.mergeCacheEntries(
          BeanConverter.convertDaily(jsonDaily, d.cityId, dailyFile.lastModified()),
          BeanConverter.convertDaily(jsonDailyOld, d.cityId, oldFile.lastModified()));
      return daily;
    } finally {
      fileGuard.unlockFile(dailyFile);
    }
  }

  /**
   * Merges the current and the .old hourly file through WeatherUtils.mergeCacheEntries. Each side is converted with its own
   * modification time and the city's time zone.
   */
  public final ArrayList<HourlyWeather> readHourlyForecasts(CityData d) {
    File hourlyFile = new File(getCacheSubdir(d) + "/hourly72.json");
    File oldFile = new File(getCacheSubdir(d) + "/hourly72.old.json");

    // Likewise, only hourly72.json is locked while both files are read.
    fileGuard.lockFile(hourlyFile);
    try {
      JsonStore<ArrayList<_JsonHourWeatherBean>> hourlyStore
          = new JsonStore<ArrayList<_JsonHourWeatherBean>>(new TypeToken<ArrayList<_JsonHourWeatherBean>>() {
      });
      ArrayList<_JsonHourWeatherBean> jsonHourly = hourlyStore.readFile(hourlyFile);
      ArrayList<_JsonHourWeatherBean> jsonHourlyOld = hourlyStore.readFile(oldFile);

      // Calculate
      ArrayList<HourlyWeather> hourly = WeatherUtils.mergeCacheEntries(
          BeanConverter.convertHourly(jsonHourly, d.cityId, hourlyFile.lastModified(), d.timeZone),
          BeanConverter.convertHourly(jsonHourlyOld, d.cityId, oldFile.lastModified(), d.timeZone));
      return hourly;
    } finally {
      fileGuard.unlockFile(hourlyFile);
    }
  }
}
