package app.aqi.network2;

import app.aqi.api.MapBoundsApi;
import app.aqi.network.ApiClient;

import com.fenvaro.air.bean.MapBounds;

import java.util.HashMap;

import retrofit2.Call;

public class MapBoundsService {
    public final MapBoundsApi api;

    public MapBoundsService() {
        // lazily set up the shared Retrofit client
        if (ApiClient.retrofit == null) {
            // The null check is repeated under the lock so that racing constructors create at most
            // one ApiClient.
            synchronized (ApiClient.lock) {
                if (ApiClient.retrofit == null) {
                    new ApiClient();
                }
            }
        }
        // Expects ApiClient.retrofit to be set by now.
        api = ApiClient.retrofit.create(MapBoundsApi.class);
    }

    /**
     * latlng is sent unchanged as a query parameter next to token, which is the setting
     * "weather.key.waqi" (empty when unset).
     */
    public Call<MapBounds> fetchBounds(String latlng){
        HashMap<String, String> queries = new HashMap<>();
        queries.put("token", System.getProperty("weather.key.waqi", ""));
        queries.put("latlng", latlng);
        return api.getBounds(queries);
    }
}
