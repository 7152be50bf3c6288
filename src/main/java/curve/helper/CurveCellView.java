/*
 * Adds to the base curve cell: a vertical line from the data point down to the bottom, and a fill
 * under the curve that fades to transparent. Both are drawn before the base class draws its curve
 * and point.
 */
package curve.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import app.ui.popup.list.BaseListAdapter;

import fenvaro.lib.weather.ui_component.cos_view.curve.CurveItemViewBase;

/**
 * One cell of a CurveDecoration list: its piece of the curve and point, a fill under the curve
 * that fades out downwards, and a line from the point down to the bottom.
 */
public class CurveCellView extends CurveItemViewBase {
    public final BaseListAdapter<?> adapter;
    public final Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint normalLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path fillPath = new Path();
    public boolean showGradient;
    public int gradientColor;
    public boolean showNormalLine;
    private LinearGradient gradient;
    private int gradientHeight;

    public CurveCellView(BaseListAdapter<?> adapter, Context context) {
        super(context);
        this.adapter = adapter;
        gradientPaint.setStyle(Paint.Style.FILL);
        normalLinePaint.setStyle(Paint.Style.STROKE);
    }

    public void setGradient(boolean show, int color) {
        showGradient = show;
        gradientColor = color;
        // Clearing the gradient makes the next draw build it again with the new colour.
        gradient = null;
        invalidate();
    }

    public void setShowNormalLine(boolean show, int color, float width) {
        showNormalLine = show;
        normalLinePaint.setColor(color);
        normalLinePaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    public void drawCurve(Canvas canvas) {
        if (showNormalLine) {
            // Drawn first, at the centre of the cell, so the point that the base class draws later
            // sits on top of it.
            canvas.drawLine(getWidth() / 2f, mDataPointY, getWidth() / 2f, getHeight(), normalLinePaint);
        }
        if (showGradient) {
            // The shader is rebuilt only after setGradient or a change in height, not on every
            // frame.
            if (gradient == null || gradientHeight != getHeight()) {
                gradientHeight = getHeight();
                // From a third of the colour's alpha at the top to nothing at the bottom.
                int top = Color.argb(Color.alpha(gradientColor) / 3, Color.red(gradientColor), Color.green(gradientColor), Color.blue(gradientColor));
                // top & 0x00FFFFFF is the same colour with alpha 0. Example: a colour with alpha
                // 255 starts at alpha 85.
                gradient = new LinearGradient(0, 0, 0, getHeight(), top, top & 0x00FFFFFF, Shader.TileMode.CLAMP);
                gradientPaint.setShader(gradient);
            }
            int count = canvas.save();
            // Shifts the shared path left by mPosition cell widths, so this cell's slice of the
            // curve lands inside the cell.
            canvas.translate(-mPosition * getWidth(), 0);
            fillPath.set(path);
            // Closes the fill down to the bottom over a span from one cell before to two cells
            // after this one, so the whole visible slice is filled.
            float left = mPosition * getWidth() - getWidth();
            float right = mPosition * getWidth() + getWidth() * 2f;
            fillPath.lineTo(right, getHeight());
            fillPath.lineTo(left, getHeight());
            fillPath.close();
            canvas.drawPath(fillPath, gradientPaint);
            // Restoring the canvas keeps the shift from moving the curve and point that the base
            // class draws next.
            canvas.restoreToCount(count);
        }
        super.drawCurve(canvas);
    }
}
