/*
 * Lists cities with their air quality index in a RecyclerView. Each bind looks up the city's
 * cached AirQuality in WeatherUtils.appConfigStore. With a reading, it swaps the loading bar for
 * the progress bar and counts the value up to the AQI over 1.5 s through ProgressAnimatorListener.
 * Without one, it shows the loading bar, clears the texts and asks the store to update that city.
 * Every bound row gets a CityItemClickListener, which uses the same callback.
 */
package app.aqi.adapter;

import weather.util.WeatherUtils;

import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.air.ui.BaseAqiCitiesFragment;
import com.fenvaro.air.widget.AqiProgressLineBar;


import app.aqi.res.AqiLayoutIds;
import app.aqi.res.IdRes;
import app.lifeindex.cache.AirQuality;
import app.lifeindex.cache.CityData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CityAqiAdapter extends RecyclerView.Adapter {
    public final Callback callback;
    /**
     * Row data, read by position in onBindViewHolder; its size is the item count. It starts empty
     * here, and this class never adds to it.
     */
    public final List<CityData> cities;

    public class CityViewHolder extends RecyclerView.ViewHolder {
        // Owning adapter, reached by the item listeners
        public final CityAqiAdapter adapter = CityAqiAdapter.this;
        /**
         * Created on the first bind that has a reading, then reused for later binds of this
         * holder.
         */
        public ValueAnimator animator;
        public TextView meanView;
        public TextView nameView;
        public AqiProgressLineBar progressBar;
        public TextView valueView;
        public ProgressBar loadingBar;

        public CityViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(IdRes.tv_city_name);
            meanView = (TextView) view.findViewById(IdRes.tv_aqi_mean);
            valueView = (TextView) view.findViewById(IdRes.tv_aqi_value);
            progressBar = (AqiProgressLineBar) view.findViewById(IdRes.pb_aqi_value);
            loadingBar = (ProgressBar) view.findViewById(IdRes.loading_bar);
        }
    }

    public CityAqiAdapter(Callback callback) {
        this.callback = callback;
        this.cities = new ArrayList<>();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.cities.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CityViewHolder cityViewHolder = (CityViewHolder) viewHolder;
        CityData cityData = cityViewHolder.adapter.cities.get(i);
        cityViewHolder.nameView.setText(cityData.cityName);
        AirQuality airQuality = WeatherUtils.appConfigStore.getAirQuality(cityData.cityId);
        if (airQuality != null) {
            cityViewHolder.loadingBar.setVisibility(View.GONE);
            cityViewHolder.progressBar.setVisibility(View.VISIBLE);
            // The AQI is truncated, e.g. 87.9 animates to 87.
            int aqi = (int) airQuality.aqi;
            if (cityViewHolder.animator == null) {
                cityViewHolder.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            }
            // Cancelling and dropping old listeners first keeps a recycled holder from still
            // animating its previous city's value alongside the new one.
            cityViewHolder.animator.cancel();
            cityViewHolder.animator.removeAllUpdateListeners();
            cityViewHolder.animator.setDuration(1500L);
            cityViewHolder.animator.addUpdateListener(new ProgressAnimatorListener(cityViewHolder, aqi));
            cityViewHolder.animator.start();
        } else {
            cityViewHolder.progressBar.setVisibility(View.GONE);
            cityViewHolder.loadingBar.setVisibility(View.VISIBLE);
            // Stops an animation still running from an earlier bind, which would otherwise refill
            // the texts cleared below.
            if (cityViewHolder.animator != null) {
                cityViewHolder.animator.cancel();
            }
            cityViewHolder.meanView.setText("");
            cityViewHolder.valueView.setText("");
            // Throws if the callback is null or not a BaseAqiCitiesFragment.CitiesCallback, before
            // the request is made. Every bind without a cached reading requests it again.
            Callback holderCallback = cityViewHolder.adapter.callback;
            int cityId = cityData.cityId;
            Objects.requireNonNull((BaseAqiCitiesFragment.CitiesCallback) holderCallback);
            WeatherUtils.appConfigStore.requestUpdate(cityId);
        }
        // Replaces the listener from this holder's previous bind, so a tap always uses the city
        // now shown.
        cityViewHolder.itemView.setOnClickListener(new CityItemClickListener(cityViewHolder, cityData));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new CityViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(AqiLayoutIds.layout_aqi_cities_item, viewGroup, false));
    }

    /**
     * Empty marker type. The item listeners cast it to BaseAqiCitiesFragment.CitiesCallback, so
     * any other implementation fails on a click or when a reading is missing.
     */
    public interface Callback {
    }
}
