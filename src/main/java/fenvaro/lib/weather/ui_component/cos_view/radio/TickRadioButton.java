/*
 * onDraw sizes a ring to the smaller half side of the view and, when checked, passes the ring's
 * inner radius to drawCheckedMark, which subclasses override to draw another mark. Each drawing
 * step sets its own style on the shared paint. setChecked redraws only on a real change. A tap
 * never sets checked itself; it only calls the group's check with this button's key, so a button
 * that has no group does nothing.
 */
package fenvaro.lib.weather.ui_component.cos_view.radio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.weather.lib.common.widget.radio.TickRadioGroup;

/**
 * Round radio mark: a grey ring when unchecked, a blue ring with a filled dot when checked. A tap
 * on it checks its own value in the group it was given.
 */
public class TickRadioButton extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int colorOn = Color.parseColor("#FF1E88E5");
    public final int colorOff = Color.parseColor("#FF9E9E9E");
    /**
     * A direct write to this public field skips the redraw that setChecked does.
     */
    public boolean checked;
    public TickRadioGroup group;

    public TickRadioButton(Context context) {
        super(context);
    }

    public TickRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TickRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TickRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    /**
     * This replaces any click listener set earlier on the view.
     */
    public void setTickRadioButtonGroup(TickRadioGroup group) {
        this.group = group;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks this button up among the group's buttons and checks the key stored with
                // it; a button not among them (index below 0) is ignored.
                int index = TickRadioButton.this.group.buttons.indexOfValue(TickRadioButton.this);
                if (index >= 0) {
                    TickRadioButton.this.group.check(TickRadioButton.this.group.buttons.keyAt(index));
                }
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // The stroke is a sixth of the radius but at least 2 px. A 48 px view has radius 24 and
        // stroke 4, and the ring's centre line sits at 20, so the stroke stays inside the view.
        float stroke = Math.max(2f, radius / 6f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(checked ? colorOn : colorOff);
        canvas.drawCircle(cx, cy, radius - stroke, paint);
        if (checked) {
            // The inner radius is passed on; the base dot takes half of it, 10 px in the 48 px
            // example.
            drawCheckedMark(canvas, cx, cy, radius - stroke);
        }
    }

    /**
     * Draws the mark inside the ring of a checked button.
     */
    public void drawCheckedMark(Canvas canvas, float cx, float cy, float radius) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, radius / 2f, paint);
    }
}
