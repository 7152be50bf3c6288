/*
 * Adds a scrolling one-line description of the air-quality level to the arc gauge and fills both
 * from stored air-quality data for a city. setCityId stores the id and loads the record from
 * WeatherUtils.appConfigStore. When a record is found, the description comes from
 * AirQualityHelper's level text and the gauge value animates over one second. onLayout sizes and
 * places the description child each time the view's bounds change.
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

import app.aqi.res.AqiStyleable;
import app.aqi.res.ColorRes;
import app.air.dashboard.util.AirQualityHelper;

import app.lifeindex.cache.AirQuality;

import fenvaro.lib.weather.ui_component.cos_view.text_view.MarqueeTextView;

import shared.view.bridge.ViewDataCallback;

public class GradualArcLayout extends GradualAqiArcView {
    public MarqueeTextView desc_tv;
    public AirQuality airQualityData;
    /**
     * -1 means no city has been chosen, and loadData returns early on it.
     */
    public int cityId=-1;

    public GradualArcLayout(Context context) {
        this(context,null);
    }

    public GradualArcLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public GradualArcLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, AqiStyleable.GradualAqiArcView);
        aqi_desc_text_color = a.getColor(AqiStyleable.GradualAqiArcView_gradual_arc_desc_text_color, getResources().getColor(ColorRes.base_aqi_arc_desc_color));
        a.recycle();
        // Both classes' init methods are private, so this one does not replace the superclass's,
        // which has already run from the superclass constructor.
        init();

    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        // The child is added with default FrameLayout layout params, which onLayout later casts
        // and edits.
        desc_tv = new MarqueeTextView(getContext());
        addView(desc_tv);
        desc_tv.setSingleLine(true);
        desc_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 scrolls the marquee without end.
        desc_tv.setMarqueeRepeatLimit(-1);
        desc_tv.setTextColor(aqi_desc_text_color);
        desc_tv.setGravity(Gravity.CENTER);
        desc_tv.setFocusableInTouchMode(true);

    }

    /**
     * Leaves the current display as it is when no city is set or the store has no record for it,
     * though a missing record still clears the cached field.
     */
    private void loadData() {
        if (cityId==-1){
            return;
        }
        // The cast throws ClassCastException if appConfigStore is not a ViewDataCallback.
        airQualityData = WeatherUtils.appConfigStore.getAirQuality(cityId);
        if (airQualityData == null) {
            return;
        }
        // The level text is looked up with the aqi cast to int and type 0. The gauge then animates
        // from its current number to the new reading over 1000 ms.
        desc_tv.setText(getResources().getString(AirQualityHelper.getLevelTextRes((int) airQualityData.aqi,0)));
        setValuesWithAnim((int) airQualityData.aqi,1000L);

    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
        loadData();
    }


    /**
     * Returns the cached record's aqi, or queries the store if nothing is cached yet (even when
     * cityId is -1), and returns -1 if there is still no record. A found record stays cached until
     * the next loadData assigns the field again.
     */
    public int getUiAqiValue(){
        if (airQualityData == null) {
            airQualityData = WeatherUtils.appConfigStore.getAirQuality(cityId);
        }
        if (airQualityData != null) {
            return (int) airQualityData.aqi;
        }
        return -1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only when the bounds change, so the follow-up layout that setLayoutParams requests
        // does not redo it for unchanged bounds. For a 500px-wide view, the text size is 10dip,
        // the child is 200px wide, and it sits a seventh of the height above the bottom.
        if (changed){
            desc_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,((right - left) / 50f));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) desc_tv.getLayoutParams();
            params.width=(int) (getMeasuredWidth()/2.5f);
            // getTextSize returns pixels, so the height is the text's pixel size plus 10dp.
            params.height = (int) (desc_tv.getTextSize() + AirQualityHelper.dpToPx(10));
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            params.bottomMargin = getMeasuredHeight() / 7;
            desc_tv.setLayoutParams(params);
        }

    }

    /**
     * Sets the child's colour directly; aqi_desc_text_color is left unchanged.
     */
    public void setAqiDescTextColor(int color){
        desc_tv.setTextColor(color);
        invalidate();
    }

}
