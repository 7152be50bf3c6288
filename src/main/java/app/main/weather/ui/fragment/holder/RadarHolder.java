/*
 * Links the city page's radar tile to the radar map. The constructor installs the tap listener
 * once, bind only swaps in the latest WeatherData, and each tap reads that field to put the city
 * id into the intent. The attach and flag callbacks do nothing, so the tile keeps no other state.
 */
package app.main.weather.ui.fragment.holder;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.binding.RadarShortcutBinding;
import app.weather.daily.AbstractPagePresenter;
import app.weather.data.WeatherData;

import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.app.weather.weather_19.fragment.radar.WindyRadarMapActivity;

import ui.pool.ViewUtils;

/**
 * Radar tile of the city page. The tile animates by itself while attached; a tap opens the radar
 * map of the city bound last.
 */
public class RadarHolder extends AbstractPagePresenter<RadarShortcutBinding> {
    /**
     * Null until the first `bind`, so a tap before that does nothing.
     */
    @Nullable
    public WeatherData weatherData;

    public RadarHolder(@NonNull RadarShortcutBinding binding, @NonNull MainActivity activity) {
        super(binding, activity);
        binding.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isThrottled is consulted only once data exists, because || stops at the first
                // true operand.
                if (weatherData == null || ViewUtils.isThrottled()) {
                    return;
                }
                // WindyRadarMapActivityBase reads the city from the "cityId" extra.
                Intent intent = new Intent(RadarHolder.this.activity, WindyRadarMapActivity.class);
                // The city id is read at tap time, so a later bind to another city changes where
                // the tap leads without a new listener.
                intent.putExtra("cityId", weatherData.cityData.cityId);
                RadarHolder.this.activity.startActivity(intent);
            }
        });
    }

    @Override
    public void bind(ItemType type, int cityIndex, @NonNull WeatherData item) {
        // Only the reference is stored; type and cityIndex are ignored.
        this.weatherData = item;
    }

    @Override
    public int getCityIndex() {
        // No refresh flag changes this tile.
        return 0;
    }

    @Override
    public void setAttached(boolean flag) {
    }

    @Override
    public void onRefreshFlags(int flags) {
    }

    @Override
    public void onPendingFlags(int flags) {
    }
}
