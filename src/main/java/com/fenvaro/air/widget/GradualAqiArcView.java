/*
 * Draws an air-quality gauge: a 280-degree stroked arc that opens at the bottom, with the reading
 * in the middle, an "AQI" label and optional 0 and 500 end labels. A value arrives through
 * setValuesWithoutAnim, which sets the filled sweep and the shown number at once, or through
 * setValuesWithAnim, which starts a float animator for the sweep and an int animator for the
 * number, each with an update listener given this view. onDraw recomputes the centre and the arc
 * bounds from the current size on every pass. drawArc and setShader then read those fields, so
 * they must run after that step. A shown value of -1 means there is no reading.
 */
package com.fenvaro.air.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import app.aqi.res.AqiStyleable;
import app.aqi.res.ColorRes;
import app.aqi.res.DimenRes;
import app.aqi.res.listener.ArcProgressListener;
import app.aqi.res.listener.ArcValueListener;

import java.util.Locale;

public class GradualAqiArcView extends FrameLayout {

    private static final String TAG = "GradualAqiArcView";

    /**
     * Android measures angles clockwise from three o'clock. Starting at 130 degrees and sweeping
     * 280 runs from lower left over the top to 50 degrees at lower right, which leaves an
     * 80-degree gap centred on six o'clock.
     */
    public final float startAngle;
    public final float mAngle;
    /**
     * Filled part of the sweep in degrees, from 0 to mAngle; the background arc covers the rest.
     */
    public float includedAngle;
    /**
     * Readings are clamped to this before they become an angle, so any value of 300 or more fills
     * the whole arc.
     */
    public final int maxValue;
    public ValueAnimator progressAnimator;
    private ValueAnimator numberAnimator;
    public float centerX;
    public float centerY;
    public float r;
    public Paint arcPaint;
    public Paint textPaint;
    /**
     * Holds colour resource ids, not colour values; setShader resolves them on each draw and pairs
     * them index by index with its eight stop positions.
     */
    public int[] color;
    /**
     * Last value passed in; setValuesWithoutAnim stores it before clamping, setValuesWithAnim
     * after.
     */
    public int currentValue;
    public Rect rect;
    /**
     * Number shown in the centre, already clamped; -1 draws "--" and makes setShader use a plain
     * colour in place of the gradient.
     */
    public int animatorValue;
    public boolean isRtl;
    /**
     * Oval bounds shared by both arcs and the text positions, recomputed at the start of every
     * onDraw.
     */
    public float leftX;
    public float rightX;
    public float topX;
    public float bottomX;

    /**
     * When true, the value text sits higher and the AQI label moves down to just above the oval's
     * bottom edge.
     */
    public boolean textAqiBottom;

    public Paint defArcPaint;
    public float gradual_arc_margin;
    public float gradual_arc_width;
    public boolean gradual_arc_scale_show;
    public int aqi_text_color;
    public int aqi_value_text_color;
    public int aqi_desc_text_color;
    public int aqi_scale_text_color;
    public int aqi_arc_def_bg_color;

    public GradualAqiArcView(Context context) {
        this(context,null);
    }

    public GradualAqiArcView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GradualAqiArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // color_air_6 is repeated to fill the eight stops that setShader defines, so the last
        // three stops share one colour.
        color = new int[]{ColorRes.color_air_1,ColorRes.color_air_2,ColorRes.color_air_3,ColorRes.color_air_4,ColorRes.color_air_5,ColorRes.color_air_6,ColorRes.color_air_6,ColorRes.color_air_6
        };
        rect = new Rect();
        startAngle = 130f;
        mAngle = 280f;
        includedAngle = 0;
        maxValue = 300;
        animatorValue = -1;
        textAqiBottom = false;
        TypedArray a = context.obtainStyledAttributes(attrs, AqiStyleable.GradualAqiArcView);
        // Each attribute falls back to a default when the layout does not set it; the margin
        // default is 14dp converted with fromDpToPx.
        gradual_arc_margin = a.getDimension(AqiStyleable.GradualAqiArcView_gradual_arc_margin, fromDpToPx(14));
        gradual_arc_width = a.getDimension(AqiStyleable.GradualAqiArcView_gradual_arc_width, getResources().getDimension(DimenRes.base_aqi_arc_stroke_width));
        gradual_arc_scale_show = a.getBoolean(AqiStyleable.GradualAqiArcView_gradual_arc_scale_show, true);
        aqi_text_color = a.getColor(AqiStyleable.GradualAqiArcView_gradual_arc_text_color, getResources().getColor(ColorRes.base_aqi_arc_aqi_color));
        aqi_value_text_color = a.getColor(AqiStyleable.GradualAqiArcView_gradual_arc_value_text_color, getResources().getColor(ColorRes.base_aqi_arc_value_color));
        aqi_desc_text_color = a.getColor(AqiStyleable.GradualAqiArcView_gradual_arc_desc_text_color, getResources().getColor(ColorRes.base_aqi_arc_desc_color));
        aqi_scale_text_color = a.getColor(AqiStyleable.GradualAqiArcView_gradual_arc_scale_text_color, getResources().getColor(ColorRes.base_aqi_arc_scale_color));
        aqi_arc_def_bg_color = a.getColor(AqiStyleable.GradualAqiArcView_gradual_arc_def_bg_color, getResources().getColor(ColorRes.base_aqi_arc_def_color));
        a.recycle();
        init();
    }

    /**
     * Converts with the system display density rather than this view's resources, e.g. 14dp at
     * density 3.0 gives 42px; if reading the metrics throws, the dp number comes back unchanged.
     */
    private float fromDpToPx(float dp) {
        try {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            return dp * metrics.density;
        } catch (Exception e) {
            // fall back to the unscaled value
        }
        return dp;
    }


    private void init() {
        // A background drawable, even a transparent one, clears the layout's will-not-draw flag,
        // so the FrameLayout calls onDraw.
        setBackgroundColor(Color.TRANSPARENT);
        // Read once from the default locale at construction, so a later locale change does not
        // update this field.
        isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        // Both arc paints use the same width and round caps, so the filled arc's end cap lies over
        // the background arc where the two meet.
        defArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        defArcPaint.setAntiAlias(true);
        defArcPaint.setStrokeJoin(Paint.Join.ROUND);
        defArcPaint.setStrokeCap(Paint.Cap.ROUND);
        defArcPaint.setStyle(Paint.Style.STROKE);
        defArcPaint.setStrokeWidth(gradual_arc_width);


        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStrokeJoin(Paint.Join.ROUND);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(gradual_arc_width);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // This is only a starting size, because onDraw resets the text size from the view size on
        // every pass.
        textPaint.setTextSize(sp2px(getContext(),55));

    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gauge fits in a square whose side is the shorter view side, centred in the view.
        int w = getWidth() > getHeight() ? getHeight():getWidth();
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
        // The horizontal inset is one margin and the top inset two margins, while the bottom
        // reaches half a margin past the square, so the oval is not a circle. With w 400 and
        // margin 14 it spans 372 wide and 379 tall.
        leftX = centerX - (w / 2f) + gradual_arc_margin;
        rightX = centerX + (w / 2f) - gradual_arc_margin;
        topX = centerY - (w / 2f) + gradual_arc_margin * 2f;
        bottomX = centerY + (w / 2f) + gradual_arc_margin / 2f;

        // Half the oval's width, which is 186 in the example above.
        r = (rightX - leftX) / 2f;

        drawArc(canvas);
        textPaint.setTextSize(w / 3.6f);
        String value;
        // With no reading, the dashes are drawn half the square below the arc top. Otherwise the
        // value baseline sits a third of the square below it, or w/3.5 when textAqiBottom is set,
        // plus the text height.
        if (animatorValue == -1){
            value = "--";
            textPaint.getTextBounds(value,0,value.length(),rect);
            textPaint.setColor(aqi_value_text_color);
            canvas.drawText(value, centerX, topX + (w / 2f) + rect.height(), textPaint);
        }else {
            value = animatorValue + "";
            textPaint.getTextBounds(value,0,value.length(),rect);
            textPaint.setColor(aqi_value_text_color);
            if (!textAqiBottom){
                canvas.drawText(value, centerX, topX + (w / 3f) + rect.height(), textPaint);
            }else {
                canvas.drawText(value, centerX, topX + (w / 3.5f) + rect.height(), textPaint);
            }

        }
        // The label size is w/13 against the value's w/3.6. It sits a fifth of the square below
        // the arc top, or a fifth above the oval bottom when textAqiBottom is set.
        textPaint.setTextSize(w / 13f);
        textPaint.setColor(aqi_text_color);
        if (!textAqiBottom){
            canvas.drawText("AQI", centerX, topX + (w / 5f), textPaint);
        }else {
            canvas.drawText("AQI", centerX, bottomX - (w / 5f), textPaint);
        }

        if (gradual_arc_scale_show){
            textPaint.setTextSize(w / 18f);
            // rect takes the height of the small measured text; both end labels are lifted that
            // height plus 12 pixels above the oval bottom.
            textPaint.getTextBounds("500",0,value.length(),rect);
            textPaint.setColor(aqi_scale_text_color);
            // The end labels are centred half a margin outside the oval's left and right edges,
            // next to the arc's two ends.
            canvas.drawText("0", leftX - gradual_arc_margin / 2f, bottomX - rect.height() - 12, textPaint);
            canvas.drawText("500", rightX + gradual_arc_margin / 2f, bottomX - rect.height() - 12, textPaint);
        }



    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Draws the background over the unfilled sweep first, then the shaded filled sweep from
     * startAngle on top of it. With includedAngle 140, the background starts at 270 degrees and
     * runs a further 140.
     */
    private void drawArc(Canvas canvas) {
        defArcPaint.setColor(aqi_arc_def_bg_color);
        // background arc covers the part not yet filled by the gradient arc
        canvas.drawArc(leftX,topX,rightX,bottomX,startAngle + includedAngle,mAngle - includedAngle,false,defArcPaint);

        // setShader needs this pass's centerX and centerY to place the gradient's centre.
        setShader();
        // Logs on every frame, animation frames included.
        Log.d(TAG, "drawArc: "+ startAngle +"   "+includedAngle);
        canvas.drawArc(leftX,topX,rightX,bottomX,startAngle,includedAngle,false,arcPaint);
    }

    /**
     * Negative input returns to the no-reading state. Otherwise the clamped value maps linearly to
     * the sweep, e.g. 150 gives 150/300 × 280 = 140 degrees, and 450 clamps to 300 for the full
     * 280.
     */
    public void setValuesWithoutAnim(int aqi){
        if (aqi<0){
            animatorValue = -1;
            includedAngle = 0;
            invalidate();
            return;
        }
        this.currentValue = aqi;
        int aqiTemp = aqi > maxValue ? maxValue : aqi;
        includedAngle = (aqiTemp / (maxValue * 1f)) * mAngle;
        animatorValue = aqiTemp;
        // postInvalidate may be called from any thread, while invalidate in the negative branch
        // needs the UI thread.
        postInvalidate();
    }

    /**
     * The negative case resets the state the same way as setValuesWithoutAnim and leaves any
     * running animators alone. Otherwise the sweep animates from 0 to the target angle and the
     * number from whatever animatorValue holds, so a first call counts up from -1.
     */
    public void setValuesWithAnim(int aqi,long duration) {

        if (aqi<0){
            animatorValue = -1;
            includedAngle = 0;
            invalidate();
            return;
        }
        if (aqi > maxValue) {
            aqi = maxValue;
        }
        this.currentValue=aqi;

        float angle = aqi / (maxValue * 1f) * mAngle;
        setAnimation(0, angle, aqi, duration);
    }

    /**
     * Replays only the sweep animator, from 0 to its last target; the number animator is not
     * restarted. Nothing happens before the first animated value or while the sweep is still
     * running.
     */
    public void playAnim(){
        if (progressAnimator!=null && !progressAnimator.isRunning()){
            progressAnimator.start();
        }
    }

    /**
     * These colour setters only store the value, so it shows on the next redraw; setTextAqiBottom,
     * by contrast, invalidates at once.
     */
    public void setAqiTextColor(int color){
        this.aqi_text_color = color;
    }

    public void setAqiValueTextColor(int color){
        this.aqi_value_text_color = color;
    }

    public void setAqiScaleTextColor(int color){
        this.aqi_scale_text_color = color;
    }

    public void setArcDefBackgroundColor(int color){
        this.aqi_arc_def_bg_color = color;
    }

    public void setTextAqiBottom(boolean textTop){
        this.textAqiBottom = textTop;
        invalidate();
    }

    /**
     * Both animators are created together, so numberAnimator is non-null whenever progressAnimator
     * is, and the cancel step relies on that. The sweep uses the default interpolator and the
     * number a linear one, so they share a duration but not a pace.
     */
    private void setAnimation(float start, float end, int aqi, long duration) {
        // Animators of an earlier value are stopped, so they cannot write over the new one.
        if (progressAnimator != null) {
            progressAnimator.cancel();
            numberAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofFloat(start, end);
        progressAnimator.setDuration(duration);
        progressAnimator.setTarget(includedAngle);
        progressAnimator.addUpdateListener(new ArcProgressListener(this));
        progressAnimator.start();

        ValueAnimator animator = ValueAnimator.ofInt(animatorValue, aqi);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ArcValueListener(this));
        animator.start();
        numberAnimator = animator;
    }

    /**
     * The sweep gradient starts at three o'clock. Rotated by 85 degrees, its stops fall clockwise
     * at 130, the arc start, then 175, 220, 265, 310, 355 and 40, with the last at 85 inside the
     * gap. Angles before the first stop repeat the first colour.
     */
    private void setShader() {
        if (animatorValue >=0){
            int[] colorsRes = color;
            int[] colors = new int[color.length];
            float[] positions = new float[color.length];
            // Resources are resolved into a fresh array on every draw in which there is a reading.
            for (int i = 0; i < colorsRes.length; i++) {
                colors[i] = getResources().getColor(colorsRes[i]);
            }
            positions[0] = 45f / 360f;
            positions[1] = 90f / 360f;
            positions[2] = 135f / 360f;
            positions[3] = 180f / 360f;
            positions[4] = 225f / 360f;
            positions[5] = 270f / 360f;
            positions[6] = 315f / 360f;
            positions[7] = 1;

            SweepGradient sweepGradient = new SweepGradient(centerX, centerY, colors, positions);
            Matrix matrix = new Matrix();
            // 95 - 10 is 85 degrees, which moves the first stop from 45 degrees to startAngle at
            // 130.
            matrix.setRotate(95 - 10, centerX, centerY);
            sweepGradient.setLocalMatrix(matrix);
            arcPaint.setShader(sweepGradient);
        }else {
            arcPaint.setShader(null);
            arcPaint.setColor(getResources().getColor(ColorRes.color_air_0));
        }

    }
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 55sp at scaled density
     * 2.75 gives 151.75 and returns 151.
     */
    private int sp2px(Context context, float sp) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * fontScale + 0.5f);
    }
}
