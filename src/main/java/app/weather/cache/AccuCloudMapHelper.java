/*
 * Keeps a per-city AccuWeather cloud-map file current and turns it into a WeatherAlertSet. refresh
 * reuses cloud_map.json while it is under eight hours old. Otherwise it downloads
 * cloud_map.new.json, accepts it only if it lists at least one satellite image, and rotates it
 * into place before rereading. readCache converts the current file, then fetches every image
 * through Glide and returns the set only if all of them arrive in time. Both methods lock
 * cloud_map.json for their whole run, and refresh calls readCache while still holding that lock.
 */
package app.weather.cache;

import android.util.Log;

import app.lifeindex.cache.CityData;
import app.lifeindex.cache.WeatherAlertSet;
import app.weather.data.WeatherDataHolder;
import app.weather.airquality.BeanConverter;
import app.storage.file.JsonStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.FutureTarget;
import com.google.gson.reflect.TypeToken;

import fenvaro.lib.weather.weather_data_api.Api;
import fenvaro.lib.weather.weather_data_api.bean.accu_weather._JsonCloudMapBean;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AccuCloudMapHelper extends AccuUpdateDataHelper<WeatherAlertSet> {
  public static final String logTag = "b";

  @Override
  public boolean isValid(CityData d, WeatherAlertSet a) {
    // True while now has not passed endTime, or while startTime lies within the last eight hours.
    // A startTime seven hours ago passes even after endTime has gone by; one nine hours ago does
    // not.
    return a != null && (System.currentTimeMillis() <= a.endTime || isWithinEightHours(a.startTime));
  }

  @Override
  public WeatherAlertSet refresh(CityData d) {
    File dFile = new File(getCacheSubdir(d) + "/cloud_map.json");
    fileGuard.lockFile(dFile);
    try {
      WeatherAlertSet alerts;
      if (dFile.exists() && isWithinEightHours(dFile.lastModified())) {
        alerts = readCache(d);
      } else {
        File oldFile = new File(getCacheSubdir(d) + "/cloud_map.old.json");
        File newFile = new File(getCacheSubdir(d) + "/cloud_map.new.json");
        InputStream content = Api.getAccuCloudMaps(d.accuCityKey, "1024x1024", keyProvider.getApiKey());
        // On a failed download nothing is rotated, and the existing file is reread, which may be
        // stale or absent.
        if (downloader.download(content, newFile)) {
          WeatherDataHolder.log("WeatherDataUpdate", "AccuWeather", "CloudMap");
          JsonStore<_JsonCloudMapBean> store = new JsonStore<_JsonCloudMapBean>(new CloudMapTypeToken());
          _JsonCloudMapBean json = store.readFile(newFile);
          _JsonCloudMapBean.OSatellite sat;
          List<_JsonCloudMapBean.OImages> imagesList;
          if (json != null && (sat = json.Satellite) != null
              && (imagesList = sat.Images) != null && !imagesList.isEmpty()) {
            // The .old slot is cleared first so the current file can move into it, then the new
            // file takes the current name. Each flag is true if its step worked or was not needed.
            boolean a = !oldFile.exists() || oldFile.delete();
            boolean b = !dFile.exists() || dFile.renameTo(oldFile);
            boolean c = newFile.renameTo(dFile);

            // Rename and validation failures throw only once WeatherDataHolder.initialized is set.
            if (WeatherDataHolder.initialized && !(a && b && c)) {
              throw new IllegalArgumentException("下载天气JSON文件时、重命名失败！！！！cityData=" + d + ", dataFile=" + dFile.getAbsolutePath()
                  + ", a=" + a + ", b=" + b + " ,c=" + c);
            }
          } else if (WeatherDataHolder.initialized) {
            throw new IllegalStateException("下载天气JSON文件时、校验错误！cityData=" + d);
          }
        }

        alerts = readCache(d);
      }
      return alerts;
    } finally {
      fileGuard.unlockFile(dFile);
    }
  }

  public final boolean isWithinEightHours(long t) {
    // 8 h = 28,800,000 ms. A timestamp in the future counts as outside the window; one equal to
    // now (a file written this millisecond) is inside, as for the forecast files.
    long now = System.currentTimeMillis(), eightHours = 8 * 60 * 60 * 1000L;
    return now >= t && now < t + eightHours;
  }

  @Override
  public WeatherAlertSet readCache(CityData d) {
    File dFile = new File(getCacheSubdir(d) + "/cloud_map.json");
    fileGuard.lockFile(dFile);
    try {
      JsonStore<_JsonCloudMapBean> store = new JsonStore<>(new TypeToken<_JsonCloudMapBean>() {
      });
      _JsonCloudMapBean json = store.readFile(dFile);
      WeatherAlertSet source = BeanConverter.convertCloudMap(json, d.cityId, dFile.lastModified());

      WeatherAlertSet ret = null;
      if (source != null) {
        // download every image first; the data counts only once all of them are there
        List<FutureTarget<File>> requests = new ArrayList<>();
        for (int i = 0; i < source.getAlertCount(); i++) {
          RequestManager requestManager = Glide.with(WeatherDataHolder.application);
          RequestBuilder<File> request = requestManager.downloadOnly()
              .load(source.alerts.get(i).url);
          FutureTarget<File> target = request.submit();
          requests.add(target);
        }

        boolean finished = true;
        // One ten-second deadline is shared, but each wait gets at least 1000 ms. If the first
        // image took 9.5 s, the next wait still allows one second, so the total can exceed ten
        // seconds.
        long deadline = System.currentTimeMillis() + 10 * 1000L;
        for (int i = 0; i < requests.size(); i++) {
          FutureTarget<File> request = requests.get(i);
          long timeout = Math.max(deadline - System.currentTimeMillis(), 1000L);
          try {
            File ignore = request.get(timeout, TimeUnit.MILLISECONDS);
          } catch (ExecutionException | InterruptedException | TimeoutException e) {
            Log.e(logTag, "_AccuUpdateDataHelperCloudMapImp.readFromCache: ", e);
            finished = false;
            break;
          }
        }
        // Every target is cancelled afterwards with cancel(false), whether it finished or not.
        for (int i = 0; i < requests.size(); i++) {
          FutureTarget<File> request = requests.get(i);
          request.cancel(false);
        }

        // Any failed wait gives null. With no alerts the loops do nothing and the converted set is
        // returned.
        ret = finished ? source : null;
      }
      return ret;
    } finally {
      fileGuard.unlockFile(dFile);
    }
  }
}
