/*
 * Supplies hourly and daily forecasts for a city from WorldWeatherOnline, keeping the raw JSON in
 * a per-city cache directory as a current file and a backup. refresh serves the current file if it
 * was written within 12 hours; otherwise it downloads to a temporary file, validates it, rotates
 * temporary to current and current to backup, and then calls readCache. readCache parses the
 * current and backup files and merges the results list by list. isValid applies the same 12-hour
 * rule to already parsed data, and file work runs while fileGuard holds the lock on the current
 * file's path.
 */
package app.weather.cache;

import weather.util.WeatherUtils;

import android.text.TextUtils;

import androidx.core.util.Pair;

import app.weather.data.ApiKeyProvider;
import app.weather.data.WeatherDataHolder;
import app.weather.lib.data.apikey.impl.DefaultApiKeyProvider;
import app.weather.airquality.WeatherParser;
import app.storage.file.JsonStore;
import app.lifeindex.cache.CityData;
import app.lifeindex.cache.DailyWeather;
import app.lifeindex.cache.HourlyWeather;

import com.google.gson.reflect.TypeToken;

import fenvaro.lib.weather.weather_data_api.Api;
import fenvaro.lib.weather.weather_data_api.bean.world_weather_online._ApiResult_WeatherUpdate;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class WorldWeatherOnlineDataSource extends CacheSet.CacheLoader {

    public final ApiKeyProvider apiKeyProvider = new DefaultApiKeyProvider();

    @Override
    public boolean isValid(CityData city, Object cache) {
        // The cache object must be a Pair; any other object makes this cast throw
        // ClassCastException.
        Pair<ArrayList<HourlyWeather>, ArrayList<DailyWeather>> data = (Pair<ArrayList<HourlyWeather>, ArrayList<DailyWeather>>) cache;
        if (data != null && data.first != null && data.second != null
                && !data.first.isEmpty() && !data.second.isEmpty()) {
            // Only the final entry of each list is checked, and both must be fresh; a null pair, a
            // null list or an empty list makes the cache invalid.
            HourlyWeather newestHourly = data.first.get(data.first.size() - 1);
            DailyWeather newestDaily = data.second.get(data.second.size() - 1);
            return isFresh(newestHourly.sourceTime) && isFresh(newestDaily.sourceTime);
        }
        return false;
    }

    @Override
    public Object refresh(CityData city) {
        // 下载天气Json文件
        // 目标文件
        File dataFile = new File(getCacheDir(city) + "/hourly_daily.json");

        // 加锁
        fileGuard.lockFile(dataFile);
        try {
            // 如果文件存在、并且没有过期、则直接读取文件解析返回
            if (dataFile.exists() && isFresh(dataFile.lastModified())) {
                return readCache(city);
            } else {
                // 更新文件
                File oldFile = new File(getCacheDir(city) + "/hourly_daily.old.json");
                File newFile = new File(getCacheDir(city) + "/hourly_daily.new.json");
                // The coordinates select the forecast; the city key only chooses the directory.
                InputStream in = Api.getWorldWeatherOnlineWeatherData(city.latitude, city.longitude, apiKeyProvider.getApiKey());
                if (downloader.download(in, newFile)) {
                    WeatherDataHolder.log("WeatherDataUpdate", "WorldWeatherOnline", "Hourly");
                    JsonStore<_ApiResult_WeatherUpdate> store = new JsonStore<>(new WeatherUpdateTypeToken(this));
                    _ApiResult_WeatherUpdate result = store.readFile(newFile);
                    // The result must have data, a non-empty weather list with no null entries,
                    // and a date on the first day.
                    if (result == null || result.data == null || result.data.weather == null
                            || result.data.weather.isEmpty() || result.data.weather.contains(null)
                            || TextUtils.isEmpty(result.data.weather.get(0).date)) {
                        // Before WeatherDataHolder is initialized a bad download is not an error;
                        // control falls through to reading the files already present.
                        if (WeatherDataHolder.initialized) {
                            throw new IllegalStateException("下载天气JSON文件时、校验错误！cityData=" + city);
                        }
                    } else {
                        // 删除旧的备份文件、当前文件改为备份、新文件改为当前文件
                        boolean delA = !oldFile.exists() || oldFile.delete();
                        boolean delB = !dataFile.exists() || dataFile.renameTo(oldFile);
                        boolean delC = newFile.renameTo(dataFile);
                        // Once initialized, any failed step throws with all three flags in the
                        // message; before initialization the files are read regardless.
                        if (!WeatherDataHolder.initialized || (delA && delB && delC)) {
                            return readCache(city);
                        } else {
                            throw new IllegalArgumentException("下载天气JSON文件时、重命名失败！！！！cityData=" + city +
                                    ", dataFile=" + dataFile.getAbsolutePath() + ", a=" + delA + ", b=" + delB + " ,c=" + delC);
                        }
                    }
                }
                // 下载或校验失败时读取已有文件
                return readCache(city);
            }
        } finally {
            // Runs on every path, including the exceptions above, so the lock is always released.
            fileGuard.unlockFile(dataFile);
        }
    }

    public String getCacheDir(CityData city) {
        // All three file names used by this class live in this directory, chosen by the city key
        // and the provider name.
        return WeatherUtils.getCityCacheDir(city.cityKey, "WorldWeatherOnline");
    }

    // 缓存是否在12小时内有效
    public final boolean isFresh(long lastTime) {
        long cur = System.currentTimeMillis();
        // A time in the future, or one exactly 12 hours (43,200,000 ms) old, is not fresh; one equal
        // to now (a file written this millisecond) is.
        return cur >= lastTime && cur < lastTime + 12 * 60 * 60 * 1000;
    }

    @Override
    public Pair<ArrayList<HourlyWeather>, ArrayList<DailyWeather>> readCache(CityData city) {
        File dataFile = new File(getCacheDir(city) + "/hourly_daily.json");
        File altDataFile = new File(getCacheDir(city) + "/hourly_daily.old.json");

        // Locks the same path that refresh locks, although the backup file is read as well.
        fileGuard.lockFile(dataFile);
        try {
            JsonStore<_ApiResult_WeatherUpdate> store = new JsonStore<>(new TypeToken<_ApiResult_WeatherUpdate>() {
            });
            _ApiResult_WeatherUpdate dataSrc = store.readFile(dataFile);
            // Each file is parsed with its own modification time along with the city id and time
            // zone; for a backup that does not exist, lastModified reports 0.
            Pair<ArrayList<HourlyWeather>, ArrayList<DailyWeather>> data = WeatherParser
                    .parseWeatherUpdate(dataSrc, city.cityId, dataFile.lastModified(), city.timeZone);

            _ApiResult_WeatherUpdate altSrc = store.readFile(altDataFile);
            Pair<ArrayList<HourlyWeather>, ArrayList<DailyWeather>> altData = WeatherParser
                    .parseWeatherUpdate(altSrc, city.cityId, altDataFile.lastModified(), city.timeZone);

            // Current and backup results are merged list by list, hourly with hourly and daily
            // with daily.
            return new Pair<>(
                    WeatherUtils.mergeCacheEntries(data.first, altData.first),
                    WeatherUtils.mergeCacheEntries(data.second, altData.second)
            );
        } finally {
            fileGuard.unlockFile(dataFile);
        }
    }
}
