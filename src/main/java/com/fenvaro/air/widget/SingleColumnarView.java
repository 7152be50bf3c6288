/*
 * Draws one vertical bar for a value against a maximum, growing up from the bottom, with the
 * number above its top. setValue stores the data type, value and maximum and starts a 1.5-second
 * 0-to-1 animator whose update listener is given this view. setSch clamps an animation fraction to
 * 0..1 and redraws. onDraw scales both the bar length and the shown number by that fraction and
 * colours the bar by the level that AirQualityHelper returns for the data type. For zero it draws
 * a dot instead of a bar, and for a negative value a grey dot.
 */
package com.fenvaro.air.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.aqi.res.ColorRes;
import app.aqi.res.listener.ColumnarValueListener;
import app.air.dashboard.util.AirQualityHelper;

public class SingleColumnarView extends View {
    /**
     * In dp; AirQualityHelper.dpToPx converts it for the text paint.
     */
    public static final int TEXT_SIZE = 11;
    public Paint linePaint;
    public Paint pointPaint;
    public Paint textPaint;
    public ValueAnimator valueAnimator;
    public float maxValue;
    public float currentValue;
    /**
     * Value divided by maximum: the bar's share of its full length once the animation completes.
     */
    public float valueProgress;
    /**
     * Animation fraction from 0 to 1; it starts at 1, so a draw before any animation update shows
     * the full length.
     */
    public float animSch;
    public int dataType = 0;
    public int position = 0;

    public SingleColumnarView(Context context) {
        this(context,null);
    }

    public SingleColumnarView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SingleColumnarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxValue = 1;
        currentValue = 0;
        valueProgress = 0;
        animSch = 1;
        init();

    }

    private void init() {

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(Color.GRAY);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setAlpha(140);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(ColorRes.base_aqi_daily_item_columnar_text_color));
        textPaint.setTextSize(AirQualityHelper.dpToPx(TEXT_SIZE));
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Created once and reused; each setValue restarts it from 0.
        valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(1500);
        valueAnimator.addUpdateListener(new ColumnarValueListener(this));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float percent = valueProgress * animSch;
        float radius = getWidth() / 2f;
        // The bar stroke is narrower than the dot stroke (width/2.5 against width/2), and round
        // caps extend each end of the line by half its stroke.
        linePaint.setStrokeWidth(getWidth() / 2.5f);
        pointPaint.setStrokeWidth(getWidth() / 2f);

        float height = getHeight();
        // The bar starts one radius above the bottom, and at full length it rises the height less
        // 3.5 radii. With width 20 and height 200, the radius is 10, the base is at 190 and a full
        // bar ends at 25, with the number's baseline one radius higher at 15.
        float startWidth = getHeight() - radius;
        float endWidth = startWidth - (height - 3.5f * radius) * percent;
        float textStartWidth = endWidth - radius;

        // The shown number is truncated after scaling, e.g. value 87 at fraction 0.5 shows 43.
        int value = (int) (currentValue * animSch);
        int sch = (int) (currentValue * percent);
        if (value < 0) {
            pointPaint.setColor(Color.GRAY);
            canvas.drawPoint(radius, startWidth, pointPaint);
        } else {
            int res = AirQualityHelper.getLevelColorRes(sch, dataType);
            if (value == 0) {
                pointPaint.setColor(getResources().getColor(res));
                canvas.drawPoint(radius, startWidth, pointPaint);
            } else {
                linePaint.setColor(getResources().getColor(res));
                canvas.drawLine(radius, startWidth, radius, endWidth, linePaint);
            }
        }

        // The number is drawn in every case, negatives included, one radius above the bar's end.
        canvas.drawText(value + "", radius, textStartWidth, textPaint);

    }



    /**
     * max must be non-zero for valueProgress to be finite; e.g. value 60 with max 120 gives 0.5,
     * half the full bar length.
     */
    public void setValue(int dataType, int value, int max,int position) {
        this.dataType = dataType;
        this.maxValue =max;
        this.currentValue=value;
        this.position=position;
        float current = value;
        valueProgress = current / max * 1f;
        if (valueAnimator!=null){
            valueAnimator.start();
        }else {
            invalidate();
        }

    }

    /**
     * Clamps out-of-range input, e.g. 1.3 becomes 1 and -0.2 becomes 0, so the stored fraction
     * stays between 0 and 1.
     */
    public void setSch(float sch) {
        if (sch > 1) {
            sch = 1;
        } else if (sch < 0) {
            sch = 0;
        }
        this.animSch = sch;
        invalidate();
    }
}
