/*
 * Draws an animated AQI gauge: a 260-degree track starting at 140 degrees, a dashed inner guide, a
 * colored value arc with a dot at its end, and an "AQI" label above the current number. Callers
 * pass a value through setValuesWithAnim, setValuesWithOutAnim or playAnim. These set
 * mIncludedAngle (the value arc's sweep) and mAnimatorValue (the shown number and color band),
 * either directly or through two ValueAnimators. On every frame onDraw recomputes the arc bounds
 * from the view size, and drawArc then paints from that shared state. Colors come from styled
 * attributes with resource defaults and can be replaced through the public setters.
 */
package com.fenvaro.air.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import app.aqi.res.ColorRes;
import app.aqi.res.AqiStyleable;
import app.air.dashboard.util.AirQualityHelper;

import java.util.Locale;

public class DualAqiArcView extends FrameLayout {

    /**
     * Angles follow Canvas.drawArc, in degrees clockwise from the positive x axis: 140 is lower
     * left, and a 260-degree sweep ends at 40, lower right, which leaves a gap at the bottom.
     */
    private final float startAngle = 140.0f;

    private final float mAngle = 260.0f;

    private Paint mDefArcPaint, mDashArcPaint, mValueArcPaint, mValueCirclePaint, mValuePaint;

    /**
     * Sweep of the colored value arc in degrees, from 0 up to mAngle; the track paints the rest of
     * the 260 degrees.
     */
    private float mIncludedAngle = 0.0f;

    /**
     * Number drawn in the center, also used to pick the arc and dot colors; -1 marks a negative
     * input.
     */
    private int mAnimatorValue = -1;

    /**
     * Inputs above this are clamped, so the sweep never exceeds mAngle.
     */
    private int mMaxValue = 500;

    /**
     * Last value passed in, stored unclamped by setValuesWithAnim so playAnim can replay it.
     */
    private int mCurrentValue;

    private long mAnimTime;

    private ValueAnimator mAngleAnimator, mNumberAnimator;

    /**
     * Bounding oval of the track and value arc, recomputed in onDraw; mTopX and mBottomX hold its
     * vertical edges.
     */
    private float mLeftX, mTopX, mRightX, mBottomX;

    /**
     * Half the oval's width, used as the circle radius when placing the cursor dot.
     */
    private float mR;

    private float centerX, centerY;

    private boolean isRtl;

    /**
     * Inset between the view edge and the track, and the further inset of the dashed guide.
     */
    private final float margin = AirQualityHelper.dpToPx(14);

    public int aqi_text_color;

    public int aqi_value_text_color;

    public int aqi_desc_text_color;

    public int aqi_arc_dot_color;

    public int aqi_arc_def_bg_color;

    private final float mValueLineStroke = AirQualityHelper.dpToPx(10);

    public DualAqiArcView(Context context) {
        this(context, null);
    }

    public DualAqiArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DualAqiArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each color falls back to a resource when the attribute is absent; initPaint runs after
        // this so it reads the resolved colors.
        TypedArray array = context.obtainStyledAttributes(attrs, AqiStyleable.DualAqiArcView);
        aqi_text_color = array.getColor(AqiStyleable.DualAqiArcView_dual_arc_text_color, getResources().getColor(ColorRes.base_aqi_arc_aqi_color));
        aqi_value_text_color = array.getColor(AqiStyleable.DualAqiArcView_dual_arc_value_text_color, getResources().getColor(ColorRes.base_aqi_arc_value_color));
        aqi_desc_text_color = array.getColor(AqiStyleable.DualAqiArcView_dual_arc_desc_text_color, getResources().getColor(ColorRes.base_aqi_arc_desc_color));
        aqi_arc_dot_color = array.getColor(AqiStyleable.DualAqiArcView_dual_arc_dot_color, getResources().getColor(ColorRes.base_aqi_arc_dot_color));
        aqi_arc_def_bg_color = array.getColor(AqiStyleable.DualAqiArcView_dual_arc_def_bg_color, getResources().getColor(ColorRes.base_aqi_arc_def_color));

        array.recycle();
        initPaint();
    }

    /**
     * Paints in a fixed order (track, dashed guide, value arc, then dot) so the dot sits on top of
     * the arc's end.
     */
    private void drawArc(Canvas canvas) {
        mDefArcPaint.setColor(aqi_arc_def_bg_color);
        // The track starts where the value arc ends, so the two never overlap: with a 130-degree
        // sweep the track spans 270 to 400 degrees.
        canvas.drawArc(mLeftX, mTopX, mRightX, mBottomX, 140.0f + mIncludedAngle, 260.0f - mIncludedAngle, false, mDefArcPaint);

        mDashArcPaint.setColor(aqi_arc_dot_color);
        canvas.drawArc(mLeftX + margin, mTopX + margin, mRightX - margin, mBottomX - margin, 140, 260, false, mDashArcPaint);

        // Value角度颜色变化
        setValueArcColor(mAnimatorValue);
        // The color is set on every frame from mAnimatorValue, so the arc moves through the bands
        // as the number counts up.
        canvas.drawArc(mLeftX, mTopX, mRightX, mBottomX, startAngle, mIncludedAngle, false, mValueArcPaint);

        // 光标圆点坐标，两端稍作偏移
        int offset = mAnimatorValue < 50 ? 4 : mAnimatorValue > 550 ? -4 : 0;
        float[] values = toRadians(startAngle + mIncludedAngle, offset, -margin);
        mValueCirclePaint.setColor(Color.WHITE);
        // The white disc is drawn first with a radius 6 pixels larger, so it shows as a ring
        // around the colored dot.
        canvas.drawCircle(values[0], values[1], mValueLineStroke / 1.5f + 6.0f, mValueCirclePaint);
        setCursorColor(mAnimatorValue);
        canvas.drawCircle(values[0], values[1], mValueLineStroke / 1.5f, mValueCirclePaint);
    }

    private void initPaint() {
        // Having a background lets this ViewGroup run onDraw, which ViewGroups skip by default.
        setBackgroundColor(Color.TRANSPARENT);

        isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        // 默认弧形
        mDefArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDefArcPaint.setAntiAlias(true);

        // 沿轨道虚线
        mDashArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDashArcPaint.setAntiAlias(true);
        mDashArcPaint.setStrokeWidth(AirQualityHelper.dpToPx(2));
        mDashArcPaint.setStyle(Paint.Style.STROKE);
        // Dashes of 6 pixels separated by 6-pixel gaps.
        mDashArcPaint.setPathEffect(new DashPathEffect(new float[]{6, 6}, 0));
        mDashArcPaint.setColor(aqi_arc_dot_color);

        mDefArcPaint.setStrokeJoin(Paint.Join.ROUND);
        mDefArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mDefArcPaint.setStyle(Paint.Style.STROKE);
        mDefArcPaint.setStrokeWidth(AirQualityHelper.dpToPx(3));
        mDefArcPaint.setColor(aqi_arc_def_bg_color);

        // value
        mValueArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValueArcPaint.setStrokeJoin(Paint.Join.ROUND);
        mValueArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mValueArcPaint.setAntiAlias(true);
        mValueArcPaint.setStyle(Paint.Style.STROKE);
        mValueArcPaint.setStrokeWidth(mValueLineStroke);

        // value
        mValueCirclePaint = new Paint();
        mValueCirclePaint.setAntiAlias(true);
        mValueCirclePaint.setStyle(Paint.Style.FILL);

        mValuePaint = new Paint();
        mValuePaint.setAntiAlias(true);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextSize(55 * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    //设置动画
    private void setAnimation(float start, float end, int value, long length) {
        // Cancelling first stops older listeners from overwriting the new state.
        cancelAnimators();
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(length);
        animator.setTarget(mIncludedAngle);
        animator.addUpdateListener(animation -> {
            mIncludedAngle = (float) animation.getAnimatedValue();
            postInvalidate();
        });
        animator.start();
        mAngleAnimator = animator;

        // 值
        ValueAnimator animator2 = ValueAnimator.ofInt(mAnimatorValue, value);
        animator2.setDuration(length);
        animator2.setInterpolator(new LinearInterpolator());
        animator2.addUpdateListener(animation -> {
            mAnimatorValue = (int) animation.getAnimatedValue();
            postInvalidate();
        });
        animator2.start();
        mNumberAnimator = animator2;
    }

    private void cancelAnimators() {
        if (mAngleAnimator != null) {
            mAngleAnimator.cancel();
        }
        if (mNumberAnimator != null) {
            mNumberAnimator.cancel();
        }
    }

    // 角度转换成弧度，并根据偏移量重新调整其数值后，返回新的坐标
    private float[] toRadians(float angle, float offsetX, float offsetY) {
        double radian = Math.toRadians(angle);
        // Example: angle 270 with zero offsets gives (centerX, centerY - mR), the top of the
        // circle.
        return new float[]{(float) (centerX + mR * Math.cos(radian)) - offsetX, (float) (centerY + mR * Math.sin(radian)) - offsetY};
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 最小尺寸
        int radius = getWidth() > getHeight() ? getHeight() : getWidth();

        // 圆心X,Y
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
        mLeftX = centerX - radius / 2f + margin;
        mRightX = centerX + radius / 2f - margin;
        mTopX = margin * 2;
        mBottomX = radius + margin / 2;
        mR = (mRightX - mLeftX) / 2f;

        drawArc(canvas);

        // AQI 文本
        mValuePaint.setTextSize(14 * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setFakeBoldText(true);
        mValuePaint.setColor(aqi_text_color);
        // The label's baseline sits a quarter of radius below the oval's top.
        canvas.drawText("AQI", centerX, mTopX + radius / 4f, mValuePaint);

        // AQI value
        mValuePaint.setFakeBoldText(false);
        String value = String.valueOf(mAnimatorValue);
        mValuePaint.setTextSize(radius / 4f);
        // rect is reused on every frame; adding its height to the baseline keeps the number below
        // the label at any text size.
        mValuePaint.getTextBounds(value, 0, value.length(), rect);
        mValuePaint.setColor(aqi_value_text_color);
        canvas.drawText(value, centerX, mTopX + radius / 3f + rect.height(), mValuePaint);
    }

    // 播放动画
    public void playAnim() {
        // 0 is also the initial value, so nothing plays until a positive value has been set.
        if (mCurrentValue == -1 || mCurrentValue == 0) {
            return;
        }
        mAnimatorValue = 0;

        if (mCurrentValue > mMaxValue) {
            // Clamps mCurrentValue itself, so later replays use the clamped value.
            mCurrentValue = mMaxValue;
        }
        // Sweep = value / max · 260; for example, 250 gives 130 degrees and ends at the top (270).
        setAnimation(0f, (float) mCurrentValue / mMaxValue * mAngle, mCurrentValue, mAnimTime);
    }

    /**
     * Shared buffer for getTextBounds in onDraw.
     */
    private final Rect rect = new Rect();

    /**
     * The color setters only store the value; it shows on the next redraw.
     */
    public void setAqiTextColor(int aqi_text_color) {
        this.aqi_text_color = aqi_text_color;
    }

    public void setAqiValueTextColor(int aqi_value_text_color) {
        this.aqi_value_text_color = aqi_value_text_color;
    }

    public void setArcDefBackgroundColor(int aqi_arc_def_bg_color) {
        this.aqi_arc_def_bg_color = aqi_arc_def_bg_color;
    }

    public void setArcDotColor(int aqi_arc_dot_color) {
        this.aqi_arc_dot_color = aqi_arc_dot_color;
    }

    /**
     * Band limits are inclusive: 50 maps to color_air_1 and 51 to color_air_2, and anything above
     * 250 uses color_air_6.
     */
    public void setCursorColor(int mAnimatorValue) {
        if (mAnimatorValue < 0) {
            mValueCirclePaint.setColor(getResources().getColor(ColorRes.color_air_0));
        } else if (mAnimatorValue <= 50) {
            mValueCirclePaint.setColor(getResources().getColor(ColorRes.color_air_1));
        } else if (mAnimatorValue <= 100) {
            mValueCirclePaint.setColor(getResources().getColor(ColorRes.color_air_2));
        } else if (mAnimatorValue <= 150) {
            mValueCirclePaint.setColor(getResources().getColor(ColorRes.color_air_3));
        } else if (mAnimatorValue <= 200) {
            mValueCirclePaint.setColor(getResources().getColor(ColorRes.color_air_4));
        } else if (mAnimatorValue <= 250) {
            mValueCirclePaint.setColor(getResources().getColor(ColorRes.color_air_5));
        } else {
            mValueCirclePaint.setColor(getResources().getColor(ColorRes.color_air_6));
        }
    }

    /**
     * Uses the same bands as setCursorColor, applied to the value arc's paint.
     */
    public void setValueArcColor(int mAnimatorValue) {
        if (mAnimatorValue < 0) {
            mValueArcPaint.setColor(getResources().getColor(ColorRes.color_air_0));
        } else if (mAnimatorValue <= 50) {
            mValueArcPaint.setColor(getResources().getColor(ColorRes.color_air_1));
        } else if (mAnimatorValue <= 100) {
            mValueArcPaint.setColor(getResources().getColor(ColorRes.color_air_2));
        } else if (mAnimatorValue <= 150) {
            mValueArcPaint.setColor(getResources().getColor(ColorRes.color_air_3));
        } else if (mAnimatorValue <= 200) {
            mValueArcPaint.setColor(getResources().getColor(ColorRes.color_air_4));
        } else if (mAnimatorValue <= 250) {
            mValueArcPaint.setColor(getResources().getColor(ColorRes.color_air_5));
        } else {
            mValueArcPaint.setColor(getResources().getColor(ColorRes.color_air_6));
        }

    }

    public void setValuesWithAnim(int value, long aqiTime) {
        // A negative value only sets the number to -1 and redraws; the current sweep and any
        // running animators are left as they are.
        if (value < 0) {
            mAnimatorValue = -1;
            invalidate();
            return;
        }
        mCurrentValue = value;
        mAnimTime = aqiTime;
        if (value > mMaxValue) {
            value = mMaxValue;
        }
        // Every call animates the sweep from zero, while the number runs from its current value.
        setAnimation(0f, (float) value / mMaxValue * mAngle, value, aqiTime);
    }

    public void setValuesWithOutAnim(int value, long aqiTime) {
        if (value < 0) {
            mAnimatorValue = -1;
            invalidate();
            return;
        }
        mCurrentValue = value;
        mAnimTime = aqiTime;
        if (mCurrentValue > mMaxValue) {
            value = mMaxValue;
        }
        // Cancel before assigning, or a running animator's next frame would overwrite these
        // fields.
        cancelAnimators();
        mIncludedAngle = (float) value / mMaxValue * mAngle;
        mAnimatorValue = value;
        invalidate();
    }

}
