/*
 * Draws an animated radar-style shortcut over a fixed background: a translucent white sweep turns
 * three times per ten-second cycle, a half-opacity ring drawable turns once per cycle, and a
 * smaller icon stays still. An infinite linear animator runs only while the view is attached. It
 * turns its fraction into a degree value from 0 to 360 and requests a redraw. onDraw reads that
 * degree. The sweep gradient is built in onLayout from the current size, so it follows every size
 * change.
 */
package fenvaro.lib.weather.base.base_view;

import weather.util.WeatherUtils;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import app.res.DrawableRes;
import app.resources.drawable.DrawableLoader;

public class WindyRadarMapShortcutView extends View {

    private ValueAnimator animator;
    private float degree;
    private SweepGradient sweepGradient;
    private Paint paint;
    private Drawable drawableFg1, drawableFg2;

    public WindyRadarMapShortcutView(Context context) {
        super(context);
        init();
    }

    public WindyRadarMapShortcutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WindyRadarMapShortcutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WindyRadarMapShortcutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setBackgroundResource(DrawableRes.radar_map_bg);

        // The fraction runs from 0 to 1 over 10000 ms and repeats forever, and linear
        // interpolation keeps the turning speed constant across the cycle.
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(10000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                // invalidate only schedules a later draw, so the degree set on the next line is
                // already in place when onDraw runs.
                invalidate();
                // For example, a fraction of 0.25 gives 90 degrees.
                degree = animation.getAnimatedFraction() * 360f;
            }
        });

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        drawableFg1 = DrawableLoader.getDrawable(DrawableRes.radar_map_1);
        drawableFg2 = DrawableLoader.getDrawable(DrawableRes.radar_map_2);
        // An alpha of 128 out of 255 draws the outer ring at about half opacity.
        drawableFg2.setAlpha(128);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animation starts on attach and is cancelled on detach, so a view that is off screen
        // requests no frames.
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        float centerX = getWidth() / 2f, centerY = getHeight() / 2f;
        canvas.save();
        {
            // Tripling the angle makes the sweep turn three times per cycle: at fraction 0.25 it
            // is already at 270 degrees.
            canvas.rotate(degree * 3, centerX, centerY);
            paint.setShader(sweepGradient);
            // The radius is half the diagonal, so the rotated circle still covers every corner at
            // any angle; a 300 by 400 view gives a radius of 250.
            canvas.drawCircle(centerX, centerY, (float) (Math.hypot(getWidth(), getHeight()) / 2), paint);
        }
        canvas.restore();

        // Both drawables are sized from the height alone: the ring fills the full height and the
        // icon fills half of it.
        float maxSize = getHeight();
        // The outer ring turns with the sweep, the inner icon stays still
        int saveCount = canvas.save();
        canvas.rotate(degree, centerX, centerY);
        WeatherUtils.drawCentered(canvas, drawableFg2, centerX, centerY, maxSize, maxSize);
        // Restoring here drops the rotation, so the icon drawn next stays upright.
        canvas.restoreToCount(saveCount);
        WeatherUtils.drawCentered(canvas, drawableFg1, centerX, centerY, maxSize / 2f, maxSize / 2f);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // The gradient is centred on the laid-out size and fades from fully transparent white
            // to about half-opaque white around the circle, with null positions spreading the two
            // colours evenly.
            sweepGradient = new SweepGradient((right - left) / 2f, (bottom - top) / 2f,
                    new int[]{0x00FFFFFF, 0x7FFFFFFF}, null);
        }
    }
}
