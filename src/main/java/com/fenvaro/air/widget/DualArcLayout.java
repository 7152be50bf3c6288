/*
 * Extends the gauge with a single-line scrolling description under the arc and fills both from
 * stored air-quality data. setCityId stores the id and calls loadData, which looks up the city's
 * AirQuality, sets the level text and animates the gauge over 1000 ms. Whenever the bounds change,
 * onLayout sizes and positions the description from the view's dimensions.
 */
package com.fenvaro.air.widget;

import weather.util.WeatherUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.aqi.res.ColorRes;
import app.aqi.res.AqiStyleable;
import app.air.dashboard.util.AirQualityHelper;

import app.lifeindex.cache.AirQuality;

import fenvaro.lib.weather.ui_component.cos_view.text_view.MarqueeTextView;


public class DualArcLayout extends DualAqiArcView {

    public MarqueeTextView desc_tv;

    public DualArcLayout(Context context) {
        this(context, null);
    }

    public DualArcLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DualArcLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The description color is read before init, which applies it to the new text view.
        TypedArray array = context.obtainStyledAttributes(attrs, AqiStyleable.DualAqiArcView);
        aqi_desc_text_color = array.getColor(AqiStyleable.DualAqiArcView_dual_arc_desc_text_color, getResources().getColor(ColorRes.base_aqi_arc_desc_color));
        array.recycle();

        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        desc_tv = new MarqueeTextView(getContext());
        addView(desc_tv);
        desc_tv.setSingleLine(true);
        desc_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee indefinitely; TextView scrolls a marquee only while the view is
        // focused or selected, which is why it is made focusable in touch mode.
        desc_tv.setMarqueeRepeatLimit(-1);
        desc_tv.setTextColor(aqi_desc_text_color);
        desc_tv.setGravity(Gravity.CENTER);
        desc_tv.setFocusableInTouchMode(true);
    }

    /**
     * -1 means no city; loadData does nothing until setCityId supplies one.
     */
    public int cityId = -1;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            int measuredWidth = right - left;
            // Text size scales with width: a 450-pixel-wide view gets 10dip text.
            desc_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, measuredWidth / 45.0f);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) desc_tv.getLayoutParams();
            params.width = (int) (getMeasuredWidth() / 2.5f);
            // The height fits one line plus 6dp, and bottomMargin lifts the view a sixth of the
            // height above the bottom. setLayoutParams requests another layout pass, which
            // positions the child with these values.
            params.height = (int) (desc_tv.getTextSize() + AirQualityHelper.dpToPx(6));
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.bottomMargin = getMeasuredHeight() / 6;
            desc_tv.setLayoutParams(params);
        }
    }

    private void loadData() {
        if (cityId == -1) {
            return;
        }

        AirQuality airQuality = WeatherUtils.appConfigStore.getAirQuality(cityId);
        if (airQuality == null) {
            return;
        }
        // The cast drops any fractional part of the stored AQI.
        int aqi = (int) airQuality.aqi;

        // 空气质量
        desc_tv.setText(getResources().getString(AirQualityHelper.getLevelTextRes(aqi, 0)));
        setValuesWithAnim(aqi, 1000);
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
        loadData();
    }

    /**
     * Only the child's color changes; the aqi_desc_text_color field keeps its old value.
     */
    public void setAqiDescTextColor(int aqi_desc_text_color) {
        this.desc_tv.setTextColor(aqi_desc_text_color);
        invalidate();
    }

}
