/*
 * Shows the current readings of six pollutants for the city in cityId as a three-column grid.
 * setCityId and attaching the view call loadData, which reads the city's cached air quality and
 * hands a new list of AqiEntry items to the adapter. The registered SelectionListener reloads when
 * the deselected key matches cityId. Nothing is loaded while cityId is -1 or no air quality is
 * cached, so the grid keeps its previous items.
 */
package com.fenvaro.air.ui;

import weather.util.WeatherUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.aqi.res.AqiLayoutIds;
import app.aqi.res.IdRes;
import app.aqi.adapter.AqiDashAdapter;
import app.aqi.model.AqiEntry;
import app.aqi.observer.ObserverRegistry;
import app.aqi.observer.SelectionListener;
import app.lifeindex.cache.AirQuality;


import java.util.ArrayList;

public class AqiDashHolder extends FrameLayout {

    public RecyclerView aqi_dash_rv;
    public AqiDashAdapter adapterAqiDash;
    public int cityId = -1;

    private final SelectionListener refreshListener = new SelectionListener() {
        @Override
        public void onDeselected(int key) {
            if (cityId != key) return;
            loadData();
        }
    };

    public AqiDashHolder(Context context) {
        this(context, null);
    }

    public AqiDashHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AqiDashHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(AqiLayoutIds.layout_aqi_dash, this, false);
        addView(view);

        aqi_dash_rv = view.findViewById(IdRes.aqi_dash_rv);
        // Three columns, so the six entries fill two rows.
        aqi_dash_rv.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        adapterAqiDash = new AqiDashAdapter();

        aqi_dash_rv.setAdapter(adapterAqiDash);
    }

    private void loadData() {
        // Unlike the daily card, this one does not hide itself; with no city or no cached data the
        // adapter keeps whatever it showed before.
        if (cityId == -1) return;
        AirQuality airQuality = WeatherUtils.appConfigStore.getAirQuality(cityId);
        if (airQuality == null) return;
        ArrayList<AqiEntry> data = new ArrayList<>();
        // Each entry carries its label, the reading truncated to int and an index from 0 to 5 in
        // this order; PM2.5, PM10 and O3 get 0, 1 and 4, the same numbers the daily card uses as
        // curve keys.
        data.add(new AqiEntry("PM2.5", (int) airQuality.pm25, 0));
        data.add(new AqiEntry("PM10", (int) airQuality.pm10, 1));

        data.add(new AqiEntry("SO2", (int) airQuality.so2, 2));
        data.add(new AqiEntry("NO2", (int) airQuality.no2, 3));

        data.add(new AqiEntry("O3", (int) airQuality.o3, 4));
        data.add(new AqiEntry("CO", (int) airQuality.co, 5));
        adapterAqiDash.setItems(data);
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
        loadData();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadData();
        // Registered after the first load and removed again on detach.
        ObserverRegistry.register(refreshListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ObserverRegistry.listeners.remove(refreshListener);
    }
}
