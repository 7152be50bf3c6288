/*
 * Declares a Retrofit GET on map/bounds/ that returns a MapBounds call, sending every entry of the
 * given map as a query parameter.
 */
package app.aqi.api;

import com.fenvaro.air.bean.MapBounds;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface MapBoundsApi {
    @GET("map/bounds/?")
    Call<MapBounds> getBounds(
            @QueryMap Map<String, String> queries
    );
}
