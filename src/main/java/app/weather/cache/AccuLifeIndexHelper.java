/*
 * Caches the AccuWeather life-index list for a city in life_index.json and serves it merged with
 * the previous copy. refresh rereads the file while it is under nine days old. Otherwise it
 * downloads life_index.new.json and rejects it unless it is a non-empty list without nulls whose
 * first item has a LocalDateTime. An accepted file is rotated into place and then reread through
 * readCache.
 */
package app.weather.cache;

import weather.util.WeatherUtils;

import android.text.TextUtils;

import app.lifeindex.cache.CityData;
import app.lifeindex.cache.LifeIndexCacheEntry;
import app.weather.data.WeatherDataHolder;
import app.weather.airquality.BeanConverter;
import app.storage.file.JsonStore;

import com.google.gson.reflect.TypeToken;

import fenvaro.lib.weather.weather_data_api.Api;
import fenvaro.lib.weather.weather_data_api.bean.accu_weather._JsonIndicesBean;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class AccuLifeIndexHelper extends AccuUpdateDataHelper<ArrayList<LifeIndexCacheEntry>> {

  @Override
  public boolean isValid(CityData d, ArrayList<LifeIndexCacheEntry> cache) {
    boolean ret = false;
    // Only the last entry is checked: its sourceId is passed to the nine-day window as a
    // millisecond time.
    if (cache != null && !cache.isEmpty()) {
      LifeIndexCacheEntry newest = cache.get(cache.size() - 1);
      ret = isLifeIndexFresh(newest.sourceId);
    }
    return ret;
  }

  @Override
  public ArrayList<LifeIndexCacheEntry> refresh(CityData d) {
    ArrayList<LifeIndexCacheEntry> ret = null;
    File dataFile = new File(getCacheSubdir(d) + "/life_index.json");
    fileGuard.lockFile(dataFile);
    try {
      // Freshness here comes from the file's modification time, not from its contents.
      if (dataFile.exists() && isLifeIndexFresh(dataFile.lastModified())) {
        ret = readCache(d);
      } else {
        File oldFile = new File(getCacheSubdir(d) + "/life_index.old.json");
        File newFile = new File(getCacheSubdir(d) + "/life_index.new.json");
        InputStream content = Api.getAccuIndices(d.accuCityKey, keyProvider.getApiKey());
        // If the download fails, the existing files are reread unchanged.
        if (downloader.download(content, newFile)) {
          WeatherDataHolder.log("WeatherDataUpdate", "AccuWeather", "LifeIndex");
          JsonStore<ArrayList<_JsonIndicesBean>> store
              = new JsonStore<ArrayList<_JsonIndicesBean>>(new LifeIndexTypeToken());
          ArrayList<_JsonIndicesBean> json = store.readFile(newFile);
          if (json == null || json.isEmpty() || json.contains(null)
              || TextUtils.isEmpty(json.get(0).LocalDateTime)) {
            // Validation failure throws only once WeatherDataHolder.initialized is set. Before
            // that, the rejected new file is left in place and the current one is read.
            if (WeatherDataHolder.initialized) {
              throw new IllegalStateException("下载天气JSON文件时、校验错误！cityData=" + d);
            }
          } else {
            // The .old slot is emptied first so the current file can move into it, then the new
            // file takes the current name. A flag is true if its step worked or was not needed.
            boolean a = !oldFile.exists() || oldFile.delete();
            boolean b = !dataFile.exists() || dataFile.renameTo(oldFile);
            boolean c = newFile.renameTo(dataFile);

            if (WeatherDataHolder.initialized && !(a && b && c)) {
              throw new IllegalArgumentException("下载天气JSON文件时、重命名失败！！！！cityData=" + d + ", dataFile=" + dataFile.getAbsolutePath()
                  + ", a=" + a + ", b=" + b + " ,c=" + c);
            }
          }
        }

        // readCache takes the lock on life_index.json again while refresh still holds it.
        ret = readCache(d);
      }
    } finally {
      fileGuard.unlockFile(dataFile);
    }
    return ret;
  }

  public final boolean isLifeIndexFresh(long mFileTime) {
    // 9 days = 777,600,000 ms. A time in the future is not fresh; one equal to now (a file written
    // this millisecond) is, as for the forecast files.
    long now = System.currentTimeMillis(), nineDays = 9 * 24 * 3600 * 1000L;
    return now >= mFileTime && now < mFileTime + nineDays;
  }

  @Override
  public ArrayList<LifeIndexCacheEntry> readCache(CityData d) {
    File lifeIndexFile = new File(getCacheSubdir(d) + "/life_index.json");
    File oldFile = new File(getCacheSubdir(d) + "/life_index.old.json");

    // Only life_index.json is locked. The .old file is read under that lock, and both are merged
    // through WeatherUtils.mergeCacheEntries.
    fileGuard.lockFile(lifeIndexFile);
    try {
      JsonStore<ArrayList<_JsonIndicesBean>> lifeIndexStore = new JsonStore<>(new TypeToken<ArrayList<_JsonIndicesBean>>() {
      });
      ArrayList<_JsonIndicesBean> jsonLifeIndex = lifeIndexStore.readFile(lifeIndexFile);
      ArrayList<_JsonIndicesBean> jsonLifeIndexOld = lifeIndexStore.readFile(oldFile);

      // Each side is converted with its own file's modification time before merging.
      return WeatherUtils.mergeCacheEntries(
          BeanConverter.convertLifeIndex(jsonLifeIndex, d.cityId, lifeIndexFile.lastModified()),
          BeanConverter.convertLifeIndex(jsonLifeIndexOld, d.cityId, oldFile.lastModified()));
    } finally {
      fileGuard.unlockFile(lifeIndexFile);
    }
  }
}
