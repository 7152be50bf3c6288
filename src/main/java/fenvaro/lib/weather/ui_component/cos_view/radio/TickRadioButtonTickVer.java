/*
 * Only drawCheckedMark is overridden; the colour and stroke width come from the base onDraw, which
 * sets them before calling it.
 */
package fenvaro.lib.weather.ui_component.cos_view.radio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * Tick version of the radio mark: a checked button shows a tick inside its ring.
 */
public class TickRadioButtonTickVer extends TickRadioButton {
    public final Path tickPath = new Path();

    public TickRadioButtonTickVer(Context context) {
        super(context);
    }

    public TickRadioButtonTickVer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TickRadioButtonTickVer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TickRadioButtonTickVer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void drawCheckedMark(Canvas canvas, float cx, float cy, float radius) {
        // The path is rebuilt on every draw, so it follows size changes. Its points are fractions
        // of the inner radius: with radius 20 around (24, 24) the tick runs through (14, 24), (22,
        // 32) and (34, 17).
        tickPath.reset();
        tickPath.moveTo(cx - radius * 0.5f, cy);
        tickPath.lineTo(cx - radius * 0.1f, cy + radius * 0.4f);
        tickPath.lineTo(cx + radius * 0.5f, cy - radius * 0.35f);
        // The stroke style uses the ring's stroke width, so the tick is as thick as the ring.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(tickPath, paint);
    }
}
