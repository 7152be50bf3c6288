/*
 * Draws one day's vertical bar with round caps, centred horizontally. A track runs from the
 * highest value of the max curve to the lowest value of the min curve. On top of it a coloured bar
 * runs between this position's points on the two curves. setCurveHelper must be called before the
 * first draw, since onDraw uses both helpers directly. The gradient shader is built lazily and
 * dropped on layout change or a new position.
 */
package fenvaro.app.weather.weather_19.cos_view.curve;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import curve.helper.CurveHelper;

public class DailyBarView extends View {
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Map values to y coordinates inside the view; both are set together by setCurveHelper.
     */
    private CurveHelper<?> maxCurveHelper, minCurveHelper;
    private int mPosition;
    private LinearGradient linearGradient;
    private final static int COLOR_5633 = 0xFFFFCA4D;
    /**
     * Five stops of the same colour, so the gradient paints one solid colour.
     */
    private final static int[] COLORS = new int[]{COLOR_5633, COLOR_5633, COLOR_5633, COLOR_5633, COLOR_5633};

    public DailyBarView(Context context) {
        super(context);
        init();
    }

    public DailyBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DailyBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DailyBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        float barWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
        mBarPaint.setStrokeWidth(barWidth);

        mBgPaint.set(mBarPaint);
        // The track copies the bar's stroke settings, but colour 0 is fully transparent.
        mBgPaint.setColor(0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Padding of one full stroke width plus 1 px leaves room for the round caps at the top and
        // bottom.
        float padding = mBgPaint.getStrokeWidth() + 1;
        maxCurveHelper.setMetrics(getWidth(), getHeight(), padding, padding);
        minCurveHelper.setMetrics(getWidth(), getHeight(), padding, padding);

        double maxValue = maxCurveHelper.maxValue;
        double minValue = minCurveHelper.minValue;

        float y1 = maxCurveHelper.valueToY(maxValue);
        float y2 = minCurveHelper.valueToY(minValue);

        float x = getWidth() / 2f;
        canvas.drawLine(x, y1, x, y2, mBgPaint);

        // Spans y1 to y2 in view coordinates, so it is rebuilt after onLayout reports a change or
        // setPosition resets it.
        if (linearGradient == null) {
            linearGradient = new LinearGradient(0, y1, 0, y2, COLORS, null, Shader.TileMode.CLAMP);
            mBarPaint.setShader(linearGradient);
        }

        // Y of this day's point on each curve; the bar joins them.
        float y0 = maxCurveHelper.getSafePointY(mPosition);
        float y3 = minCurveHelper.getSafePointY(mPosition);
        canvas.drawLine(x, y0, x, y3, mBarPaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            linearGradient = null;
        }
    }

    /**
     * Both paints share the width, so onDraw's padding follows it.
     */
    public void setBarWidth(float barWidth) {
        mBarPaint.setStrokeWidth(barWidth);
        mBgPaint.setStrokeWidth(barWidth);
        invalidate();
    }

    public void setCurveHelper(CurveHelper<?> maxCurveHelper, CurveHelper<?> minCurveHelper) {
        this.maxCurveHelper = maxCurveHelper;
        this.minCurveHelper = minCurveHelper;
        invalidate();
    }

    public void setPosition(int position) {
        mPosition = position;
        linearGradient = null;
        invalidate();
    }
}
