/*
 * Draws a horizontal bar of coloured segments with a numeric label at each boundary, and a marker
 * bitmap placed along the bar according to a value. setScaleWidth supplies the view width and
 * segment width, and setData or setUVData supplies the scale breakpoints and value, with setUVData
 * switching onDraw to a five-segment layout. Marker text and most marker x positions are
 * multiplied by offset, which starts at zero until setOffset runs. setMaxMinSign adds two thin
 * ticks, drawn only on the six-segment bar.
 */
package com.fenvaro.air.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import app.aqi.res.ColorRes;
import app.aqi.res.DrawableRes;
import app.air.dashboard.util.AirQualityHelper;

import java.util.Locale;

public class AqiDashLineView extends View {
    public Paint mainPaint;
    public Paint textPaint;
    public Paint thumbPaint;
    /**
     * Starts as the drawable-based placeholder from init and is replaced by a new marker on every
     * draw; the left and right end branches read its width before replacing it.
     */
    private Bitmap mBubbleBitmap;
    private Paint mBubblePaint;
    private Path mBubblePath;
    private RectF mBubbleRectF;
    /**
     * Pixels per scale unit across the whole bar, e.g. scaleWidth 100 and last scale value 500
     * give 600 / 500 = 1.2.
     */
    private float unitWidth;
    private int maxValue = 1000;
    private int mItemMaxValue, mItemMinValue;
    /**
     * Both are set to 1.0 in init.
     */
    public float mAnimHi, mAnimSch;
    private int value;
    private int[] scaleIntArr;
    private String[] scaleArr;
    /**
     * The following size constants are in dp or sp and are turned into pixels in init.
     */
    public final static int CIRCLE_R = 2;
    public final static int LINE_WIDTH = 25;
    public final static int LINE_HEIGHT = 5;
    public final static int BUBBLE_POSITION_Y = 33;
    public final static int TEXT_POSITION_Y = 35;
    public final static int LINE_MARGIN = 22;
    public static final String TAG = AqiDashLineView.class.getSimpleName();
    /**
     * Pixel width of one coloured segment, recomputed by init, setScaleWidth and setUVData,
     * whichever ran last.
     */
    private float scaleWidth;
    /**
     * Only passed through to AirQualityHelper.createMarkerBitmap.
     */
    private int which;
    public final static int TEXT_SIZE = 11;
    public float bubbleY;
    public float textPositionY;
    public float lineW, lineH, lineMargin;
    public Path mPath;
    /**
     * Holds value spans between neighbouring scale entries, not pixels, e.g. {0, 50, 150} gives
     * {50, 100}.
     */
    private float[] unitWidths;
    /**
     * Stays 0 until setScaleWidth runs, and onMeasure reports it as the measured width.
     */
    private int viewWidth;
    private int viewHeight;
    private boolean drawItemMaxMin = false;
    /**
     * Multiplier for the marker text and for its x position in every branch except value 0; at 0
     * those positions collapse to x = 0.
     */
    public float offset;
    /**
     * 7 selects drawUvLine in onDraw; any other value, including the default -1, selects drawLine.
     */
    private int type = -1;
    /**
     * Computed once in init from the default locale.
     */
    public boolean isRtl;

    /**
     * Reads the width from the context's resource metrics; setUVData sizes its segments from it.
     */
    private int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;//得到窗口的宽度
    }

    private int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;//得到窗口的高度
    }

    /**
     * Fills a fresh DisplayMetrics from the default display of the WindowManager.
     */
    private DisplayMetrics getScreenMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        return dm;//得到窗口的DisplayMetrics 对象
    }

    /**
     * Uses the system resources' density rather than this view's context, so every dp size in the
     * class follows the system density.
     */
    private float dp2px(int dp) {
        return  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Six colour resource ids; setBubbleColor and getLevelColor index into them, so valid indexes
     * are 0 to 5.
     */
    private int[] colorValue = new int[]{
            ColorRes.color_air_1,
            ColorRes.color_air_2,
            ColorRes.color_air_3,
            ColorRes.color_air_4,
            ColorRes.color_air_5,
            ColorRes.color_air_6};

    /**
     * The added 0.5 rounds to the nearest pixel when the result is cast to int, e.g. scaledDensity
     * 2 and 35 sp give 70.5.
     */
    private float sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return spValue * fontScale + 0.5f;
    }

    /**
     * Every constructor ends in init, so the paints, sizes and placeholder bitmap exist before any
     * setter or draw.
     */
    public AqiDashLineView(Context context) {
        super(context);
        init();
    }

    public AqiDashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AqiDashLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AqiDashLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 将Drawable转换为Bitmap
     */
    public Bitmap getBitmapFormDrawable(Drawable drawable) {
        // ARGB_8888 keeps transparency for non-opaque drawables; RGB_565 is used otherwise.
        // Bitmap.createBitmap throws when an intrinsic size is zero or negative, as with drawables
        // that report -1.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Converts the dp and sp constants to pixels and builds the paints. The first scaleWidth
     * splits the screen width minus two margins and 100 dp into six, e.g. 1080 px at density 3
     * gives (1080 - 132 - 300) / 6 = 108.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void init() {
        isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        DisplayMetrics ins = getResources().getDisplayMetrics();
        lineMargin = dp2px(LINE_MARGIN);
        viewHeight = (int) dp2px(65);
        scaleWidth = (ins.widthPixels - lineMargin * 2 - dp2px(100)) / 6;
        textPositionY = sp2px(getContext(), TEXT_POSITION_Y);
        bubbleY = sp2px(getContext(), BUBBLE_POSITION_Y);
        lineW = dp2px(LINE_WIDTH);
        lineH = dp2px(LINE_HEIGHT);

        int textSize = (int) dp2px(TEXT_SIZE);
        int lineStroke = (int) dp2px(CIRCLE_R);

        // The placeholder gives the end-position branches a bitmap width on the very first draw.
        mBubbleBitmap = getBitmapFormDrawable(getResources().getDrawable(DrawableRes.ic2_marker_map1));
        mBubblePaint = new Paint();
        mBubblePaint.setAntiAlias(true);
        mBubblePaint.setColor(getResources().getColor(ColorRes.color_air_1));
        mBubblePaint.setTextAlign(Paint.Align.CENTER);
        mBubblePath = new Path();
        mBubbleRectF = new RectF();

        mainPaint = new Paint();
        mainPaint.setColor(Color.BLACK);
        mainPaint.setAntiAlias(true);
        mainPaint.setStrokeWidth(lineH);

        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(ColorRes.base_aqi_dash_item_text_sub_title_color));
        textPaint.setAntiAlias(true);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setFakeBoldText(true);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setStrokeWidth(lineStroke);

        mAnimSch = 1.0f;
        mAnimHi = 1.0f;
        mPath = new Path();
    }

    public float getUnitWidth() {
        return unitWidth;
    }

    /**
     * Total pixel width of all six segments.
     */
    public float getDistance() {
        return scaleWidth * 6;
    }

    /**
     * Pixel distance of value on the linear scale, e.g. value 150 with unitWidth 1.2 gives 180.
     */
    public float getMaxUnitWidth() {
        return value * unitWidth;
    }

    /**
     * scaleIntArr must be non-empty, since its last entry becomes maxValue. A last entry of 0
     * makes unitWidth infinite rather than throwing. unitWidth uses the current scaleWidth, so
     * setScaleWidth should run first. invalidate only redraws and does not remeasure.
     */
    public void setData(int which, int value, int[] scaleIntArr) {
        this.which = which;
        this.value = value;
        this.scaleIntArr = scaleIntArr;
        scaleArr = new String[scaleIntArr.length];
        for (int i = 0; i < scaleIntArr.length; i++) {
            scaleArr[i] = scaleIntArr[i] + "";
        }
        maxValue = scaleIntArr[scaleIntArr.length - 1];
        unitWidth = getDistance() / maxValue;
        unitWidths = new float[scaleIntArr.length - 1];
        for (int j = 0; j < unitWidths.length; j++) {
            int widths = scaleIntArr[j + 1] - scaleIntArr[j];
            unitWidths[j] = widths;
        }
        invalidate();
    }

    /**
     * Discards any width from setScaleWidth by re-splitting the screen width into five segments,
     * and sets type 7 so later draws use drawUvLine.
     */
    public void setUVData(int which, int value, int[] scaleIntArr) {
        type = 7;
        scaleWidth = (getScreenWidth(getContext()) - lineMargin * 2 - dp2px(100)) / 5;
        this.which = which;
        this.value = value;
        this.scaleIntArr = scaleIntArr;
        scaleArr = new String[scaleIntArr.length];
        for (int i = 0; i < scaleIntArr.length; i++) {
            scaleArr[i] = scaleIntArr[i] + "";
        }
        maxValue = scaleIntArr[scaleIntArr.length - 1];
        unitWidth = scaleWidth * 5 / maxValue;
        unitWidths = new float[scaleIntArr.length - 1];
        for (int j = 0; j < unitWidths.length; j++) {
            int widths = scaleIntArr[j + 1] - scaleIntArr[j];
            unitWidths[j] = widths;
        }
        invalidate();
    }

    /**
     * Doesn't invalidate, so the ticks appear on the next draw, and only drawLine reads them.
     */
    public void setMaxMinSign(int maxValue, int minValue) {
        drawItemMaxMin = true;
        mItemMaxValue = maxValue;
        mItemMinValue = minValue;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (type == 7) {
            drawUvLine(canvas);
        } else {
            drawLine(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * The bar is lineH tall and sits rectH (15 dp) above the bottom, leaving the strip below it
     * for labels. The two end segments get corner radius 15 in pixels, not dp.
     */
    private void drawLine(Canvas canvas) {
        // Centres the six segments, e.g. viewWidth 1000 and scaleWidth 150 give (1000 - 900) / 2 =
        // 50.
        float xStart = (viewWidth - scaleWidth * 6) / 2;
        mainPaint.setColor(Color.TRANSPARENT);
        canvas.drawColor(Color.TRANSPARENT);
        int round = 15;
        int rectH = (int) dp2px(round);
        float yStart = viewHeight - lineH - rectH;
        float yEnd = viewHeight - rectH;
        float unitW = scaleWidth;
        mainPaint.setColor(getResources().getColor(ColorRes.color_air_1));
        // With xStart 50 and unitW 150 this right edge is 250, and colour 2 then starts at 200,
        // drawing over the first segment's right rounded corners.
        float firstRight = xStart * 2 + unitW;
        canvas.drawRoundRect(new RectF(xStart, yStart, firstRight,  yEnd), round, round, mainPaint);
        mainPaint.setColor(getResources().getColor(ColorRes.color_air_2));
        canvas.drawRoundRect(new RectF(firstRight - xStart, yStart, xStart + unitW * 2,  yEnd), 0, 0, mainPaint);

        mainPaint.setColor(getResources().getColor(ColorRes.color_air_3));
        canvas.drawRoundRect(new RectF(xStart + unitW * 2, yStart, xStart + unitW * 3, yEnd), 0, 0, mainPaint);
        mainPaint.setColor(getResources().getColor(ColorRes.color_air_4));
        canvas.drawRoundRect(new RectF(xStart + unitW * 3, yStart, xStart + unitW * 4, yEnd), 0, 0, mainPaint);
        mainPaint.setColor(getResources().getColor(ColorRes.color_air_6));
        float xStart1 = xStart;
        // The left edge xStart / 2 + 5 * unitW (775 in the example) reaches into the fifth
        // segment. Colour 5 is drawn after it over 650 to 800, so this segment shows from 800 with
        // only its right corners rounded.
        canvas.drawRoundRect(new RectF(xStart1 / 2 + unitW * 5, yStart, xStart1 + unitW * 6, yEnd), round, round, mainPaint);
        mainPaint.setColor(getResources().getColor(ColorRes.color_air_5));
        canvas.drawRoundRect(new RectF(xStart + unitW * 4, yStart, xStart + unitW * 5, yEnd), 0, 0, mainPaint);
        textPaint.setColor(Color.BLACK);
        // Labels are centred on each boundary by the paint's CENTER alignment, with the baseline 2
        // px above the view's bottom.
        for (int i = 0; i < scaleArr.length; i++) {
            canvas.drawText(scaleArr[i], xStart + unitW * i, yEnd + rectH - 2, textPaint);
        }
        if (drawItemMaxMin) {
            try {
                // The first scale entry at or above the minimum picks the segment, and the value
                // is interpolated inside it, e.g. scale {0, 50, 100} and minimum 75 give i = 2,
                // fraction 0.5 and x = xStart + 1.5 * unitW.
                for (int i = 0; i < scaleArr.length; i++) {
                    if (mItemMinValue <= scaleIntArr[i]) {
                        float itemUnitWidth = 0f;
                        float differenceUnitValue = scaleIntArr[i] - scaleIntArr[i - 1] * 1f;
                        if (differenceUnitValue != 0f) {
                            itemUnitWidth = ((mItemMinValue - scaleIntArr[i - 1]) * 1f) / (scaleIntArr[i] - scaleIntArr[i - 1] * 1f) * unitW;
                        }
                        float cXStart = (i - 1) * unitW + xStart + itemUnitWidth;
                        // Keeps the tick at or before the bar's right end.
                        if (cXStart > xStart + unitW * 6) {
                            cXStart = xStart + unitW * 6;
                        }
                        // Each tick is 4 px wide and sticks out 5 px above and below the bar.
                        canvas.drawRect(cXStart - 2f, yStart - 5f, cXStart + 2f, yEnd + 5f, textPaint);
                        break;
                    }
                }
                for (int i = 0; i < scaleArr.length; i++) {
                    if (mItemMaxValue <= scaleIntArr[i]) {
                        float itemUnitWidth = 0f;
                        float differenceUnitValue = scaleIntArr[i] - scaleIntArr[i - 1] * 1f;
                        if (differenceUnitValue != 0f) {
                            itemUnitWidth = ((mItemMaxValue - scaleIntArr[i - 1]) * 1f) / (scaleIntArr[i] - scaleIntArr[i - 1] * 1f) * unitW;
                        }
                        float cXStart = (i - 1) * unitW + xStart + itemUnitWidth;
                        if (cXStart > xStart + unitW * 6) {
                            cXStart = xStart + unitW * 6;
                        }
                        canvas.drawRect(cXStart - 2f, yStart - 5f, cXStart + 2f, yEnd + 5f, textPaint);
                        break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        float bubbleTop = yStart - dp2px(32);
        // A zero value pins the marker to the bar's left end without scaling x by offset.
        if (value == 0) {
            // the position is taken from the previous marker bitmap
            float bubbleX = xStart - mBubbleBitmap.getWidth() / 2f;
            canvas.drawBitmap(mBubbleBitmap = AirQualityHelper.createMarkerBitmap(getContext().getResources(), String.valueOf((int) (value * offset)), false, which), bubbleX, bubbleTop, mBubblePaint);
        } else if (value >= scaleIntArr[scaleIntArr.length - 1]) {
            float bubbleX = xStart - mBubbleBitmap.getWidth() / 2f + unitW * 6;
            canvas.drawBitmap(mBubbleBitmap = AirQualityHelper.createMarkerBitmap(getContext().getResources(), String.valueOf((int) (value * offset)), false, which), bubbleX * offset, bubbleTop, mBubblePaint);
        } else {
            try {
                // The first scale entry at or above value picks the segment, and the marker is
                // centred on the interpolated point, e.g. scale {0, 50, 100} and value 25 give i =
                // 1 and lessValue 0.5 * unitW.
                for (int i = 0; i < scaleArr.length; i++) {
                    if (value <= scaleIntArr[i]) {
                        mBubbleBitmap = AirQualityHelper.createMarkerBitmap(getContext().getResources(),
                                String.valueOf((int) (value * offset)), false, which);
                        float bubbleStart = xStart - mBubbleBitmap.getWidth() / 2f;
                        if (i < scaleIntArr.length) {
                            float lessValue = 0f;
                            float differenceValue = scaleIntArr[i] - scaleIntArr[i - 1] * 1f;
                            if (differenceValue != 0f) {
                                lessValue = ((value - scaleIntArr[i - 1]) * 1f) / (scaleIntArr[i] - scaleIntArr[i - 1] * 1f) * unitW;
                            }
                            float cXStart = (i - 1) * unitW + bubbleStart + lessValue;
                            Log.d("lessValue", "drawLine: " + i + "_________" + lessValue + "______________" + unitW);
                            if (cXStart > bubbleStart + unitW * 6) {
                                cXStart = bubbleStart + unitW * 6;
                            }
                            // Only the x position is scaled by offset; the marker's top stays 32
                            // dp above the bar.
                            canvas.drawBitmap(mBubbleBitmap, cXStart * offset, bubbleTop, mBubblePaint);
                            break;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Clears any animation set on this view after each draw.
        clearAnimation();
    }


    /**
     * Same layout as drawLine with five segments in colours 1 to 4 and 6, so colour 5 is not
     * drawn. Markers are placed from textPositionY up by their own height plus a dp gap, and no
     * ticks are drawn.
     */
    private void drawUvLine(Canvas canvas) {
        float xStart = (viewWidth - scaleWidth * 5) / 2;
        mainPaint.setColor(Color.TRANSPARENT);
        canvas.drawColor(Color.TRANSPARENT);
        int roundR = 15;
        int rectH = (int) dp2px(roundR);
        float yStart = viewHeight - lineH - rectH;
        float yEnd = viewHeight - rectH;
        float unitW = scaleWidth;
        mainPaint.setColor(getResources().getColor(ColorRes.color_air_1));
        float firstRight = xStart * 2 + unitW;
        canvas.drawRoundRect(new RectF(xStart, yStart, firstRight,  yEnd), roundR, roundR, mainPaint);
        mainPaint.setColor(getResources().getColor(ColorRes.color_air_2));
        canvas.drawRoundRect(new RectF(firstRight - xStart, yStart, xStart + unitW * 2,  yEnd), 0, 0, mainPaint);

        mainPaint.setColor(getResources().getColor(ColorRes.color_air_3));
        canvas.drawRoundRect(new RectF(xStart + unitW * 2, yStart, xStart + unitW * 3, yEnd), 0, 0, mainPaint);
        mainPaint.setColor(getResources().getColor(ColorRes.color_air_6));
        float xStart1 = xStart;
        // As in drawLine, the last segment starts at xStart / 2 into the fourth segment, and
        // colour 4, drawn next, covers that overlap.
        canvas.drawRoundRect(new RectF(xStart1 / 2 + unitW * 4, yStart, xStart1 + unitW * 5, yEnd), roundR, roundR, mainPaint);
        mainPaint.setColor(getResources().getColor(ColorRes.color_air_4));
        canvas.drawRoundRect(new RectF(xStart + unitW * 3, yStart, xStart + unitW * 4, yEnd), 0, 0, mainPaint);
        textPaint.setColor(Color.BLACK);
        for (int i = 0; i < scaleArr.length; i++) {
            // Label baselines sit on the view's bottom edge, unlike drawLine's 2 px inset.
            canvas.drawText(scaleArr[i], xStart + unitW * i, yEnd + rectH, textPaint);
        }
        if (value == 0) {
            // the position is taken from the previous marker bitmap
            float bubbleX = xStart - mBubbleBitmap.getWidth() / 2f;
            mBubbleBitmap = AirQualityHelper.createMarkerBitmap(getContext().getResources(), String.valueOf((int) (value * offset)), false, which);
            canvas.drawBitmap(mBubbleBitmap, bubbleX, textPositionY - mBubbleBitmap.getHeight() - dp2px(5), mBubblePaint);
        } else if (value >= scaleIntArr[scaleIntArr.length - 1]) {
            float bubbleX = xStart - mBubbleBitmap.getWidth() / 2f + unitW * 5;
            mBubbleBitmap = AirQualityHelper.createMarkerBitmap(getContext().getResources(), String.valueOf((int) (value * offset)), false, which);
            canvas.drawBitmap(mBubbleBitmap, bubbleX * offset, textPositionY - mBubbleBitmap.getHeight() - dp2px(5) , mBubblePaint);
        } else {
            try {
                for (int i = 0; i < scaleArr.length; i++) {
                    // Same interpolation as drawLine, but clamped to five segments, with a 4 dp
                    // gap above textPositionY instead of 5 dp.
                    if (value <= scaleIntArr[i]) {
                        mBubbleBitmap = AirQualityHelper.createMarkerBitmap(getContext().getResources(), String.valueOf((int) (value * offset)), false, which);
                        float bubbleTop = textPositionY - mBubbleBitmap.getHeight() - dp2px(4);
                        float bubbleStart = xStart - mBubbleBitmap.getWidth() / 2f;
                        if (i < scaleIntArr.length) {
                            float lessValue = 0f;
                            float differenceValue = scaleIntArr[i] - scaleIntArr[i - 1] * 1f;
                            if (differenceValue != 0f) {
                                lessValue = ((value - scaleIntArr[i - 1]) * 1f) / (scaleIntArr[i] - scaleIntArr[i - 1] * 1f) * unitW;
                            }
                            float cXStart = (i - 1) * unitW + bubbleStart + lessValue;
                            Log.d("lessValue", "drawLine: " + i + "_________" + lessValue + "______________" + unitW);
                            if (cXStart > bubbleStart + unitW * 5) {
                                cXStart = bubbleStart + unitW * 5;
                            }
                            canvas.drawBitmap(mBubbleBitmap, cXStart * offset, bubbleTop, mBubblePaint);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        clearAnimation();
    }

    /**
     * Redraws at once, so calling this repeatedly drives the marker's text and position.
     */
    public void setOffset(float largeOffset) {
        offset = largeOffset;
        invalidate();
    }

    /**
     * SRC_IN repaints every non-transparent marker pixel in the chosen colour. index must be 0 to
     * 5, and the change shows only on the next draw.
     */
    public void setBubbleColor(int index) {
        mBubblePaint.setColorFilter(new PorterDuffColorFilter(getResources().getColor(colorValue[index]),
                PorterDuff.Mode.SRC_IN));
    }

    /**
     * This returns the colour of the segment that holds value, so with scale {0, 50, 100} a
     * value of 30 gives color_air_1. Values at or above every scale value fall back to the first
     * colour. setData must run first, and the matched index must stay below six.
     */
    public int getLevelColor(int value) {
        // Reads the breakpoints back from the label strings, so setData or setUVData must have
        // run.
        for (int i = 0; i < scaleArr.length; i++) {
            if (value < Integer.parseInt(scaleArr[i])) {
                return getResources().getColor(colorValue[Math.max(i - 1, 0)]);
            }
        }
        return getResources().getColor(colorValue[0]);
    }

    /**
     * Sets both the measured width and the segment width, subtracting 30 dp rather than init's 100
     * dp, e.g. 1000 px at density 3 gives (1000 - 132 - 90) / 6 ≈ 129.7. A later setUVData
     * replaces this segment width.
     */
    public void setScaleWidth(int width) {
        viewWidth = width;
        scaleWidth = (width - lineMargin * 2 - dp2px(30)) / 6;
    }
}
