/*
 * Keeps two WeatherBit caches per city, an hourly file and a daily file under a WeatherBit
 * directory, and returns them as a pair of hourly and daily lists. refresh handles hourly first
 * and then daily, each as a separate step under its own file lock. A fresh file is just parsed;
 * otherwise a new copy is downloaded, validated and rotated in, and the replaced file is kept as
 * .old. buildHourly and buildDaily parse both the current and the .old file and merge them through
 * WeatherUtils.mergeCacheEntries. isValid tests the newest entries' sourceTime against the same
 * freshness rules that refresh applies to file times.
 */
package app.weather.cache;

import weather.util.WeatherUtils;

import androidx.core.util.Pair;

import app.lifeindex.cache.CityData;
import app.lifeindex.cache.DailyWeather;
import app.lifeindex.cache.HourlyWeather;
import app.weather.data.ApiKeyProvider;
import app.weather.data.WeatherDataHolder;
import app.weather.provider.weatherbit.DefaultApiKeyProvider;
import app.storage.file.JsonStore;

import com.google.gson.reflect.TypeToken;

import fenvaro.lib.weather.weather_data_api.Api;
import fenvaro.lib.weather.weather_data_api.bean.weather_bit._JsonDaily;
import fenvaro.lib.weather.weather_data_api.bean.weather_bit._JsonHourly;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class WeatherBitCache extends CacheSet.CacheLoader<Pair<ArrayList<HourlyWeather>, ArrayList<DailyWeather>>> {

    /**
     * One key provider per instance; its key goes both into the download calls and into the
     * WeatherUtils parse calls.
     */
    public final ApiKeyProvider apiKeys = new DefaultApiKeyProvider();

    @Override
    public boolean isValid(CityData cityData, Pair<ArrayList<HourlyWeather>, ArrayList<DailyWeather>> pair) {
        // Both lists must be non-null and non-empty; otherwise the pair is invalid.
        if (pair != null
                && pair.first != null
                && pair.second != null
                && !pair.first.isEmpty()
                && !pair.second.isEmpty()) {
            // The last element of each list supplies the sourceTime that is tested, and the pair
            // is valid only when both pass.
            HourlyWeather hourlyWeather = pair.first.get(pair.first.size() - 1);
            DailyWeather dailyWeather = pair.second.get(pair.second.size() - 1);
            return isHourlyFresh(hourlyWeather.sourceTime, cityData.timeZone)
                    && isDailyFresh(dailyWeather.sourceTime, cityData.timeZone);
        }
        return false;
    }

    @Override
    public Pair<ArrayList<HourlyWeather>, ArrayList<DailyWeather>> readCache(CityData city) {
        // Reads the files as they are, with no freshness check and no network access.
        ArrayList<HourlyWeather> hourly = buildHourly(city);
        ArrayList<DailyWeather> daily = buildDaily(city);
        return new Pair<>(hourly, daily);
    }

    @Override
    public Pair<ArrayList<HourlyWeather>, ArrayList<DailyWeather>> refresh(CityData city) {
        ArrayList<HourlyWeather> hourly = null;
        File file = new File(cacheDir(city) + "/hourly120.json");
        fileGuard.lockFile(file);
        try {
            // The city's time zone is passed so hours are counted by WeatherUtils in local time; a
            // missing file goes straight to download.
            if (file.exists() && isHourlyFresh(file.lastModified(), city.timeZone)) {
                hourly = buildHourly(city);
            } else {
                File fOld = new File(cacheDir(city) + "/hourly120.old.json");
                File fNew = new File(cacheDir(city) + "/hourly120.new.json");
                InputStream input = Api.getWeatherBitHourly(city.latitude, city.longitude,
                        apiKeys.getApiKey());
                // On a failed download nothing is rotated, and the existing file is parsed as it
                // is, even though it is stale.
                if (downloader.download(input, fNew)) {
                    WeatherDataHolder.log("WeatherDataUpdate", "WeatherBit", "Hourly");
                    _JsonHourly result = new JsonStore<_JsonHourly>(
                            new WeatherBitHourlyType(this)).readFile(fNew);
                    // The reply is kept only if its data list is non-empty and holds no null
                    // entries; a rejected reply stays as .new and the current file is untouched.
                    if (result != null && result.data != null && !result.data.isEmpty()
                            && !result.data.contains(null)) {
                        // Clear .old, move current to .old, then move .new to current. Each flag
                        // is true if its step worked or had nothing to do, and a false flag throws
                        // only once WeatherDataHolder.initialized is set.
                        boolean b = !fOld.exists() || fOld.delete();
                        boolean c = !file.exists() || file.renameTo(fOld);
                        boolean d = fNew.renameTo(file);

                        if (WeatherDataHolder.initialized && !(b && c && d)) {
                            throw new IllegalArgumentException("下载天气JSON文件时、重命名失败！！！！cityData=" + city
                                    + ", dataFile=" + file.getAbsolutePath() + ", a=" + b + ", b=" + c + " ,c=" + d);
                        }
                    } else {
                        if (WeatherDataHolder.initialized) {
                            throw new IllegalStateException("下载天气JSON文件时、校验错误！cityData=" + city);
                        }
                    }
                }
                hourly = buildHourly(city);
            }
        } finally {
            // The hourly lock is released before the daily file is locked, so the two cache files
            // are never held together.
            fileGuard.unlockFile(file);
        }

        ArrayList<DailyWeather> daily = null;
        // Daily data goes through the same steps on daily16.json, using the daily freshness rule.
        file = new File(cacheDir(city) + "/daily16.json");
        fileGuard.lockFile(file);
        try {
            if (file.exists() && isDailyFresh(file.lastModified(), city.timeZone)) {
                daily = buildDaily(city);
            } else {
                File fOld = new File(cacheDir(city) + "/daily16.old.json");
                File fNew = new File(cacheDir(city) + "/daily16.new.json");
                InputStream input = Api.getWeatherBitDaily(city.latitude, city.longitude,
                        apiKeys.getApiKey());
                if (downloader.download(input, fNew)) {
                    WeatherDataHolder.log("WeatherDataUpdate", "WeatherBit", "Daily");
                    _JsonDaily result = new JsonStore<_JsonDaily>(
                            new WeatherBitDailyType(this)).readFile(fNew);
                    // Same acceptance rule as for the hourly reply.
                    if (result != null && result.data != null && !result.data.isEmpty()
                            && !result.data.contains(null)) {
                        boolean b = !fOld.exists() || fOld.delete();
                        boolean c = !file.exists() || file.renameTo(fOld);
                        boolean d = fNew.renameTo(file);

                        if (WeatherDataHolder.initialized && !(b && c && d)) {
                            throw new IllegalArgumentException("下载天气JSON文件时、重命名失败！！！！cityData=" + city
                                    + ", dataFile=" + file.getAbsolutePath() + ", a=" + b + ", b=" + c + " ,c=" + d);
                        }
                    } else {
                        if (WeatherDataHolder.initialized) {
                            throw new IllegalStateException("下载天气JSON文件时、校验错误！cityData=" + city);
                        }
                    }
                }
                daily = buildDaily(city);
            }
        } finally {
            fileGuard.unlockFile(file);
        }
        // Either half can be stale when its download failed, because the fallback parses whatever
        // file is already there.
        return new Pair<>(hourly, daily);
    }

    public String cacheDir(CityData city) {
        // One directory per city key, under a WeatherBit subdirectory.
        return WeatherUtils.getCityCacheDir(city.cityKey, "WeatherBit");
    }

    // Data from the previous day is still accepted until 7 o'clock.
    public final boolean isDailyFresh(long modified, TimeZone timeZone) {
        final long now = System.currentTimeMillis();
        // A modification time ahead of the clock is treated as stale.
        if (modified > now) {
            return false;
        }

        // The gap is counted by WeatherUtils.daysBetween in the city's time zone.
        long daysBetween = WeatherUtils.daysBetween(modified, now, timeZone);
        if (daysBetween > 1) {
            return false;
        }

        // Worked: when the gap is 1, a check at 07:45 local time sees hour 7 and stays fresh,
        // while at 08:00 the hour is 8 and the data is stale. A gap of 0 is always fresh.
        if (daysBetween == 1) {
            Calendar calendar = Calendar.getInstance(timeZone);
            calendar.setTimeInMillis(now);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            return hour <= 7;
        }

        return true;
    }

    public final boolean isHourlyFresh(long modified, TimeZone timeZone) {
        long now = System.currentTimeMillis();
        if (modified > now) {
            return false;
        }

        // Counted by WeatherUtils in the city's time zone; a file written 3 hours earlier is kept,
        // and one written 4 hours earlier is downloaded again.
        long hoursBetween = WeatherUtils.hoursBetween(modified, now, timeZone);
        // Stale once the gap from WeatherUtils.hoursBetween reaches 4. A future time is stale too.
        return hoursBetween < 4;
    }

    public final ArrayList<DailyWeather> buildDaily(CityData city) {
        // Only daily16.json is locked; refresh renames daily16.old.json only while holding this
        // same lock.
        File file = new File(cacheDir(city) + "/daily16.json");
        File oldFile = new File(cacheDir(city) + "/daily16.old.json");
        ArrayList<DailyWeather> items;
        fileGuard.lockFile(file);
        try {
            // One JsonStore parses both files, since they share the _JsonDaily shape.
            JsonStore<_JsonDaily> store = new JsonStore<>(new TypeToken<_JsonDaily>() {
            });
            _JsonDaily dailyCache = store.readFile(file);
            // The .old file kept by refresh is read as well, and both results go to WeatherUtils.mergeCacheEntries. A missing
            // file has a modification time of 0.
            _JsonDaily dailyOld = store.readFile(oldFile);

            // Each file is parsed with its own modification time, so the current and .old results
            // carry different times into the merge.
            ArrayList<DailyWeather> current = WeatherUtils.parseWeatherBitDaily(dailyCache, city.cityId,
                    file.lastModified(), city.timeZone, apiKeys.getApiKey());

            ArrayList<DailyWeather> old = WeatherUtils.parseWeatherBitDaily(dailyOld, city.cityId,
                    oldFile.lastModified(), city.timeZone, apiKeys.getApiKey());

            items = WeatherUtils.mergeCacheEntries(current, old);
        } finally {
            fileGuard.unlockFile(file);
        }
        return items;
    }

    public final ArrayList<HourlyWeather> buildHourly(CityData city) {
        // As in buildDaily, only the current file's lock is taken while both files are read.
        File file = new File(cacheDir(city) + "/hourly120.json");
        File oldFile = new File(cacheDir(city) + "/hourly120.old.json");

        ArrayList<HourlyWeather> items;

        fileGuard.lockFile(file);
        try {
            JsonStore<_JsonHourly> store = new JsonStore<>(new TypeToken<_JsonHourly>() {
            });
            _JsonHourly hourlyCache = store.readFile(file);
            // As in buildDaily, the rotated-out .old file is read too and passed to WeatherUtils.mergeCacheEntries with the
            // current one.
            _JsonHourly hourlyOld = store.readFile(oldFile);

            // Each result is parsed with its own file's modification time and the city's time zone
            // before the two are merged.
            ArrayList<HourlyWeather> current = WeatherUtils.parseWeatherBitHourly(hourlyCache, city.cityId,
                    file.lastModified(), city.timeZone, apiKeys.getApiKey());

            ArrayList<HourlyWeather> old = WeatherUtils.parseWeatherBitHourly(hourlyOld, city.cityId,
                    oldFile.lastModified(), city.timeZone, apiKeys.getApiKey());

            items = WeatherUtils.mergeCacheEntries(current, old);
        } finally {
            fileGuard.unlockFile(file);
        }
        return items;
    }

}
