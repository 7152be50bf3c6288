/*
 * Shows one city's air-quality index as a number inside an inflated layout, and tints its
 * background and icon from the index when the two flags ask for it. setCityId and
 * onAttachedToWindow both call loadData. loadData reads the city's AirQuality from
 * WeatherUtils.appConfigStore, updates the text and visibility, and hands styling to changeUI.
 * While attached, the view listens through ObserverRegistry and reloads when an onDeselected event
 * names its cityId. The two flag setters only restyle from the data already held.
 */
package com.fenvaro.air.ui;

import weather.util.WeatherUtils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.aqi.res.AqiLayoutIds;
import app.aqi.res.DrawableRes;
import app.aqi.res.IdRes;
import app.aqi.observer.ObserverRegistry;
import app.aqi.observer.SelectionListener;
import app.air.dashboard.util.AirQualityHelper;

import app.lifeindex.cache.AirQuality;

import java.util.Objects;

public class AqiValueHolder extends FrameLayout {
    /**
     * Starts at 0, not -1, so loadData takes its hide branch for -1 only after setCityId(-1).
     */
    public int cityId;
    public AirQuality airQualityData;
    public boolean isBgColorFromAqi = false;
    public boolean isLeafColorFromAqi = false;

    // observers
    private final SelectionListener refreshListener = new SelectionListener() {
        @Override
        public void onDeselected(int cityId) {
            if (AqiValueHolder.this.cityId != cityId) return;
            loadData();
        }
    };

    // views
    public View holder_aqi_value_layout;
    public AppCompatImageView holder_aqi_value_iv;
    public AppCompatTextView holder_aqi_value_tv;

    public AqiValueHolder(Context context) {
        this(context, null);
    }

    public AqiValueHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AqiValueHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with attachToRoot false and then added by hand, so the layout becomes the
        // single child of this FrameLayout and the three views below are looked up inside it.
        View view = LayoutInflater.from(getContext()).inflate(AqiLayoutIds.layout_aqi_value, this, false);
        addView(view);

        holder_aqi_value_layout = view.findViewById(IdRes.holder_aqi_value_layout);
        holder_aqi_value_iv = view.findViewById(IdRes.holder_aqi_value_iv);
        holder_aqi_value_tv = view.findViewById(IdRes.holder_aqi_value_tv);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loading before registering shows the current data as soon as the view appears, without
        // waiting for an event.
        loadData();

        ObserverRegistry.register(refreshListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removing the listener on detach stops reloads into a detached view; a later reattach
        // registers it again.
        ObserverRegistry.listeners.remove(refreshListener);
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
        loadData();
    }

    // UI
    public void setBgColorFromAqi(boolean bgColorFromAqi) {
        isBgColorFromAqi = bgColorFromAqi;
        changeUI();
    }

    public void setLeafColorFromAqi(boolean leafColorFromAqi) {
        isLeafColorFromAqi = leafColorFromAqi;
        changeUI();
    }

    private void changeUI() {
        // With no data there is nothing to style; the flags are kept and applied on the next
        // loadData.
        if (airQualityData == null) return;

        if (isBgColorFromAqi) {
            // The index is truncated to int before the lookup, so an aqi of 57.8 is looked up as
            // 57.
            holder_aqi_value_layout.setBackgroundResource(
                    AirQualityHelper.getLineBackgroundRes((int)airQualityData.aqi, 0));
        } else {
            holder_aqi_value_layout.setBackgroundResource(DrawableRes.bg_alpha_to_black_air);
        }

        if (isLeafColorFromAqi) {
            @ColorRes
            int colorRes = AirQualityHelper.getLevelColorRes((int)airQualityData.aqi, 0);
            holder_aqi_value_iv.setColorFilter(getResources().getColor(colorRes));
        } else {
            // White is the fallback tint when the level color is not requested.
            holder_aqi_value_iv.setColorFilter(Color.WHITE);
        }
    }

    private void loadData() {
        if (cityId == -1) {
            holder_aqi_value_layout.setVisibility(GONE);
            return;
        }

        // Fetched fresh on every call; the stored airQualityData is used only to detect whether
        // anything changed.
        AirQuality airQuality = WeatherUtils.appConfigStore.getAirQuality(cityId);

        // 跟记录的对象相等就不需要更新了，只需要修改UI
        if (Objects.equals(airQualityData, airQuality)) {
            // Equal data means the text and visibility are already right and only the flags may
            // have changed. When both are null, changeUI returns at once and visibility stays as
            // it was.
            changeUI();
            return;
        }

        airQualityData = airQuality;

        if (airQualityData != null) {
            holder_aqi_value_layout.setVisibility(VISIBLE);

            // Uses the same int truncation as changeUI, so the shown number matches the level used
            // for the colors.
            holder_aqi_value_tv.setText(String.valueOf((int)airQualityData.aqi));

            changeUI();
        } else {
            holder_aqi_value_layout.setVisibility(GONE);
        }
    }

}
