/*
 * Caches a city's weather alerts from Api.getAccuAlerts in a JSON file under the inherited
 * getCacheSubdir, and returns them paired with the file's modification time. refresh holds the
 * file lock and returns the cached pair when isFresh accepts it. Otherwise it downloads into a
 * .new file, parses it, moves current to .old and .new to current, then rereads everything through
 * readCache. isValid only delegates to isFresh.
 */
package app.weather.cache;

import androidx.core.util.Pair;

import app.lifeindex.cache.CityData;
import app.lifeindex.cache.WeatherAlert;
import app.weather.data.WeatherDataHolder;
import app.weather.airquality.BeanConverter;
import app.storage.file.JsonStore;

import com.google.gson.reflect.TypeToken;

import fenvaro.lib.weather.weather_data_api.Api;
import fenvaro.lib.weather.weather_data_api.bean.accu_weather._JsonAlertBean;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class AccuAlertCache extends AccuUpdateDataHelper<Pair<ArrayList<WeatherAlert>, Long>> {

    @Override
    public boolean isValid(CityData cityData, Pair<ArrayList<WeatherAlert>, Long> pair) {
        return isFresh(pair);
    }

    @Override
    public Pair<ArrayList<WeatherAlert>, Long> refresh(CityData city) {
        File file = new File(getCacheSubdir(city) + "/weather_alters.json");

        fileGuard.lockFile(file);
        try {
            Pair<ArrayList<WeatherAlert>, Long> cache = readCache(city);
            // A missing file has lastModified 0, which isFresh rejects, so a first run always goes
            // on to download.
            if (isFresh(cache)) {
                return cache;
            }

            File fOld = new File(getCacheSubdir(city) + "/weather_alters.old.json");
            File fNew = new File(getCacheSubdir(city) + "/weather_alters.new.json");
            InputStream accuAlertInputStream = Api.getAccuAlerts(city.accuCityKey, keyProvider.getApiKey());
            // On a failed download nothing is rotated, and the final readCache returns whatever
            // the current file still holds, possibly stale.
            if (downloader.download(accuAlertInputStream, fNew)) {
                WeatherDataHolder.log("WeatherDataUpdate","AccuWeather","Alert");
                ArrayList<_JsonAlertBean> jsonBeans = new JsonStore<>(new AccuAlertType(this)).readFile(fNew);
                // A reply that does not parse stays as .new and the current file is left as it
                // was; the exception is raised only once WeatherDataHolder.initialized is set.
                if (jsonBeans != null) {
                    // The order matters: the old backup is cleared first so the current file can
                    // be renamed onto its name, and only then is .new moved into place. Each flag
                    // is true when its step worked or had nothing to do.
                    boolean b = !fOld.exists() || fOld.delete();
                    boolean c = !file.exists() || file.renameTo(fOld);
                    boolean d = fNew.renameTo(file);
                    if (WeatherDataHolder.initialized && !(b && c && d)) {
                        throw new IllegalArgumentException("下载天气JSON文件时、重命名失败！！！！cityData=" + city
                                + ", dataFile=" + file.getAbsolutePath() + ", a=" + b + ", b=" + c + " ,c=" + d);
                    }
                } else if (WeatherDataHolder.initialized) {
                    throw new IllegalStateException("下载天气JSON文件时、校验错误！cityData=" + city);
                }
            }

            // Reread from disk so the result carries the new file's modification time, which
            // isFresh uses as the update time.
            return readCache(city);
        } finally {
            fileGuard.unlockFile(file);
        }
    }

    // Alerts stay fresh for 6 hours, an empty result for 20 hours.
    public boolean isFresh(Pair<ArrayList<WeatherAlert>, Long> cacheBean) {
        ArrayList<WeatherAlert> data = cacheBean.first;
        // A null time counts as 0, so such a pair reads as stale.
        long updateTime = cacheBean.second == null ? 0L : cacheBean.second;
        long now = System.currentTimeMillis();

        // Worked: with alerts present and updateTime 1,000,000 ms, the pair is fresh for now in
        // [1,000,000, 22,600,000); with an empty list the upper bound is 73,000,000. A time ahead
        // of the clock is stale.
        return now >= updateTime && now < (updateTime + (data != null && !data.isEmpty() ? 6 : 20) * 3600L * 1000L);
    }

    @Override
    public Pair<ArrayList<WeatherAlert>, Long> readCache(CityData city) {
        File file = new File(getCacheSubdir(city) + "/weather_alters.json");
        fileGuard.lockFile(file);

        try {
            ArrayList<_JsonAlertBean> beans = new JsonStore<ArrayList<_JsonAlertBean>>(new TypeToken<ArrayList<_JsonAlertBean>>() {
            }).readFile(file);
            // file.lastModified() goes to BeanConverter.convert with the city id and also becomes
            // the pair's second element, the time isFresh reads.
            return new Pair<>(BeanConverter.convert(beans, city.cityId, file.lastModified()), file.lastModified());
        } finally {
            fileGuard.unlockFile(file);
        }
    }
}
