/*
 * Draws a Celsius/Fahrenheit switch as two overlapping unit icons that trade places. onDraw uses
 * the inherited isTempC flag to pick which icon takes the inherited progress sch, and the other
 * icon gets 1 − sch. As sch changes, one icon moves toward the front box while the other moves
 * toward the back box. Both boxes come from the view size and are recomputed only when it changes.
 */
package fenvaro.app.weather.weather_19.cos_view;

import weather.util.WeatherUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.resources.drawable.DrawableLoader;

import fenvaro.lib.weather.ui_component.cos_view.cf_switch_view.CFSwitchView;

import weather.solar.weatherchannel.live.R;

public class CFIconSwitchView extends CFSwitchView {
    private Drawable CDrawable;
    private Drawable FDrawable;

    public CFIconSwitchView(Context context) {
        super(context);
        init();
    }

    public CFIconSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CFIconSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CFIconSwitchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        CDrawable = DrawableLoader.load(R.drawable.ic_ac_main_menu_unit_c);
        FDrawable = DrawableLoader.load(R.drawable.ic_ac_main_menu_unit_f);
    }

    private final RectF fontPosition = new RectF();
    private final RectF backPosition = new RectF();
    private int width;
    private int height;

    @Override
    public void onDraw(Canvas canvas) {
        // For a 100×100 view the back box is (50, 50, 100, 100), the lower-right quarter, and the
        // front box is (0, 0, 90, 90).
        if (width != getWidth() || height != getHeight()) {
            width = getWidth();
            height = getHeight();
            backPosition.set(
                    width * 0.5f,
                    height * 0.5f,
                    width * 1f,
                    height * 1f);
            fontPosition.set(
                    width * 0f,
                    height * 0f,
                    width * 0.9f,
                    height * 0.9f);
        }

        Drawable fDrawable, bDrawable;
        if (isTempC) {
            fDrawable = CDrawable;
            bDrawable = FDrawable;
        } else {
            fDrawable = FDrawable;
            bDrawable = CDrawable;
        }

        // The second call paints over the first where the two icons overlap.
        drawIcon(canvas, fDrawable, sch);
        drawIcon(canvas, bDrawable, 1f - sch);
    }

    private void drawIcon(Canvas canvas, Drawable drawable, float alphaScale) {
        // 在后方位置与前方位置之间按比例插值
        final float l = (fontPosition.left - backPosition.left) * alphaScale + backPosition.left;
        final float t = (fontPosition.top - backPosition.top) * alphaScale + backPosition.top;
        final float r = (fontPosition.right - backPosition.right) * alphaScale + backPosition.right;
        final float b = (fontPosition.bottom - backPosition.bottom) * alphaScale + backPosition.bottom;

        // With the 100×100 boxes and scale 0.5 the icon spans (25, 25, 95, 95) at alpha (0.3 +
        // 0.35) × 255 = 165; at scale 0 alpha is 76 and at scale 1 it is 255.
        drawable.setAlpha((int) ((0.3f + 0.7f * alphaScale) * 255f));
        WeatherUtils.drawDrawableInRect(canvas, drawable, l, t, r, b);
    }
}
