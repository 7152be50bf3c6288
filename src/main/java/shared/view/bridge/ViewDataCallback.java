package shared.view.bridge;

import android.view.View;

import app.lifeindex.cache.AirQuality;
import app.lifeindex.cache.CityData;

/**
 * Gives the air quality views the data of a city and hands ad views back to the app.
 * WeatherAppBase.viewCallback implements it.
 */
public interface ViewDataCallback {

    /**
     * @return null when the city is unknown
     */
    AirQuality getAirQuality(int cityId);

    /**
     * @return null when the city is unknown
     */
    CityData getCityData(int cityId);

    /**
     * Asks for fresh air quality data of the city.
     */
    void requestUpdate(int cityId);

    /**
     * Frees an ad view that is no longer shown.
     */
    void releaseAdView(View adView);
}
