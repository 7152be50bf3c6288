/*
 * Draws the decorations of a horizontally scrolling curve chart hosted in a RecyclerView. These
 * are a left axis with three ticks and value labels, a baseline ending in a tip, a cursor bubble
 * that follows the curve as the list scrolls, and a label under each visible column. The
 * constructor fixes sizes from the screen width and density. setData or setDataRange feed the
 * values and the adapter, then updateLayout styles the paints, builds the labels and pads the
 * RecyclerView. recyclerView must be assigned first and layoutManager before cells are created.
 * onDrawOver reads that shared state on each frame and rebuilds the cached axis path only after
 * updateLayout clears it.
 */
package curve.helper;

import weather.util.WeatherUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.math.MathUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.popup.list.BaseListAdapter;
import app.ui.popup.list.PageViewHolder;

import fenvaro.lib.weather.ui_component.cos_view.curve.CurveItemViewBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 曲线上的各种标签,刻度等绘制
 */
public abstract class CurveDecoration<T> extends CurveHelper<T> {
    /**
     * Log tag for the cursor angle messages written in onDrawOver.
     */
    public static final String TAG2 = "c";

    public final Context context;
    /**
     * Must be assigned before setData or setDataRange, because updateLayout pads and invalidates
     * it and throws while it is null.
     */
    public RecyclerView recyclerView;


    public CurveDecoration(Context context) {
        this.context = context;
        drawLeftAxis = true;
        drawRightAxis = true;
        dirty = true;
        // Six columns span the screen width, with truncating integer division: a 1080 px wide
        // screen gives 180 px wide, 360 px tall cells.
        itemWidth = context.getResources().getDisplayMetrics().widthPixels / 6;
        itemHeight = itemWidth * 2;
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, context.getResources().getDisplayMetrics());
        // Points are three stroke widths across: 1.5 dp at density 2 gives a 3 px stroke and 9 px
        // points.
        pointSize = strokeWidth * 3;
        normalLineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.getResources().getDisplayMetrics());
        lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.getResources().getDisplayMetrics());
        tickLength = lineWidth * 2;
        textPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.getResources().getDisplayMetrics());
        labelMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.getResources().getDisplayMetrics());
        handleHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, context.getResources().getDisplayMetrics());
        // The axis tips are an eighth as wide as they are tall: 24 dp gives 3 dp.
        handleWidth = handleHeight / 8;
        cursorRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.getResources().getDisplayMetrics());
        cursorCornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.getResources().getDisplayMetrics());
    }

    public abstract String getItemLabel(T item);

    /**
     * Receives the column under the cursor, the cursor's fraction within that column, and the
     * value read back from the cursor's height.
     */
    public abstract String formatCursorLabel(int index, float fraction, double value);

    @Override
    public void setData(List<? extends T> data) {
        // Values must be set before updateLayout, which formats the axis labels from maxValue and
        // minValue.
        setValues(data, true);

        adapter.setItems(data);

        updateLayout();
    }

    @Override
    public void setDataRange(List<? extends T> data, double maxValue, double minValue) {
        // Same flow as setData, but with the range given by the caller.
        super.setDataRange(data, maxValue, minValue);
        adapter.setItems(data);

        updateLayout();
    }

    /**
     * Always one decimal with a dot separator regardless of device locale; a trailing ".0" is
     * dropped, so 12.0 gives "12" while 12.5 stays "12.5".
     */
    public final String formatLabel(double value) {
        String s = String.format(Locale.US, "%.1f", value);
        if (s.endsWith(".0")) {
            s = s.replace(".0", "");
        }
        return s;
    }


    /**
     * Styles the paints, rebuilds every item label and the three axis labels, then derives the
     * paddings that reserve room for the axis gutter, item labels and cursor bubble.
     */
    public void updateLayout() {
        if (recyclerView == null)
            throw new IllegalStateException("mRecyclerView == null, 请先调用setupRecyclerView()方法后在填充数据setNewData()");
        itemTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, context.getResources().getDisplayMetrics()));
        itemTextPaint.setColor(0xFFFFFFFF);
        itemTextPaint.setTextAlign(Paint.Align.CENTER);

        labelTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, context.getResources().getDisplayMetrics()));
        labelTextPaint.setColor(0x4DFFFFFF);
        axisPaint.setStrokeWidth(lineWidth);
        axisPaint.setStyle(Paint.Style.FILL);
        axisPaint.setStrokeCap(Paint.Cap.ROUND);
        axisPaint.setColor(0x4DFFFFFF);

        cursorPaint.setColor(0x4D000000);
        cursorPaint.setStyle(Paint.Style.FILL);

        cursorTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, context.getResources().getDisplayMetrics()));
        cursorTextPaint.setColor(0xFFFFFFFF);
        cursorTextPaint.setTextAlign(Paint.Align.CENTER);

        //计算item标签
        itemLabels.clear();
        // itemLabels is indexed by adapter position, which onDrawOver relies on when it looks
        // labels up per child.
        for (int i = 0; i < adapter.getItemCount(); i++)
            itemLabels.add(getItemLabel(adapter.getItem(i)));

        //计算左右标签
        topLabel = formatLabel(maxValue);
        minLabel = formatLabel(minValue);
        // bottomLabel holds the midpoint of the range and is drawn at the middle tick.
        bottomLabel = formatLabel((maxValue + minValue) / 2);

        //计算左右padding
        float axisLabelWidth = (float) maxOf(labelTextPaint.measureText(topLabel), labelTextPaint.measureText(minLabel), labelTextPaint.measureText(bottomLabel));
        float labelPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.getResources().getDisplayMetrics());
        float paddingLeft = axisLabelWidth + labelPadding;

        //计算bottom padding
        float itemTextHeight = itemTextPaint.descent();
        // labelOffset is the distance from the view bottom up to the item label baseline, i.e. the
        // descent plus an 8 dp gap; adding the ascent then gives the whole band below the plot.
        labelOffset = itemTextHeight + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.getResources().getDisplayMetrics());
        itemTextHeight = labelOffset - itemTextPaint.ascent();
        float paddingBottom = itemTextHeight + textPadding + lineWidth / 2;
        // Adds the gap and tick length so that onDrawOver's x = sidePadding - tickLength -
        // textPadding lands on the labels' edge.
        sidePadding = paddingLeft + textPadding + tickLength;
        bottomPadding = paddingBottom;

        //计算top padding
        cursorTextHeight = cursorTextPaint.descent() - cursorTextPaint.ascent();
        // The bubble needs the pointer height (cursorRadius), two corner radii and a line of text
        // above the curve; the +1 after truncation rounds the padding up.
        cursorTextBaseline = cursorRadius + cursorCornerRadius + cursorTextPaint.descent();
        float paddingTop = (cursorCornerRadius * 2 + cursorRadius + cursorTextHeight);
        topPadding = (int) (paddingTop) + 1;
        // Reserves room past the plot for the baseline's tip, which extends handleHeight / 2
        // beyond the plot edge.
        rightPadding = (int) handleHeight + 1;

        // In RTL the side and right paddings swap, matching the canvas mirroring in onDrawOver.
        if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
            recyclerView.setPadding(rightPadding, topPadding, (int) sidePadding, (int) paddingBottom);
        else
            recyclerView.setPadding((int) sidePadding, topPadding, rightPadding, (int) paddingBottom);

        recyclerView.invalidateItemDecorations();

        // Clearing the cached axis forces onDrawOver to rebuild it against the new paddings.
        axisPath = null;
    }

    public String topLabel;
    public String minLabel;
    public String bottomLabel;
    public float sidePadding;
    public float bottomPadding;
    public int topPadding;
    public int rightPadding;
    public final Paint itemTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint cursorTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path axisPath;
    public final Path cursorPath = new Path();
    public final int itemWidth;
    public final int itemHeight;
    public final float strokeWidth;
    public final float pointSize;
    public final float normalLineWidth;

    public final float lineWidth;
    public float labelOffset;
    public final float tickLength;
    public final float textPadding;
    public final float labelMargin;
    public final float handleHeight;
    public final float handleWidth;
    public final float cursorRadius;
    public final float cursorCornerRadius;
    public float cursorTextHeight;
    public float cursorTextBaseline;

    public LinearLayoutManager layoutManager;

    public final BaseListAdapter<T> adapter = new BaseListAdapter<T>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Uses layoutManager, so it must be set before the RecyclerView creates its first
            // cell.
            ViewGroup.MarginLayoutParams layoutParams = layoutManager.generateDefaultLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;

            CurveCellView cellBg = new CurveCellView(this, context);
            cellBg.setLayoutParams(layoutParams);
            cellBg.setCurveHelper(CurveDecoration.this);
            cellBg.setCurve(-1, strokeWidth);
            cellBg.setPoint(true, -1, pointSize);
            cellBg.setGradient(true, -1);
            cellBg.setShowNormalLine(true, 0x19FFFFFF, normalLineWidth);
            return new PageViewHolder(cellBg);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only the position is rebound; each cell was given this helper at creation and draws
            // from it.
            CurveItemViewBase cellBg = (CurveItemViewBase) ((PageViewHolder) holder).itemView;
            cellBg.setPosition(position);

        }
    };

    public final ArrayList<String> itemLabels = new ArrayList<>();

    /**
     * These arrays are reused on every frame so drawing allocates nothing for cursor lookups.
     */
    public final float[] cursorPoint = new float[2];
    public final float[] tangentVector = new float[2];
    public final int[] outIndex = new int[1];
    public final float[] outFraction = new float[1];
    public final double[] outValue = new double[1];

    public final RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

        @Override
        public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Mirroring the canvas about its centre lets the axis and cursor be drawn with the
            // same left-to-right coordinates in both directions.
            boolean rtl = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

            if (rtl) {
                canvas.save();
                canvas.scale(-1, 1, parent.getWidth() / 2f, 0);
            }

            float bottom = parent.getHeight() - bottomPadding;
            // y0 is the baseline, y1 the top tick labelMargin below the top padding, y2 the bottom
            // tick labelMargin above the baseline, and y3 the middle between them.
            float y0 = bottom, y1 = topPadding + labelMargin, y2 = bottom - labelMargin, y3 = (y1 + y2) / 2;
            if (axisPath == null) {
                axisPath = new Path();

                float left = sidePadding,
                        tickHalfWidth = lineWidth / 2;

                // The axis is one filled outline lineWidth thick. It climbs the left edge of the
                // vertical line with a tick notch at y2, y3 and y1, rises into a slanted tip
                // handleHeight tall, and then comes back down the right edge.
                axisPath.moveTo(left - lineWidth / 2, y0 + tickHalfWidth);
                axisPath.lineTo(left - tickHalfWidth, y2 - tickHalfWidth);
                axisPath.rLineTo(-tickLength, 0);
                axisPath.rLineTo(0, -lineWidth);
                axisPath.rLineTo(tickLength, 0);

                axisPath.lineTo(left - tickHalfWidth, y3 - tickHalfWidth);
                axisPath.rLineTo(-tickLength, 0);
                axisPath.rLineTo(0, -lineWidth);
                axisPath.rLineTo(tickLength, 0);

                axisPath.lineTo(left - tickHalfWidth, y1 - tickHalfWidth);
                axisPath.rLineTo(-tickLength, 0);
                axisPath.rLineTo(0, -lineWidth);
                axisPath.rLineTo(tickLength, 0);
                axisPath.rLineTo(0, -handleHeight / 2);
                axisPath.rLineTo(-handleWidth, 0);
                axisPath.rLineTo(handleWidth + lineWidth, -handleHeight / 2);

                // From the axis foot the outline runs right along the top of the baseline to
                // handleHeight / 2 past the plot edge, where a second slanted tip turns it back
                // before close() joins the start.
                axisPath.lineTo(left + lineWidth / 2, y0 - lineWidth / 2);
                axisPath.lineTo(parent.getWidth() - rightPadding + handleHeight / 2, y0 - lineWidth / 2);
                axisPath.rLineTo(0, -handleWidth);
                axisPath.rLineTo(handleHeight / 2, handleWidth + lineWidth);

                axisPath.close();
            }
            canvas.drawPath(axisPath, axisPaint);

            // Labels end textPadding before the tick ends; the alignment flips under RTL because
            // the canvas is mirrored.
            float x = sidePadding - tickLength - textPadding;
            labelTextPaint.setTextAlign(rtl ? Paint.Align.LEFT : Paint.Align.RIGHT);

            //绘制左边标签
            WeatherUtils.drawTextCentered(canvas, topLabel, x, y1, labelTextPaint, rtl);
            WeatherUtils.drawTextCentered(canvas, minLabel, x, y2, labelTextPaint, rtl);
            WeatherUtils.drawTextCentered(canvas, bottomLabel, x, y3, labelTextPaint, rtl);

            //绘制游标
            float[] cursorPoint = CurveDecoration.this.cursorPoint;
            int[] outPosInt = outIndex;
            float[] outFraction = CurveDecoration.this.outFraction;
            double[] outValue = CurveDecoration.this.outValue;

            // The scroll fraction is offset over the scrollable distance: offset 300 with range
            // 1200 and extent 300 gives 300 / 900 = 1/3.
            int offset = parent.computeHorizontalScrollOffset();
            int scrollRange = parent.computeHorizontalScrollRange() - parent.computeHorizontalScrollExtent();
            float fraction = (offset + 0) / (float) scrollRange;
            // Direction value 1 is RTL; both the fraction and the offset are then counted from the
            // other end.
            if (parent.getLayoutDirection() == 1) {
                fraction = 1 - fraction;
                offset = scrollRange - offset;
            }
            Log.d(TAG, "computeCursorPos:sch=" + fraction);

            boolean found = computeCursorPos(fraction, cursorPoint, null, outPosInt, outFraction, outValue);
            // The cursor position is in content coordinates; subtracting the scroll offset makes
            // it visible-relative, e.g. 500 with offset 300 becomes 200.
            if (found)
                cursorPoint[0] -= offset;
            if (found) {

                // The side and top paddings move the point from plot coordinates into view
                // coordinates.
                float cx = sidePadding + cursorPoint[0], cy = topPadding + cursorPoint[1];
                String cursorLabel = formatCursorLabel(outPosInt[0], outFraction[0], outValue[0]);


                float textWidth = cursorTextPaint.measureText(cursorLabel);

                float cursorTan = (float) Math.atan2(tangentVector[1], tangentVector[0]);
                // The slope angle is squared with its sign kept, scaled by 1.5 and clamped to [-1,
                // 1]: 0.5 rad gives 0.375. This value shifts the pointer base and the bubble
                // sideways.
                cursorTan = MathUtils.clamp(Math.abs(cursorTan) * cursorTan * 1.5f, -1f, 1f);

                float totalWidth = lineWidth * 2 + (cursorCornerRadius * 2 + textWidth) / 2;
                // Near a plot edge the shift is replaced by the overflow ratio. With totalWidth 40
                // and cx 10 px inside the left edge, overflow is 30, so the bubble shifts right by
                // 0.75; the right edge gives a negative ratio and a left shift.
                if (cx - totalWidth < sidePadding) {
                    float overflow = sidePadding - cx + totalWidth;
                    cursorTan = overflow / totalWidth;
                } else if (cx + totalWidth > parent.getWidth() - rightPadding) {
                    float overflow = parent.getWidth() - rightPadding - cx - totalWidth;
                    cursorTan = overflow / totalWidth;
                }


                cursorPath.reset();
                // A triangle whose apex sits half a stroke above the curve point and whose base,
                // cursorRadius up, is offset by cursorRadius * cursorTan.
                cursorPath.moveTo(cx - cursorRadius + cursorRadius * cursorTan, cy - cursorRadius);
                cursorPath.lineTo(cx, cy - strokeWidth / 2);
                cursorPath.lineTo(cx + cursorRadius + cursorRadius * cursorTan, cy - cursorRadius);

                // A rounded box textWidth + 2 * cursorCornerRadius wide, whose centre is shifted
                // by textWidth / 2 * cursorTan, so a ratio of 1 puts its left side near the
                // pointer.
                cursorPath.lineTo(cx + textWidth / 2 * cursorTan + textWidth / 2 + cursorCornerRadius, cy - cursorRadius);
                cursorPath.rQuadTo(cursorCornerRadius, 0, cursorCornerRadius, -cursorCornerRadius);
                cursorPath.rLineTo(0, -cursorTextHeight);
                cursorPath.rQuadTo(0, -cursorCornerRadius, -cursorCornerRadius, -cursorCornerRadius);
                cursorPath.rLineTo(-textWidth - 2 * cursorCornerRadius, 0);
                cursorPath.rQuadTo(-cursorCornerRadius, 0, -cursorCornerRadius, cursorCornerRadius);
                cursorPath.rLineTo(0, cursorTextHeight);
                cursorPath.rQuadTo(0, cursorCornerRadius, cursorCornerRadius, cursorCornerRadius);
                cursorPath.close();
                canvas.drawPath(cursorPath, cursorPaint);

                // The label uses the same shift as the box and sits cursorTextBaseline above the
                // curve point.
                WeatherUtils.drawTextMirrored(canvas, cursorLabel, cx + textWidth / 2 * cursorTan, cy - cursorTextBaseline, cursorTextPaint, rtl);

                Log.d(TAG2, "onDrawOver:cursorTan=" + cursorTan);
            }

            // Restored before item labels, which are placed from the children's unmirrored
            // positions.
            if (rtl) {
                canvas.restore();
            }

            // Item labels are held inside the plot; under RTL the two paddings trade sides.
            float minX = rtl ? rightPadding : sidePadding,
                    maxX = rtl ? parent.getWidth() - sidePadding : parent.getWidth() - rightPadding;
            for (int i = 0, count = parent.getChildCount(); i < count; i++) {
                View child = parent.getChildAt(i);
                float left = child.getLeft() + child.getWidth() / 2f;
                float clampLeft = MathUtils.clamp(left, minX, maxX);

                float alpha;
                // Once a child's centre is clamped, its label fades over half a child width. With
                // a width of 180, a centre 45 px past the edge gives 1 - 45 / 180 * 2 = 0.5, and
                // 90 px or more gives 0, so the label is skipped.
                if (clampLeft == minX) {
                    alpha = Math.min((clampLeft - left) / child.getWidth() * 2f, 1);
                    alpha = 1 - alpha;
                } else if (clampLeft == maxX) {
                    alpha = Math.min((left - clampLeft) / child.getWidth() * 2f, 1);
                    alpha = 1 - alpha;
                } else {
                    alpha = 1;
                }

                if (alpha > 0) {
                    itemTextPaint.setAlpha((int) (255 * alpha));

                    // Labels are looked up by adapter position, not by child index, since scrolled
                    // children do not start at position 0.
                    String label = itemLabels.get(layoutManager.getPosition(child));

                    // The baseline is labelOffset above the bottom, inside the band reserved by
                    // bottomPadding.
                    WeatherUtils.drawTextMirrored(canvas, label, clampLeft, parent.getHeight() - labelOffset, itemTextPaint, false);
                }
            }


        }
    };


}
