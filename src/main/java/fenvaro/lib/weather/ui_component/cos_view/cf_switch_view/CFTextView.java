/*
 * Draws one unit label, chosen by viewTempC and centred in the view, with an alpha taken from
 * isTempC and sch in CFSwitchView. A tap writes the setting. The base class's listener then picks
 * up the change and animates sch, and onDraw turns sch into the fade between faint and opaque.
 */
package fenvaro.lib.weather.ui_component.cos_view.cf_switch_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.settings.SettingsStore;
import ui.pool.ViewUtils;

/**
 * One unit of a C/F switch: shows "°C" (the default) or "°F", opaque while that unit is the set
 * one and faint otherwise. A tap sets its unit.
 */
public class CFTextView extends CFSwitchView {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * true for °C; change it through setViewTempC so that the view is measured and drawn again for
     * the other text.
     */
    public boolean viewTempC = true;

    public CFTextView(Context context) {
        super(context);
        // This is the class's own private init; the base class's init has already run in super.
        init();
    }

    public CFTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CFTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CFTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isThrottled()) {
                    return;
                }
                // No write when the unit is already this view's, so a tap on the set unit changes
                // nothing.
                if (SettingsStore.UnitSettings.isTempCelsius() != viewTempC) {
                    SettingsStore.UnitSettings.setTempCelsius(viewTempC);
                }
            }
        });
    }

    public void setViewTempC(boolean viewTempC) {
        this.viewTempC = viewTempC;
        // Both calls are needed: the other text can have a different width, and the label must be
        // drawn again.
        requestLayout();
        invalidate();
    }

    private String getText() {
        return viewTempC ? "°C" : "°F";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Width fits the text plus padding; height spans ascent to descent, so it is the same for
        // °C and °F.
        int width = (int) Math.ceil(textPaint.measureText(getText())) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Selected 1, not selected 0.3; during a switch the two views trade places by sch.
        float selected = (isTempC == viewTempC) ? sch : 1f - sch;
        // Alpha runs from 0.3 to 1: halfway through a switch (sch 0.5) both labels are at 0.65,
        // that is 165 of 255.
        textPaint.setAlpha((int) ((0.3f + 0.7f * selected) * 255));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so moving the baseline by half of ascent plus descent puts the
        // middle of the text at the view's centre.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(getText(), getWidth() / 2f, baseline, textPaint);
    }
}
