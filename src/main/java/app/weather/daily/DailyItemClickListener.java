/*
 * Opens the daily detail screen for a tapped day, passing the adapter's city and that day's
 * timestamp, after dropping throttled repeat taps.
 */
package app.weather.daily;

import app.lifeindex.cache.DailyWeather;
import app.ui.popup.list.PageViewHolder;
import ui.pool.ViewUtils;

public class DailyItemClickListener implements PageViewHolder.ItemClickListener {
    
    public final DailyAdapter adapter;

    public DailyItemClickListener(DailyAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onItemClick(PageViewHolder holder) {
        if (ViewUtils.isThrottled()) {
            return;
        }
        // Relies on onBindViewHolder having set holder.item and on the adapter already holding
        // weather data.
        adapter.activity.startFragmentWithAd(adapter.activity.createDailyWeatherFragment(adapter.weatherData.cityData.cityId, ((DailyWeather) holder.item).timestamp));
    }
}
