/*
 * Draws a horizontal gradient bar with a round marker placed along it by an integer index.
 * onMeasure asks for the marker's diameter plus padding as the height. onDraw insets the bar ends
 * by the marker radius so the marker fits at both extremes, and it builds the gradient shader only
 * when the width changes. It then centres the bar vertically and places the marker at the clamped
 * index's share of the bar's length.
 */
package fenvaro.lib.weather.base.base_view.uv_index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A rounded bar over the UV scale 0 to 11+, coloured from green (low) through yellow, orange and
 * red to violet (extreme), with a white marker at the set index.
 */
public class UvIndexBarView extends View {
    /**
     * Index at which the marker reaches the bar's right end; higher indexes are drawn there too.
     */
    private static final int MAX_INDEX = 11;
    private static final int[] COLORS = {0xFF4CAF50, 0xFFFFEB3B, 0xFFFF9800, 0xFFF44336, 0xFF9C27B0};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float markerRadius;
    /**
     * Starts at 0, which puts the marker at the left end until setUvIndex is called.
     */
    private int uvIndex;
    /**
     * Width the current shader was built for; 0 until the first draw with room for the bar.
     */
    private int shaderWidth;

    public UvIndexBarView(Context context) {
        this(context, null);
    }

    public UvIndexBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UvIndexBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        // The marker radius equals the bar height, so the marker's diameter is twice the bar's
        // thickness.
        markerRadius = barHeight;
        markerPaint.setColor(0xFFFFFFFF);
        markerPaint.setStyle(Paint.Style.FILL);
    }

    public void setUvIndex(int uvIndex) {
        this.uvIndex = uvIndex;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: with 6 dp as 18 px and no padding, 36 px is requested; resolveSize lets an
        // exact or at-most parent limit override it.
        int height = (int) (markerRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + markerRadius;
        float right = getWidth() - getPaddingRight() - markerRadius;
        // Nothing is drawn when padding and marker room leave no length for the bar.
        if (right <= left) {
            return;
        }
        if (shaderWidth != getWidth()) {
            shaderWidth = getWidth();
            // With null positions the colours are spread evenly from left to right, and CLAMP
            // holds the end colours beyond the bar ends.
            barPaint.setShader(new LinearGradient(left, 0, right, 0, COLORS, null, Shader.TileMode.CLAMP));
        }
        // Vertical centre of the padded content area; both the bar and the marker are centred on
        // it.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawRoundRect(left, cy - barHeight / 2f, right, cy + barHeight / 2f, barHeight / 2f, barHeight / 2f, barPaint);
        // Negative indexes clamp to 0 and values above 11 to 11; for example, index 5 puts the
        // marker 5/11 of the way along.
        float fraction = Math.max(0, Math.min(MAX_INDEX, uvIndex)) / (float) MAX_INDEX;
        canvas.drawCircle(left + (right - left) * fraction, cy, markerRadius, markerPaint);
    }
}
