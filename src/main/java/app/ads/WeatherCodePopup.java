/*
 * Turns the anchor view into a trigger for a popup of fourteen weather-code icons. Each click
 * builds the item list and a new PopupMenu, then shows it as a drop-down under the anchor. Picking
 * an item, when WeatherDataHolder.initialized is true, replaces the first hourly entry of
 * weatherInfo with an edited copy and notifies through WeatherData.notifySucceed. weatherInfo is
 * set from outside and read only at pick time.
 */
package app.ads;

import weather.util.WeatherUtils;

import android.app.Activity;
import android.view.View;

import app.ui.popup.PopupMenu;
import app.weather.data.WeatherData;
import app.weather.data.WeatherDataHolder;
import app.res.DrawableRes;
import app.lifeindex.cache.HourlyWeather;

import common.util.text.log.LogBuilder;

import java.util.ArrayList;

public class WeatherCodePopup {
    public final Activity activity;
    public final View anchor;
    /**
     * Not set by the constructor; the handler reads whatever this holds at the moment of the pick,
     * so reassigning it retargets later picks without rebuilding the popup.
     */
    public WeatherData weatherInfo;

    public WeatherCodePopup(Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;

        // The listener is attached once here; everything else, including the PopupMenu, is built
        // anew on each click, so no popup state carries over between taps.
        anchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<PopupMenu.MenuItem> list = new ArrayList<>();
                // Ids run 1 to 14 in list order, each paired with the name and icon resource of
                // the same number.
                list.add(new PopupMenu.MenuItem(1, "sunny_day", DrawableRes.ic_weather_code_01_sunny_day));
                list.add(new PopupMenu.MenuItem(2, "sunny_night", DrawableRes.ic_weather_code_02_sunny_night));
                list.add(new PopupMenu.MenuItem(3, "partly_cloudy_day", DrawableRes.ic_weather_code_03_partly_cloudy_day));
                list.add(new PopupMenu.MenuItem(4, "partly_cloudy_night", DrawableRes.ic_weather_code_04_partly_cloudy_night));
                list.add(new PopupMenu.MenuItem(5, "overcast", DrawableRes.ic_weather_code_05_overcast));
                list.add(new PopupMenu.MenuItem(6, "rainy", DrawableRes.ic_weather_code_06_rainy));
                list.add(new PopupMenu.MenuItem(7, "thundery_rainy", DrawableRes.ic_weather_code_07_thundery_rainy));
                list.add(new PopupMenu.MenuItem(8, "snowy", DrawableRes.ic_weather_code_08_snowy));
                list.add(new PopupMenu.MenuItem(9, "thundery_snowy", DrawableRes.ic_weather_code_09_thundery_snowy));
                list.add(new PopupMenu.MenuItem(10, "haily", DrawableRes.ic_weather_code_10_haily));
                list.add(new PopupMenu.MenuItem(11, "foggy", DrawableRes.ic_weather_code_11_foggy));
                list.add(new PopupMenu.MenuItem(12, "hot", DrawableRes.ic_weather_code_12_hot));
                list.add(new PopupMenu.MenuItem(13, "cold", DrawableRes.ic_weather_code_13_cold));
                list.add(new PopupMenu.MenuItem(14, "windy", DrawableRes.ic_weather_code_14_windy));

                PopupMenu popupMenu = new PopupMenu(activity, list);
                popupMenu.itemClickListener = new PopupMenu.OnItemClickListener() {
                    @Override
                    public boolean onItemClick(PopupMenu popup, int pos, View item) {
                        // Read before the debug check, so weatherInfo must be non-null even
                        // when debugging is off.
                        WeatherData editor = weatherInfo;
                        // debug only: replace the current hour with a fake copy using the picked weather code
                        if (WeatherDataHolder.initialized) {
                            HourlyWeather current = editor.selector.getFirstHourlyWeather();
                            int index = editor.hourlyWeathers.indexOf(current);
                            // Both checks are needed: the first entry may be null, and indexOf
                            // gives -1 when it is not in hourlyWeathers, so set is only called
                            // with a valid position.
                            if (current != null && index >= 0) {
                                // Copies the current hour unchanged except for three things. The
                                // source time becomes now, the weather type and its icon come from
                                // the picked position pos, and the description gets a bracketed
                                // marker.
                                editor.hourlyWeathers.set(index,
                                        new HourlyWeather(current.cityId, current.timeText, current.timestamp,
                                                current.source, System.currentTimeMillis(), current.hour,
                                                pos, current.weatherCode, WeatherUtils.getWeatherIconRes(pos), WeatherUtils.getWeatherIconName(pos),
                                                LogBuilder.of("[\u4f2a\u9020]").append(WeatherUtils.getWeatherIconName(pos).replace("ic_weather_code", ""))
                                                        .toString(), current.isDay, current.temperature,
                                                current.apparentTemperature, current.precipitationProbability, current.getItemsCopy()));
                                // Runs only after an entry was replaced in place, so listeners are
                                // told only when the list actually changed.
                                WeatherData.notifySucceed(editor, 8);
                            }
                        }
                        // Returns false on every path, whether or not an entry was replaced.
                        return false;
                    }
                };
                // Measured before showAsDropDown, so any width it sets on popupWindow is in place
                // when the window opens.
                popupMenu.measureWidth();
                // 8388661 = Gravity.TOP | Gravity.END
                popupMenu.popupWindow.showAsDropDown(anchor, 0, 0, 8388661);
            }
        });
    }
}
