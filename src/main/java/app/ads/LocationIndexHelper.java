package app.ads;

import app.settings.SettingsStore;
import app.weather.data.WeatherData;
import app.weather.data.WeatherDataModule;
import app.lifeindex.cache.CityData;

import java.util.ArrayList;

public class LocationIndexHelper {

    // The city id the pager jumps to once it can (-1: none): set by a deep link or a tap in the
    // city management, consumed by WeatherPagerFragmentBase.toJumpingCityPosition.
    public static int jumpingCityId = -1;
    //找到选中的城市id
    public static int findSelectedIndex() {
        // Returns -1 when no cities exist. Otherwise it returns the first favorite's city id, or
        // the first city's id if there is no favorite. The result is an id, not a list position.
        if (WeatherDataModule.getCityCount() == 0) return -1;
        WeatherDataModule.waitWhileLoading();
        ArrayList<WeatherData> list = WeatherDataModule.getCityList();
        for (int i = 0; i < list.size(); i++) {
            CityData cityData = list.get(i).cityData;
            if (cityData.isFavorite) {
                return cityData.cityId;
            }
        }
        return list.get(0).cityData.cityId;
    }

    public static int getCurrentIndex() {
        if (WeatherDataModule.getCityCount() == 0) return -1;
        WeatherDataModule.waitWhileLoading();
        int index = SettingsStore.NotificationSettings.getCityId();
        WeatherData data = WeatherDataModule.findCityById(index);
        // If the stored notification city id no longer matches a city, fall back to the favorite
        // or first city.
        if (data == null) index = findSelectedIndex();
        return index;
    }
}
