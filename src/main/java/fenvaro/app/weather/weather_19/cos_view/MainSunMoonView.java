/*
 * Draws the sun and moon timeline arcs for the inherited SunMoonView, which supplies each arc's
 * path, its PathMeasure and the progress values. Each arc hook paints the whole path dashed, then
 * draws the travelled part solid up to a distance of length × anim × duration and centres the icon
 * at that point. setClickAnim makes clicks replay the progress from 0 to 1 over 2 seconds through
 * setAnimSch.
 */
package fenvaro.app.weather.weather_19.cos_view;

import weather.util.WeatherUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import ui.pool.ViewUtils;

import fenvaro.lib.weather.base.base_view.sunrise_bridge.SunMoonView;

import weather.solar.weatherchannel.live.R;

public class MainSunMoonView extends SunMoonView {
    /**
     * Scratch path and point buffer, reused on every draw call instead of allocating new ones.
     */
    private final Path path = new Path();
    private final float[] pos = new float[2];

    public Paint mArcBgPaint, mBaseLinePaint, mMoonArcPaint, mSunArcPaint;
    public Drawable sun, moon;

    public MainSunMoonView(Context context) {
        super(context);
        init();
    }

    public MainSunMoonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainSunMoonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MainSunMoonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mBaseLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSunArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMoonArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mBaseLinePaint.setStyle(Paint.Style.STROKE);
        mSunArcPaint.setStyle(Paint.Style.STROKE);
        mArcBgPaint.setStyle(Paint.Style.STROKE);
        mMoonArcPaint.setStyle(Paint.Style.STROKE);

        // Converts 2 dp to pixels; the base line and dashed background use half of it, and the two
        // progress arcs use the full width.
        final float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, getResources().getDisplayMetrics());
        mBaseLinePaint.setStrokeWidth(strokeWidth / 2f);
        mSunArcPaint.setStrokeWidth(strokeWidth);
        mArcBgPaint.setStrokeWidth(strokeWidth / 2f);
        mMoonArcPaint.setStrokeWidth(strokeWidth);

        mBaseLinePaint.setColor(0x4DFFFFFF);
        mSunArcPaint.setColor(0xFFF2BA00);
        mArcBgPaint.setColor(0x80FFFFFF);
        mMoonArcPaint.setColor(0xFF9FC5FF);

        sun = (VectorDrawable) getContext().getDrawable(R.drawable.ic_ac_main_timeline_bridge_sun);
        moon = (VectorDrawable) getContext().getDrawable(R.drawable.ic_ac_main_timeline_bridge_moon);

        // Dashes are one stroke width long with gaps of 1.5 stroke widths, starting at phase 0.
        final DashPathEffect pathEffect = new DashPathEffect(new float[]{strokeWidth, strokeWidth * 1.5f}, 0);
        mArcBgPaint.setPathEffect(pathEffect);
    }

    @Override
    public void onDrawBaseLine(Canvas canvas, float baseLineY) {
        canvas.drawLine(0, baseLineY, getWidth(), baseLineY, mBaseLinePaint);
    }

    @Override
    public void onDrawMoonArc(Canvas canvas, Path path, PathMeasure pathMeasure, float anim, float moonDuration) {
        canvas.drawPath(path, mArcBgPaint);
        // Same formula as the sun arc: a 300 px path with anim 0.5 and moonDuration 0.8 gives a
        // travelled distance of 120 px.
        final float distance = pathMeasure.getLength() * anim * moonDuration;
        this.path.reset();
        // With startWithMoveTo true the extracted segment begins with a move to its start point,
        // so the solid stroke starts on the arc and not from the origin of the reset path.
        pathMeasure.getSegment(0, distance, this.path, true);
        canvas.drawPath(this.path, mMoonArcPaint);
        pathMeasure.getPosTan(distance, pos, null);
        final float sw = mMoonArcPaint.getStrokeWidth();
        // Unlike the sun, the moon icon is shifted up and left by the moon stroke width.
        WeatherUtils.drawCentered(canvas, moon, pos[0] - sw, pos[1] - sw, getMoonDrawableSize(), getMoonDrawableSize());
    }

    @Override
    public void onDrawSunArc(Canvas canvas, Path path, PathMeasure pathMeasure, float anim, float sunDuration) {
        canvas.drawPath(path, mArcBgPaint);

        final float distance = pathMeasure.getLength() * anim * sunDuration;

        this.path.reset();
        pathMeasure.getSegment(0, distance, this.path, true);
        canvas.drawPath(this.path, mSunArcPaint);

        pathMeasure.getPosTan(distance, pos, null);
        WeatherUtils.drawCentered(canvas, sun, pos[0], pos[1], getSunDrawableSize(), getSunDrawableSize());
    }

    public ValueAnimator valueAnimator;

    /**
     * The animator is built once and reused, while each call installs a new click listener in
     * place of the previous one.
     */
    public void setClickAnim() {
        if (valueAnimator == null) {
            valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.setDuration(2000);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // getAnimatedFraction returns the eased value of the 0 to 1 run, so with the
                    // DecelerateInterpolator the arcs grow quickly at first and slow toward the
                    // end.
                    setAnimSch(valueAnimator.getAnimatedFraction());
                }
            });
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that ViewUtils.isThrottled reports as throttled are dropped before the
                // animator is started.
                if (ViewUtils.isThrottled()) {
                    return;
                }
                valueAnimator.start();
            }
        });
    }

}
