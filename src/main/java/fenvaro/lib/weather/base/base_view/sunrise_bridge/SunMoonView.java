package fenvaro.lib.weather.base.base_view.sunrise_bridge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.lifeindex.cache.DailyWeather;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The day's sun and moon arcs over a baseline: each arc runs from rise (left) to set (right), the
 * sun's across the full width, the moon's lower. setData takes the day's times; the share of each
 * arc already travelled (now against rise and set) goes to the draw hooks, scaled by the
 * animation progress set with setAnimSch.
 */
public abstract class SunMoonView extends View {
    private static final long DAY = 24L * 3600 * 1000;

    private final Path sunPath = new Path();
    private final Path moonPath = new Path();
    private final PathMeasure sunPathMeasure = new PathMeasure();
    private final PathMeasure moonPathMeasure = new PathMeasure();
    private final RectF oval = new RectF();
    private int pathWidth = -1;
    private int pathHeight = -1;

    private float animSch = 1f;
    private float sunDuration;
    private float moonDuration;
    private final String[] texts = {"--", "--", "--", "--"};

    private final float sunDrawableSize;
    private final float moonDrawableSize;

    public SunMoonView(Context context) {
        this(context, null);
    }

    public SunMoonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SunMoonView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SunMoonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        sunDrawableSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        moonDrawableSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
    }

    public float getSunDrawableSize() {
        return sunDrawableSize;
    }

    public float getMoonDrawableSize() {
        return moonDrawableSize;
    }

    /**
     * Sunrise, sunset, moonrise and moonset are the day's own. A moonset before the moonrise
     * belongs to the next day. Missing times (0) show as "--" and leave that arc untravelled.
     */
    public void setData(DailyWeather day, SimpleDateFormat format) {
        long sunrise = day.sunrise;
        long sunset = day.sunset;
        long moonrise = day.moonrise;
        long moonset = day.moonset;
        texts[0] = format(sunrise, format);
        texts[1] = format(sunset, format);
        texts[2] = format(moonrise, format);
        texts[3] = format(moonset, format);
        if (moonrise != 0 && moonset != 0 && moonset <= moonrise) {
            moonset += DAY;
        }
        long now = System.currentTimeMillis();
        sunDuration = progress(sunrise, sunset, now);
        moonDuration = progress(moonrise, moonset, now);
        invalidate();
    }

    /**
     * Sunrise, sunset, moonrise and moonset, formatted by the last setData.
     */
    public String[] getText() {
        return texts;
    }

    public void setAnimSch(float animSch) {
        this.animSch = animSch;
        invalidate();
    }

    private static String format(long time, SimpleDateFormat format) {
        return time == 0 ? "--" : format.format(new Date(time));
    }

    private static float progress(long start, long end, long now) {
        if (start == 0 || end == 0 || end <= start) {
            return 0f;
        }
        return Math.max(0f, Math.min(1f, (now - start) / (float) (end - start)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float inset = Math.max(sunDrawableSize, moonDrawableSize) / 2f;
        float baseLineY = height - inset;
        if (width != pathWidth || height != pathHeight) {
            pathWidth = width;
            pathHeight = height;
            // Half ellipses standing on the baseline, drawn from the left end to the right one.
            float arcHeight = baseLineY - inset;
            sunPath.reset();
            oval.set(inset, baseLineY - arcHeight, width - inset, baseLineY + arcHeight);
            sunPath.addArc(oval, 180, 180);
            sunPathMeasure.setPath(sunPath, false);

            float moonHeight = arcHeight * 0.6f;
            float moonInset = inset + (width - 2 * inset) * 0.15f;
            moonPath.reset();
            oval.set(moonInset, baseLineY - moonHeight, width - moonInset, baseLineY + moonHeight);
            moonPath.addArc(oval, 180, 180);
            moonPathMeasure.setPath(moonPath, false);
        }
        onDrawBaseLine(canvas, baseLineY);
        onDrawMoonArc(canvas, moonPath, moonPathMeasure, animSch, moonDuration);
        onDrawSunArc(canvas, sunPath, sunPathMeasure, animSch, sunDuration);
    }

    public abstract void onDrawBaseLine(Canvas canvas, float baseLineY);

    public abstract void onDrawMoonArc(Canvas canvas, Path path, PathMeasure pathMeasure, float anim, float moonDuration);

    public abstract void onDrawSunArc(Canvas canvas, Path path, PathMeasure pathMeasure, float anim, float sunDuration);
}
