/*
 * Draws a curve slice, a round data point and a text label for one list item, using its own paints
 * on top of the slice that CurveItemViewBase cuts. Its paddings are the label height plus half the
 * dot, so the helper leaves room for the label above or below the point. Callers set colours with
 * setColor and position, label text and side with the three-argument setPosition; setPathEffect
 * turns the line into dashes.
 */
package fenvaro.lib.weather.ui_component.cos_view.curve;

import weather.util.WeatherUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

public class CurveItemViewImp extends CurveItemViewBase {

    private final Paint mCurvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String text;
    private boolean above;

    public CurveItemViewImp(Context context) {
        super(context);
        init();
    }

    public CurveItemViewImp(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CurveItemViewImp(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CurveItemViewImp(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs after the base constructor, so getResources can be used to turn dp sizes into pixels
     * for this display.
     */
    private void init() {
        {
            mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics()));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
        }
        {
            _2dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
            mCurvePaint.setStyle(Paint.Style.STROKE);
            mCurvePaint.setStrokeCap(Paint.Cap.ROUND);
        }
        {
            mPointPaint.setStyle(Paint.Style.STROKE);
            mPointPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        float curveWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, this.getResources().getDisplayMetrics());
        // The point width is both the dot diameter, given the round cap, and the spacing used to
        // keep the label clear of the dot.
        pointWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, this.getResources().getDisplayMetrics());
        mCurvePaint.setStrokeWidth(curveWidth);
        mPointPaint.setStrokeWidth(pointWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The base draws its slice and optional overlay first; the drawing below then always uses
        // this class's paints, whatever the base's show flags are.
        super.onDraw(canvas);

        boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        if (rtl) {
            canvas.save();
            canvas.scale(-1, 1, getWidth() / 2f, 0);
        }

        // curve
        {
            int count = canvas.save();
            canvas.translate(-mPosition * getWidth(), 0);
            canvas.drawPath(path, mCurvePaint);
            canvas.restoreToCount(count);
        }

        // point text
        {
            canvas.drawPoint(getWidth() / 2f, mDataPointY, mPointPaint);
            // Above the point, the baseline sits half the dot plus the descent above mDataPointY,
            // so the text bottom meets the dot's top edge; for example dataY 100, dot 14 and
            // descent 4 give 89. Below the point, subtracting the negative ascent puts the text
            // top at the dot's bottom edge.
            WeatherUtils.drawTextMirrored(canvas, text, getWidth() / 2f,
                    above ? -mTextPaint.descent() - pointWidth / 2f + mDataPointY : -mTextPaint.ascent() + pointWidth / 2f + mDataPointY,
                    mTextPaint, rtl);

        }

        if (rtl) {
            canvas.restore();
        }
    }

    public void setColor(int curveColor, int pointColor, int textColor) {
        mCurvePaint.setColor(curveColor);
        mPointPaint.setColor(pointColor);
        mTextPaint.setColor(textColor);
        invalidate();
    }

    public void setPosition(int position, String text, boolean above) {
        this.text = text;
        this.above = above;
        // text and above are stored before super.setPosition calls invalidate, so the redraw uses
        // the new label.
        super.setPosition(position);
    }

    private float _2dp;
    private float pointWidth;

    @Override
    public void setPaddingTopBottom() {
        // One text line (descent minus ascent) plus half the dot fits a label on either side of a
        // point at the plot's edge.
        mPaddings[0] = mPaddings[1] = mTextPaint.descent() - mTextPaint.ascent() + pointWidth / 2f;
    }

    /**
     * Dashes are 2dp long with 6dp gaps; at density 2 that gives 4 px on and 12 px off.
     */
    public void setPathEffect() {
        float spaceWidth = _2dp * 3f;
        mCurvePaint.setPathEffect(new DashPathEffect(new float[]{_2dp, spaceWidth}, 0));
    }

}
