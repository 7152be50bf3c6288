/*
 * Looks up cities for a keyword through Api's keyword-city request and converts the JSON response
 * into CityInfo objects. Each non-null list is cached in the shared top-city map under a "search:"
 * key. When the request in the current language finds nothing and the keyword is plain Latin
 * letters, the search is repeated in English.
 */
package app.weather.data;

import app.weather.airquality.BeanConverter;
import app.storage.file.JsonStore;
import app.weather.provider.key.ApiKeyProviderImpl;
import app.lifeindex.cache.CityInfo;
import fenvaro.lib.weather.weather_data_api.Api;
import fenvaro.lib.weather.weather_data_api.bean.accu_weather._JsonCityBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

public class SearchCityTask implements Callable {
    public final String query;

    public SearchCityTask(String query) {
        this.query = query;
    }

    @Override
    public Object call() throws Exception {
        // The key uses the raw query with its whitespace, while the request below strips
        // whitespace, so "New York" and "NewYork" are cached separately.
        String key = "search:" + query;
        HashMap<String, ArrayList<CityInfo>> cacheMap = WeatherDataModule.TopCityCache.topCityMap;
        // The map lock is held only for the lookup and the store, not during the request. Two
        // concurrent searches for the same key can therefore both reach the network, and the later
        // put overwrites the earlier one.
        synchronized (cacheMap) {
            ArrayList<CityInfo> list = cacheMap.get(key);
            if (list != null) {
                return list;
            }
        }

        String q = query.replaceAll("\\s", "");
        ApiKeyProviderImpl apiKeyProvider = new ApiKeyProviderImpl();
        String language = apiKeyProvider.getLanguage();
        InputStream inputStream = Api.getAccuKeywordCity(q, language);
        ArrayList<_JsonCityBean> response = new JsonStore<ArrayList<_JsonCityBean>>(new CityListTypeToken(this))
                .readStream(inputStream);
        ArrayList<CityInfo> results = BeanConverter.toCityInfoList(response);
        // The fallback needs null or empty results and a whitespace-stripped keyword of ASCII
        // letters only. "New York" (as "NewYork") qualifies, while "São Paulo" does not.
        if ((results == null || results.isEmpty()) && q.matches("[a-zA-Z]+")) {// 如果在当前语系找不到，查找英文
            inputStream = Api.getAccuKeywordCity(q, "en");
            response = new JsonStore<ArrayList<_JsonCityBean>>(new CityListTypeToken(this))
                    .readStream(inputStream);
            results = BeanConverter.toCityInfoList(response);
        }
        // An empty list is cached, so repeating a keyword that had no hits skips the network; null
        // is not cached.
        if (results != null) {
            synchronized (cacheMap) {
                cacheMap.put(key, results);
            }
        }
        return results;
    }
}
