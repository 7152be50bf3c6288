/*
 * Draws one slice of a curve shared with neighbouring views, plus a dot and a number for that
 * slice. The caller hands over the whole Path, the point list, a slice index and an integer value.
 * drawBezierLines shifts the path left by index times view width so only this slice lands inside
 * the view, mirroring it first for right-to-left locales. drawPointText then draws a dot and the
 * value at the horizontal centre, at that point's y. setPoints, setPosition and setItemData do not
 * redraw on their own; setLinePath or setData trigger relayout and redraw.
 */
package com.fenvaro.air.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import app.aqi.res.ColorRes;
import app.aqi.res.AqiStyleable;
import app.air.dashboard.util.AirQualityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SingleCurveView extends View {

    private List<PointF> mPoints = new ArrayList<>();
    /**
     * 单个曲线View的宽度
     */
    private int lineInterval;
    private int viewHeight;
    /**
     * Line
     */
    private Paint mLinePaint;
    /**
     * Text
     */
    private Paint mTextPaint;
    /**
     * Point
     */
    private Paint mCirclePaint;

    private float pointRadius;

    private final int minViewHeight;

    private final float textSize;

    private Path linePath;

    private int bezierValue;
    private int position;
    private Matrix matrix;
    /**
     * Zero suppresses all drawing in onDraw; any other value draws the view fully.
     */
    private float animSch = 1f;
    /**
     * Read once when the view is built, so a locale change later does not flip the mirroring.
     */
    private final boolean isRTL = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;

    public SingleCurveView(Context context) {
        this(context, null);
    }


    public SingleCurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, AqiStyleable.BezierWeatherView);
        int bgColor = array.getColor(AqiStyleable.BezierWeatherView_background_color, Color.TRANSPARENT);
        minViewHeight = (int) array.getDimension(AqiStyleable.BezierWeatherView_min_point_height, dp2pxF(context, 150));
        lineInterval = (int) array.getDimension(AqiStyleable.BezierWeatherView_line_interval, dp2pxF(context, 60));
        textSize = array.getDimension(AqiStyleable.BezierWeatherView_value_text_size, sp2pxF(context, 11));
        array.recycle();

        setBackgroundColor(bgColor);

        initSize(context);
        initPaint(context);
        // The view is drawn on a software layer rather than with hardware rendering.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public static int dp2px(Context context, float value) {

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public static float dp2pxF(Context context, float value) {

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float value) {

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }

    public static float sp2pxF(Context context, float value) {

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }

    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any non-zero animation value passes this check and draws everything.
        if (animSch == 0) return;
        // A path and a non-empty point list must both be set; position must also be a valid index
        // into mPoints, or drawPointText throws.
        if (linePath == null || mPoints == null || mPoints.isEmpty()) return;
        drawBezierLines(canvas, mLinePaint, position, linePath);
        drawPointText(canvas, mPoints, position, bezierValue);
    }

    /**
     * Bezier line 绘制
     */
    private void drawBezierLines(Canvas canvas, Paint linePaint, int position, Path path) {
        // restored at the end of drawPointText
        canvas.save();
        Log.d("drawBezierLines", "drawCurve: " + getWidth());
        Path myPath = new Path(path);
        if (isRTL) {
            // Mirrors about the centre of this slice in path coordinates. Width 100, position 2:
            // pivot x is 250, so x 200 maps to 300 and x 300 to 200. The offset below then moves
            // the slice back into 0..100.
            matrix.setScale(-1, 1, (getWidth() * position) + getWidth() / 2f, 0);
            myPath.transform(matrix);
        }
        // Brings path x = width*position to the view's left edge, so each view shows a different
        // width-sized window of the same path.
        myPath.offset(-getWidth() * position, 0);
        canvas.drawPath(myPath, linePaint);
    }

    /**
     * 点绘制
     */
    private void drawPointText(Canvas canvas, List<PointF> points, int position, int value) {
        float x = (float) getWidth() / 2;
        // The point's y is used as a view coordinate without conversion, while x is always the
        // view centre.
        float y = points.get(position).y;
        // Point
        mCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The first pass adds the 3.5dp stroke width, so the dot reaches past its 2dp radius; the
        // plain fill pass follows.
        canvas.drawCircle(x, y, pointRadius, mCirclePaint);
        mCirclePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, pointRadius, mCirclePaint);

        // Text
        mTextPaint.setTextSize(textSize);
        float tx = (float) getWidth() / 2;
        // Places the label's centre 15dp above the point.
        float ty = points.get(position).y - dp2pxF(getContext(), 15);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // 文字上下居中
        mTextPaint.setAlpha(200);
        // Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // until the glyphs are vertically centred on ty.
        canvas.drawText(String.valueOf(value), tx, ty - (fontMetrics.ascent + fontMetrics.descent) / 2, mTextPaint);
        // Pairs with canvas.save() in drawBezierLines, so the two methods must run in this order.
        canvas.restore();
    }

    /**
     * 画笔初始化
     */
    private void initPaint(Context context) {
        // 贝塞尔曲线
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(dp2px(context, 2));
        mLinePaint.setColor(getResources().getColor(ColorRes.base_aqi_daily_item_curve_line_color));
        mLinePaint.setStyle(Paint.Style.STROKE);

        // 点文字
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(getResources().getColor(ColorRes.base_aqi_daily_item_curve_text_color));
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        // 点
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStrokeWidth(dp2pxF(context, 3.5f));
        mCirclePaint.setColor(getResources().getColor(ColorRes.base_aqi_daily_item_curve_point_color));
        matrix = new Matrix();
    }

    /**
     * 初始化点坐标位置相关的尺寸
     */
    private void initSize(Context context) {
        // Point
        pointRadius = dp2pxF(context, 2);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // An exact height is never allowed below minViewHeight; in other modes the parent's size
        // is ignored.
        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = Math.max(heightSize, minViewHeight);
        } else {
            viewHeight = minViewHeight;
        }

        // Width is always lineInterval, whatever width spec is given, and the height gets an extra
        // 10dp margin.
        setMeasuredDimension(lineInterval, viewHeight + (int) AirQualityHelper.dpToPx(10));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initSize(getContext());
    }

    public void setAnimatedValue(float animSch) {
        this.animSch = animSch;
        invalidate();
    }

    /**
     * Only a null check is made here; the list contents are not read, and a non-null list just
     * requests relayout and redraw.
     */
    public void setData(List<?> data) {
        if (data == null) return;
        notifyDataSetChanged();
    }

    public void setItemData(int value) {
        // Not redrawn here; the value shows at the next draw.
        this.bezierValue = value;
    }

    public void setLinePaint(int width, int lineInterval) {
        mLinePaint.setStrokeWidth(width);
        // The new interval is used at the next measure pass; this call does not request one.
        this.lineInterval = lineInterval;
    }

    public void setLinePath(Path linePath) {
        this.linePath = linePath;
        notifyDataSetChanged();
    }

    public void setPoints(List<PointF> points) {
        // Stored without copying and not redrawn here; later changes to the caller's list show up
        // at the next draw.
        this.mPoints = points;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
