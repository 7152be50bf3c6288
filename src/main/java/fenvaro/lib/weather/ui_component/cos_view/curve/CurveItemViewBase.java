/*
 * Draws one column's slice of a smooth curve that spans a horizontally scrolling list, so each
 * item view shows only the piece around its own data point. onDraw sets the helper's metrics from
 * the view size and the paddings from setPaddingTopBottom, rebuilds the helper's full path when
 * its dirty flag is set, and then cuts the part between the neighbouring data points into path.
 * Drawing shifts that piece left by position times width, so full-curve coordinates line up with
 * this item. The RecyclerView ancestor found on attach turns scroll progress into a cursor
 * position, which the debug overlay marks.
 */
package fenvaro.lib.weather.ui_component.cos_view.curve;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import common.util.text.log.LogBuilder;

import app.resources.drawable.AppConfig;
import curve.helper.CurveHelper;

public class CurveItemViewBase extends View {

    public CurveHelper<?> mCurveHelper;
    /**
     * Top and bottom insets passed to setMetrics, refilled by setPaddingTopBottom on every draw.
     */
    public final float[] mPaddings = new float[2];
    public int mPosition;
    /**
     * Output arrays filled by the helper's computeCursorPos: position, tangent, segment index,
     * offset within it and interpolated value.
     */
    public final float[] mCursorPos = new float[2];
    public final float[] mCursorTan = new float[2];
    public final int[] mCursorIndex = new int[1];
    public final float[] mCursorIndexOffset = new float[1];
    public final double[] mCursorValue = new double[1];
    public float mDataPointY;
    private RecyclerView mRecyclerViewParent;
    public final Path path = new Path();

    /**
     * True by default only for an instance of exactly this class, so subclasses skip the debug
     * overlay unless setDebug turns it on.
     */
    private boolean debug = this.getClass() == CurveItemViewBase.class;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public CurveItemViewBase(Context context) {
        super(context);
    }

    public CurveItemViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CurveItemViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CurveItemViewBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Looked up on attach and dropped on detach, because the view can be recycled under a
        // different parent.
        mRecyclerViewParent = findRecyclerParent();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mRecyclerViewParent = null;
    }

    /**
     * Walks up the ancestors and returns the nearest RecyclerView, or null once a parent is not a
     * ViewGroup, such as the view root or no parent.
     */
    private RecyclerView findRecyclerParent() {
        View view = this;
        while (true) {
            ViewParent parent = view.getParent();
            if (parent instanceof RecyclerView) {
                return (RecyclerView) parent;
            } else {
                if (!(parent instanceof ViewGroup)) {
                    return null;
                }
                view = (View) parent;
            }
        }
    }

    /**
     * Returns false and leaves the cursor arrays untouched when there is no RecyclerView ancestor;
     * otherwise mCurveHelper must be set.
     */
    public boolean computeCursorPos() {
        if (mRecyclerViewParent != null) {
            float range = mRecyclerViewParent.computeHorizontalScrollRange();
            float extent = mRecyclerViewParent.computeHorizontalScrollExtent();
            float offset = mRecyclerViewParent.computeHorizontalScrollOffset();
            // Progress is the scrolled fraction of the scrollable distance; for example range
            // 1000, extent 400 and offset 300 give 300 / 600 = 0.5. A zero offset gives 0
            // directly, so content that fits does not compute 0 / 0.
            final float progress = offset == 0f ? 0f : offset / (range - extent);
            mCurveHelper.computeCursorPos(progress, mCursorPos, mCursorTan, mCursorIndex, mCursorIndexOffset, mCursorValue);
            return true;
        }
        return false;
    }

    public void setPaddingTopBottom() {
        mPaddings[0] = mPaddings[1] = 10f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Paddings must be set before setMetrics reads them; subclasses override
        // setPaddingTopBottom to reserve room for labels.
        setPaddingTopBottom();
        mCurveHelper.setMetrics(getWidth(), getHeight(), mPaddings[0], mPaddings[1]);
        mDataPointY = mCurveHelper.getSafePointY(mPosition);

        CurveHelper<?> helper = mCurveHelper;
        int position = mPosition;
        // Skips all curve work while the layout has no size or the position is outside the data,
        // but the debug overlay below still runs.
        if (!(helper.columnWidth <= 0f) && !(helper.viewHeight <= 0f) && !(helper.plotHeight <= 0f)
                && position >= 0 && position < helper.values.length) {
            // rebuild the full curve and remember the path length at each data point
            if (helper.dirty) {
                long renewStart = System.nanoTime();
                // Clearing the flag first means any views holding this same helper reuse the
                // rebuilt path and offsets until the flag is set again.
                helper.dirty = false;
                helper.path.reset();
                float[] dataPointY = helper.values;
                // segmentOffsets[i] will hold the path length from the start up to data point i,
                // which is what getSegment needs below.
                helper.segmentOffsets = new float[dataPointY.length];
                if (!(helper.columnWidth <= 0f) && !(helper.viewHeight <= 0f) && !(helper.plotHeight <= 0f)
                        && dataPointY.length > 0) {
                    // A single value has no control points: an optional straight lead-in from the
                    // item at -1, then an optional straight lead-out to the item at 1.
                    if (dataPointY.length == 1) {
                        if (helper.drawLeftAxis) {
                            helper.path.moveTo(helper.getItemCenter(-1), helper.getPointY(-1));
                            helper.path.lineTo(helper.getItemCenter(0), helper.getPointY(0));
                        } else {
                            helper.path.moveTo(helper.getItemCenter(0), helper.getPointY(0));
                        }
                        helper.pathMeasure.setPath(helper.path, false);
                        helper.segmentOffsets[0] = helper.pathMeasure.getLength();
                        if (helper.drawRightAxis) {
                            helper.path.lineTo(helper.getItemCenter(1), helper.getPointY(1));
                        }
                        helper.pathMeasure.setPath(helper.path, false);
                        helper.pathScale = helper.pathMeasure.getLength();
                    } else {
                        float[] controlPointY = helper.controlPointY;
                        // Each data point needs two control heights: index 2i on its left side and
                        // 2i+1 on its right side, stored as fractions of plotHeight.
                        if (controlPointY != null && controlPointY.length == dataPointY.length * 2) {
                            if (helper.drawLeftAxis) {
                                helper.path.moveTo(helper.getItemCenter(-1), helper.getPointY(-1));
                                helper.path.quadTo(helper.columnWidth * 0,
                                        helper.controlPointY[0] * helper.plotHeight + helper.topInset,
                                        helper.getItemCenter(0), helper.getPointY(0));
                            } else {
                                helper.path.moveTo(helper.getItemCenter(0), helper.getPointY(0));
                            }
                            helper.pathMeasure.setPath(helper.path, false);
                            helper.segmentOffsets[0] = helper.pathMeasure.getLength();
                            // The whole path is measured again after each cubic, so getLength
                            // gives the cumulative length at point i rather than the length of one
                            // piece.
                            for (int i = 1; i < helper.values.length; i++) {
                                int prev = i - 1;
                                float itemWidth = helper.columnWidth;
                                float contentHeight = helper.plotHeight;
                                float paddingTop = helper.topInset;
                                // Both control points sit on the column boundary x = i *
                                // columnWidth; for example with width 50 and i = 2 both lie at x =
                                // 100, with heights from the previous point's right control and
                                // this point's left control.
                                helper.path.cubicTo(prev * itemWidth + itemWidth,
                                        helper.controlPointY[prev * 2 + 1] * contentHeight + paddingTop,
                                        i * itemWidth, helper.controlPointY[i * 2] * contentHeight + paddingTop,
                                        helper.getItemCenter(i), helper.getPointY(i));
                                helper.pathMeasure.setPath(helper.path, false);
                                helper.segmentOffsets[i] = helper.pathMeasure.getLength();
                            }
                            if (helper.drawRightAxis) {
                                int last = helper.values.length - 1;
                                float itemWidth = helper.columnWidth;
                                // The lead-out ends at the item centre just past the last value,
                                // so the last item's slice can run off its right edge.
                                helper.path.quadTo(last * itemWidth + itemWidth,
                                        helper.controlPointY[last * 2 + 1] * helper.plotHeight + helper.topInset,
                                        helper.getItemCenter(helper.values.length), helper.getPointY(helper.values.length));
                            }
                            helper.pathMeasure.setPath(helper.path, false);
                            helper.pathScale = helper.pathMeasure.getLength();
                            String tag = CurveHelper.TAG;
                            StringBuilder builder = LogBuilder.newBuilder("CurveHelper.renewPath:count=")
                                    .append(helper.values.length).append(", useTime=");
                            LogBuilder.appendAndLog(System.nanoTime() - renewStart, 1E06F, builder, tag);
                        } else {
                            if (AppConfig.DEBUG) {
                                throw new IllegalStateException("controlPointY == null || controlPointY.length != dataPointY.length \u8fd9\u79cd\u60c5\u51b5\u662f\u6709bug\u7684");
                            }
                            helper.pathMeasure.setPath(helper.path, false);
                            // With no usable control points the length is zeroed, so later slices
                            // reach at most zero length.
                            helper.pathScale = 0f;
                        }
                    }
                } else {
                    helper.pathMeasure.setPath(helper.path, false);
                }
            }

            // cut the part from the previous to the next data point
            long applyStart = System.nanoTime();
            path.reset();
            // The slice runs from the previous to the next data point; for position 3 of 10 values
            // it spans segmentOffsets[2] to segmentOffsets[4].
            int startIndex = position - 1;
            int endIndex = position + 1;
            // Without a left lead-in there is nothing before point 0, so position 0 starts at its
            // own point; with one, index -1 maps to distance 0, the start of the lead-in.
            if (!helper.drawLeftAxis && startIndex < 0) {
                startIndex = 0;
            }
            if (!helper.drawRightAxis) {
                if (endIndex > helper.values.length - 1) {
                    endIndex = helper.values.length - 1;
                }
            }
            float startDistance = startIndex < 0 ? 0f : helper.segmentOffsets[startIndex];
            // An end index past the last value occurs only with a right lead-out and maps to the
            // full path length.
            float endDistance = endIndex >= helper.values.length ? helper.pathScale : helper.segmentOffsets[endIndex];
            // The true flag makes the slice begin with a moveTo, so the piece stands alone in this
            // item's path.
            helper.pathMeasure.getSegment(startDistance, endDistance, path, true);
            String tag = CurveHelper.TAG;
            StringBuilder builder = LogBuilder.newBuilder("CurveHelper.applyToPath:useTime=");
            LogBuilder.appendAndLog(System.nanoTime() - applyStart, 1E06F, builder, tag);

            if (showCurve || showPoint) {
                // In right-to-left layouts the canvas is mirrored about the view's horizontal
                // centre, so the curve runs from the opposite side.
                boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                if (rtl) {
                    canvas.save();
                    canvas.scale(-1, 1, getWidth() / 2f, 0);
                }
                drawCurve(canvas);
                if (rtl) {
                    canvas.restore();
                }
            }
        }

        // The debug overlay draws the slice in red, a cross at the scroll cursor in full-curve
        // coordinates, a short tick at the data point and the view's border.
        if (!isInEditMode() && debug) {
            if (debugPaint == null) {
                debugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                debugPaint.setColor(Color.RED);
                debugPaint.setStyle(Paint.Style.STROKE);
                debugPaint.setStrokeWidth(1);
            }
            boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            if (rtl) {
                canvas.save();
                canvas.scale(-1, 1, getWidth() / 2f, 0);
            }
            int count = canvas.save();
            // Same shift as drawCurve, so the cursor position computed in full-curve coordinates
            // lands in this item's space.
            canvas.translate(-mPosition * getWidth(), 0);
            canvas.drawPath(path, debugPaint);
            if (computeCursorPos()) {
                canvas.drawLine(mCursorPos[0] - 20, mCursorPos[1] - 20, mCursorPos[0] + 20, mCursorPos[1] + 20, debugPaint);
                canvas.drawLine(mCursorPos[0] - 20, mCursorPos[1] + 20, mCursorPos[0] + 20, mCursorPos[1] - 20, debugPaint);
            }
            canvas.restoreToCount(count);
            canvas.drawLine(getWidth() / 2f, mDataPointY - 10, getWidth() / 2f, mDataPointY + 10, debugPaint);
            canvas.drawLine(0, 0, getWidth(), 0, debugPaint);
            canvas.drawLine(0, 0, 0, getHeight(), debugPaint);
            canvas.drawLine(getWidth(), getHeight(), getWidth(), 0, debugPaint);
            canvas.drawLine(getWidth(), getHeight(), 0, getHeight(), debugPaint);

            if (rtl) {
                canvas.restore();
            }
        }
    }

    private Paint debugPaint;

    /**
     * Used only when showCurve or showPoint is set; both flags start false, so by default this
     * class draws no curve of its own.
     */
    public final Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean showCurve;
    public boolean showPoint;

    {
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeCap(Paint.Cap.ROUND);
        // A round cap makes drawPoint a dot whose diameter is the stroke width.
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Draws this item's piece of the curve and its data point. The path is in full-curve
     * coordinates, so it is shifted by this item's offset; the point is in local coordinates.
     */
    public void drawCurve(Canvas canvas) {
        if (showCurve) {
            int count = canvas.save();
            canvas.translate(-mPosition * getWidth(), 0);
            canvas.drawPath(path, curvePaint);
            canvas.restoreToCount(count);
        }
        if (showPoint) {
            canvas.drawPoint(getWidth() / 2f, mDataPointY, pointPaint);
        }
    }

    /**
     * Enabling the curve here is one-way; showCurve has no setter that clears it.
     */
    public void setCurve(int color, float width) {
        showCurve = true;
        curvePaint.setColor(color);
        curvePaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * The size becomes the stroke width, which with the round cap is the point's diameter.
     */
    public void setPoint(boolean show, int color, float size) {
        showPoint = show;
        pointPaint.setColor(color);
        pointPaint.setStrokeWidth(size);
        invalidate();
    }

    /**
     * Only redraws; the slice is cut again in the next onDraw for the new position.
     */
    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
        invalidate();
    }

    public void setCurveHelper(CurveHelper<?> helper) {
        this.mCurveHelper = helper;
        invalidate();
    }

}
