/*
 * Shows the air-quality card on a weather page. The constructor sets the card's icon and opens the
 * AQI screen on tap. bind stores the page's WeatherData, refreshes the views and styles the card,
 * and refreshViews swaps a spinner for the icon once air-quality data exists. The two flag
 * callbacks rerun refreshViews when bit 0x40 is set, which is the same value getCityIndex returns.
 */
package app.weather.daily;

import android.annotation.SuppressLint;
import android.view.View;

import app.ui.binding.TimelineAqiBinding;
import app.ui.pager.PageItemHolder;
import ui.pool.ViewUtils;
import app.weather.data.WeatherData;

import com.fenvaro.air.ui.BaseAqiFragment;

import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.app.weather.weather_19.fragment.main.WeatherPagerFragment;

import weather.solar.weatherchannel.live.R;

public class AqiHolder extends BaseCardHolder<TimelineAqiBinding> {
    
    /**
     * Latest data from bind. It is null until the first bind, and both the click handler and
     * refreshViews do nothing while it is null.
     */
    public WeatherData weather;

    @SuppressLint("SetTextI18n")
    public AqiHolder(TimelineAqiBinding binding, MainActivity activity) {
        super(binding, activity);
        
        binding.timeline.iconImage.setImageResource(R.drawable.ic_ac_main_timeline_icon_aqi);
        binding.aqiDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isThrottled()) {
                    return;
                }
                // The AQI screen opens only for the bound city, so taps before the first bind are
                // ignored.
                if (weather != null) {
                    activity.startFragmentWithAd(BaseAqiFragment.createFragment(weather.cityData.cityId));
                }
            }
        });
    }
    
    @Override
    public void bind(PageItemHolder.ItemType itemHolder, int cityIndex, WeatherData w) {
        WeatherPagerFragment.PageHolderItem item = (WeatherPagerFragment.PageHolderItem) itemHolder;
        int position = item.pageIndex;
        weather = w;
        refreshViews();

        applyCardStyle(item);
    }

    @Override
    public void setAttached(boolean isAttached) {

    }

    @Override
    public void onRefreshFlags(int flags) {
        if ((flags & 0x40) != 0) {
            refreshViews();
        }
    }

    @Override
    public void onPendingFlags(int flags) {
        if ((flags & 0x40) != 0) {
            refreshViews();
        }
    }

    public final void refreshViews() {
        if (weather != null) {
            binding.aqiDetail.setCityId(weather.cityData.cityId);
            
            // A null air-quality result shows the spinner and makes the icon INVISIBLE, which
            // keeps its layout space so the timeline does not shift when data arrives.
            if (weather.getAirQuality() != null) {
                binding.timeline.progressBar.setVisibility(View.GONE);
                binding.timeline.iconImage.setVisibility(View.VISIBLE);
            } else {
                binding.timeline.progressBar.setVisibility(View.VISIBLE);
                binding.timeline.iconImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getCityIndex() {
        return 64;
    }
}
