/*
 * Shared base for the AccuWeather cache loaders. It supplies an API key provider, the per-city
 * cache directory, and a lookup that finds a missing AccuWeather city key from coordinates.
 */
package app.weather.cache;

import weather.util.WeatherUtils;

import android.text.TextUtils;

import app.lifeindex.cache.CityData;
import app.lifeindex.cache.CityInfo;
import app.weather.data.ApiKeyProvider;
import app.weather.airquality.BeanConverter;
import app.weather.provider.key.ApiKeyProviderImpl;
import app.storage.file.JsonStore;

import fenvaro.lib.weather.weather_data_api.Api;
import fenvaro.lib.weather.weather_data_api.bean.accu_weather._JsonCityBean;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.util.HashMap;

public abstract class AccuUpdateDataHelper<T> extends CacheSet.CacheLoader<T> {
  public final ApiKeyProvider keyProvider = new ApiKeyProviderImpl();

  @Override
  public boolean needsUpdate(CityData d) {
    // True when there is no city or the city lacks an AccuWeather city key.
    return d == null || TextUtils.isEmpty(d.accuCityKey);
  }

  @Override
  public void appendParams(CityData d, HashMap<String, String> params) {
    if (d == null || !TextUtils.isEmpty(d.accuCityKey)) return;
    // Skips the network lookup when the key is already present in params.
    if (params.containsKey("_Accu_CityKey")) return; // hit
    InputStream content = Api.getAccuLocateCity(d.latitude, d.longitude, keyProvider.getApiKey());
    JsonStore<_JsonCityBean> store = new JsonStore<_JsonCityBean>(new TypeToken<_JsonCityBean>() {
    });
    CityInfo c = BeanConverter.convertCity(store.readStream(content));
    // Only a resolved city with a non-empty postalCode adds the _Accu_CityKey entry; otherwise
    // params stay as they were.
    if (c != null && !TextUtils.isEmpty(c.postalCode)) {
      params.put("_Accu_CityKey", c.postalCode);
    }
  }

  public String getCacheSubdir(CityData d) {
    return WeatherUtils.getCityCacheDir(d.cityKey, "AccuWeather");
  }
}
