/*
 * Draws a rounded horizontal bar whose line is as thick as the view is tall. A grey track is drawn
 * first, and the reached part is drawn over it in proportion to progress/max.
 */
package com.fenvaro.air.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar of a city row in the AQI city list: the part up to progress/max is drawn in the
 * reached colour, the rest as a grey track. The scale runs from 0 to 500, the AQI range.
 */
public class AqiProgressLineBar extends View {
    public int max = 500;
    public int progress;
    public int reachedBarColor = Color.GRAY;
    public int unreachedBarColor = 0xFF424242;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AqiProgressLineBar(Context context) {
        this(context, null);
    }

    public AqiProgressLineBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AqiProgressLineBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Values outside 0..max are clamped.
     */
    public void setProgress(int progress) {
        // Clamps against max as it is now; changing max later does not clamp the stored progress
        // again.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setReachedBarColor(int color) {
        this.reachedBarColor = color;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        float y = height / 2f;
        // The round caps stick out by half the stroke width, so both ends are moved in by height/2
        // to keep the caps inside the view.
        float start = height / 2f;
        float end = getWidth() - height / 2f;
        paint.setStrokeWidth(height);
        paint.setColor(unreachedBarColor);
        canvas.drawLine(start, y, end, y, paint);
        // At zero progress only the track is drawn, so the reached colour does not show.
        if (progress > 0) {
            paint.setColor(reachedBarColor);
            // Example: width 200, height 10 and progress 250 give start 5 and end 195, so the
            // reached part ends at 5 + 190 * 250 / 500 = 100.
            canvas.drawLine(start, y, start + (end - start) * progress / max, y, paint);
        }
    }
}
