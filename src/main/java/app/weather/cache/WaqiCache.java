/*
 * Caches a city's WAQI air-quality JSON, fetched by latitude and longitude, in a per-city
 * WorldAqiProject directory and parses it into an AirQuality. refresh works under the file lock.
 * When the file is missing or at least an hour old, it downloads into waqi.new.json, checks the
 * reply and rotates it in through waqi.old.json. Both branches then read back through readCache.
 * isValid applies the same one-hour rule to the parsed value's updateTime.
 */
package app.weather.cache;

import weather.util.WeatherUtils;

import app.lifeindex.cache.AirQuality;
import app.lifeindex.cache.CityData;
import app.weather.data.WeatherDataHolder;
import app.weather.airquality.AirQualityParser;
import app.storage.file.JsonStore;

import com.google.gson.reflect.TypeToken;

import fenvaro.lib.weather.weather_data_api.Api;
import fenvaro.lib.weather.weather_data_api.bean.world_air_quality_index_project._JsonAirQualityBean_waqi;

import java.io.File;
import java.io.InputStream;

public class WaqiCache extends CacheSet.CacheLoader<AirQuality> {
    @Override
    public boolean isValid(CityData cityData, AirQuality aqi) {
        // A null result is never valid.
        return aqi != null && isFresh(aqi.updateTime);
    }

    @Override
    public AirQuality refresh(CityData city) {
        File file = new File(cacheDir(city) + "/waqi.json");
        fileGuard.lockFile(file);

        try {
            AirQuality cacheBean;
            // Freshness here comes from the file's modification time, not from the parsed data.
            if (!file.exists() || !isFresh(file.lastModified())) {
                File oldFile = new File(cacheDir(city) + "/waqi.old.json");
                File newFile = new File(cacheDir(city) + "/waqi.new.json");
                InputStream wqaiAqi = Api.getWaqiAirQuality(city.latitude, city.longitude);
                if (downloader.download(wqaiAqi, newFile)) {
                    WeatherDataHolder.log("WeatherDataUpdate", "Waqi", "Aqi");

                    _JsonAirQualityBean_waqi waqiAqi = new JsonStore<_JsonAirQualityBean_waqi>(new WaqiType(this)).readFile(newFile);
                    // A reply is accepted only with a non-null data field and a status equal to
                    // ok, ignoring case; anything else counts as a validation error.
                    if (waqiAqi != null && waqiAqi.data != null && ("ok".equalsIgnoreCase(waqiAqi.status))) {
                        // Clear the old backup, move current to .old, then .new to current. Each
                        // flag is true if its step worked or had nothing to do, and a false flag
                        // throws only once WeatherDataHolder.initialized is set.
                        boolean b = !oldFile.exists() || oldFile.delete();
                        boolean c = !file.exists() || file.renameTo(oldFile);
                        boolean d = newFile.renameTo(file);

                        if (WeatherDataHolder.initialized && !(b && c && d)) {
                            throw new IllegalArgumentException("下载天气JSON文件时、重命名失败！！！！cityData="+city
                                    +", dataFile=" + file.getAbsolutePath() + ", a=" + b + ", b=" + c + " ,c=" + d);
                        }
                    } else {
                        if (WeatherDataHolder.initialized) {
                            throw new IllegalStateException("下载天气JSON文件时、校验错误！cityData="+city);
                        }
                    }
                }
                // If the download failed, this reads the previous file, which may be stale or
                // absent.
                cacheBean = readCache(city);
            } else {
                cacheBean = readCache(city);
            }
            return cacheBean;
        } finally {
            fileGuard.unlockFile(file);
        }
    }

    public final String cacheDir(CityData city) {
        return WeatherUtils.getCityCacheDir(city.cityKey, "WorldAqiProject");
    }

    // Air quality data stays fresh for one hour.
    public final boolean isFresh(long modifiedTime) {
        final long now = System.currentTimeMillis();
        // Worked: a file written at t ms is fresh for now in [t, t + 3,600,000); a time ahead of
        // the clock counts as stale.
        return now >= modifiedTime && now < (modifiedTime + 3600L * 1000L);
    }

    @Override
    public AirQuality readCache(CityData city) {
        File file = new File(cacheDir(city) + "/waqi.json");
        fileGuard.lockFile(file);
        try {
            _JsonAirQualityBean_waqi aqiObj = new JsonStore<_JsonAirQualityBean_waqi>(new TypeToken<_JsonAirQualityBean_waqi>() {
            }).readFile(file);
            // The raw bean goes to the parser with the city id, the file's modification time and
            // the city's time zone.
            return AirQualityParser.parseAirQuality(aqiObj, city.cityId, file.lastModified(), city.timeZone);
        } finally {
            fileGuard.unlockFile(file);
        }
    }
}
