package app.weather.detail.item;

import app.lifeindex.cache.HourlyWeather;
import app.ui.popup.list.PageViewHolder;
import ui.pool.ViewUtils;

import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.app.weather.weather_19.fragment.hourly_daily.DailyWeatherFragment;

/**
 * Opens the hourly detail for a tapped row, using the item's cityId and timestamp; rapid repeat
 * taps and items that are not HourlyWeather are ignored.
 */
public class DailyItemClickListener implements PageViewHolder.ItemClickListener {

    public final DailyWeatherFragment.DailyHourlyAdapter listener;

    public DailyItemClickListener(DailyWeatherFragment.DailyHourlyAdapter listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(PageViewHolder viewHolder) {
        // 快速连续点击屏蔽
        if (ViewUtils.isThrottled()) {
            return;
        }

        Object item = viewHolder.item;
        if (item instanceof HourlyWeather) {
            HourlyWeather weatherData = (HourlyWeather) item;
            MainActivity activity = listener.activity;
            activity.startFragmentWithAd(activity.createHourlyWeatherFragment(weatherData.cityId, weatherData.timestamp));
        }
    }
}
