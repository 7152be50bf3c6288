/*
 * Maps a list of values onto a curve and locates points on it. setMetrics records column width,
 * view height and insets, derives plotHeight and marks the curve dirty; new values via setValues
 * do the same. computeCursorPos turns a scroll fraction into a point on the path through
 * segmentOffsets and pathMeasure. It then reports the column under that point, the fraction within
 * it and the value read back from its y. valueToY, getPointY and getSafePointY convert values or
 * indices to y coordinates.
 */
package curve.helper;

import android.graphics.Path;
import android.graphics.PathMeasure;

import common.util.text.log.LogBuilder;

import java.util.List;

public abstract class CurveHelper<T> extends CurveBase<T> {
    public static final String TAG = "d";

    /**
     * Varargs let callers compare three or more numbers, as updateLayout does with the label
     * widths.
     */
    public static double maxOf(double n0, double n1, double... moreNumbers) {
        double max = Math.max(n0, n1);
        if (moreNumbers.length > 0)
            for (double number : moreNumbers)
                max = Math.max(max, number);
        return max;
    }

    public static double minOf(double n0, double n1, double... moreNumbers) {
        double min = Math.min(n0, n1);
        if (moreNumbers.length > 0)
            for (double number : moreNumbers)
                min = Math.min(min, number);
        return min;
    }

    /**
     * 通过滚动进度查找当前游标的位置
     *
     * @param fraction 进度,范围[0,1]
     * @param outPos   返回游标的位置 (相对于[0,0]坐标)
     * @return 查找成功返回true
     */
    public boolean computeCursorPos(float fraction, float[] outPos, float[] outTan,
                                    int[] outIndex, float[] outFraction, double[] outValue) {
        if (fraction < 0) fraction = 0;
        if (fraction > 1) fraction = 1;

        if (values.length <= 0)
            return false;

        if (columnWidth <= 0 || viewHeight <= 0 || plotHeight <= 0)
            return false;


        long startTime = System.nanoTime();


        // Picks the segment start: 5 values at fraction 0.6 give 2. At fraction 1 the result 4 is
        // clamped to 3 so index + 1 stays in range; with one value the lookup below is skipped and
        // offset is 0.
        int index = (int) ((values.length - 1) * fraction);
        if (index >= values.length - 1)
            index = values.length - 2;
        // The slice of the fraction this segment covers: with 5 offsets, index 2 spans 0.5 to
        // 0.75, so 0.6 rescales to 0.4 within it.
        float indexBegin = (0 + index) / (segmentOffsets.length - 1f);
        float indexEnd = (1 + index) / (segmentOffsets.length - 1f);
        float offset = values.length < 2 ? 0 : LogBuilder.interpolate(segmentOffsets[index + 1], segmentOffsets[index],
                (fraction - indexBegin) / (indexEnd - indexBegin), segmentOffsets[index]);
        pathMeasure.getPosTan(offset, outPos, outTan);
        // Column centres sit at index * columnWidth + columnWidth / 2, so half a column is removed
        // first: width 100 and x 270 give column 2 with fraction 0.2.
        int column = (int) ((outPos[0] - columnWidth / 2) / columnWidth);
        float columnFraction = (outPos[0] - columnWidth / 2) / columnWidth - column;
        if (outIndex != null && outIndex.length > 0)
            outIndex[0] = column;
        if (outFraction != null && outFraction.length > 0)
            outFraction[0] = columnFraction;
        if (outValue != null && outValue.length > 0) {
            float valueY = outPos[1] - topInset;
            // Inverts valueToY, turning the y inside the plot back into a value between minValue
            // and maxValue.
            outValue[0] = maxValue - (maxValue - minValue) * (valueY / plotHeight);
        }

        StringBuilder builder = LogBuilder.newBuilder("CurveHelper.computeCursorPos:useTime=");
        LogBuilder.appendAndLog(System.nanoTime() - startTime, 1e6f, builder, TAG);
        return true;
    }

    public float getItemCenter(int index) {
        return index * columnWidth + columnWidth * 0.5f;
    }

    /**
     * Indices before the start or past the end take firstValue or lastValue. Unlike valueToY, the
     * stored value is scaled by plotHeight directly rather than through minValue and maxValue.
     */
    public float getPointY(int index) {
        float value;
        if (index < 0)
            value = firstValue;
        else if (index >= values.length)
            value = lastValue;
        else
            value = values[index];
        return value * plotHeight + topInset;
    }

    public float getSafePointY(int index) {
        // Returns 0 while metrics are unset or the index is out of range, instead of using the
        // edge values.
        if (columnWidth <= 0 || viewHeight <= 0 || plotHeight <= 0 || index < 0 || index >= values.length)
            return 0;
        return getPointY(index);
    }

    public void setMetrics(float columnWidth, float viewHeight, float topInset, float bottomInset) {
        // Repeated calls with unchanged metrics keep the existing curve rather than marking it
        // dirty.
        if (this.columnWidth != columnWidth || this.viewHeight != viewHeight || this.topInset != topInset || this.bottomInset != bottomInset) {
            this.columnWidth = columnWidth;
            this.viewHeight = viewHeight;
            this.topInset = topInset;
            this.bottomInset = bottomInset;

            plotHeight = viewHeight - topInset - bottomInset;
            dirty = true;
        }
    }

    /**
     * 将数值转换为相对于[0,0]的y坐标
     */
    public float valueToY(double value) {
        // The maximum maps to the top inset: range 0 to 20, value 5, plotHeight 200 and topInset
        // 10 give (1 - 0.25) * 200 + 10 = 160.
        return (float) (1 - (value - minValue) / (maxValue - minValue)) * plotHeight + topInset;
    }

    /**
     * New values need a new path.
     */
    @Override
    public void setValues(List<? extends T> data, boolean computeRange) {
        super.setValues(data, computeRange);
        dirty = true;
    }

    public final PathMeasure pathMeasure = new PathMeasure();
    public final Path path = new Path();
    public boolean dirty = true;

    public float pathScale;
    public float[] segmentOffsets;
    public float columnWidth = 0, viewHeight = 0, topInset = 0, bottomInset = 0, plotHeight;

    public boolean drawLeftAxis = false;
    public boolean drawRightAxis = false;

}
