/*
 * Stacks three full-size layers, the min curve, the max curve and a DailyBarView, and switches
 * between a curves-with-points mode and a bar mode. setAnimSch drives a crossfade and scale with
 * progress from 0 to 1. At exactly 1 it hands over to setIsBar, which hides the inactive layer and
 * resets alpha and scale. setCurveHelper and setPosition forward the same data to all three
 * layers.
 */
package fenvaro.app.weather.weather_19.cos_view.curve;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import curve.helper.CurveHelper;

import fenvaro.lib.weather.ui_component.cos_view.curve.CurveItemViewBase;

public class DailyCurveItemView extends FrameLayout {
    private DailyBarView dailyBarView;
    private CurveItemViewBase maxView, minView;
    /**
     * Transition progress; it starts at 0, so setIsBar changes nothing visible until setAnimSch
     * has reached 1.
     */
    public float animSch;
    public boolean isBar;
    /**
     * 7 dp, used as the bar's stroke width and, plus 1, as the curves' top and bottom padding,
     * matching the padding DailyBarView computes from its stroke width.
     */
    private float barWidth;

    public DailyCurveItemView(@NonNull Context context) {
        super(context);
        init();
    }

    public DailyCurveItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DailyCurveItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DailyCurveItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Lets children draw outside their own bounds.
        setClipChildren(false);
        barWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());

        maxView = new CurveItemViewBase(getContext()) {
            @Override
            public void setPaddingTopBottom() {
                // Both curves use the same top and bottom padding as the bar, so points and bar
                // ends share vertical room.
                mPaddings[0] = mPaddings[1] = barWidth + 1;
            }
        };
        FrameLayout.LayoutParams lp = generateDefaultLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

        minView = new CurveItemViewBase(getContext()) {
            @Override
            public void setPaddingTopBottom() {
                mPaddings[0] = mPaddings[1] = barWidth + 1;
            }
        };
        FrameLayout.LayoutParams lp1 = generateDefaultLayoutParams();
        lp1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp1.height = ViewGroup.LayoutParams.MATCH_PARENT;

        float curveStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        float pointRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
        final int COLOR_5633 = 0xFFF2BA00;
        final int COLOR_ECEC0F = 0xFF00E4FF;
        // Each curve uses one colour for its line and its points.
        maxView.setCurve(COLOR_5633, curveStrokeWidth);
        maxView.setPoint(true, COLOR_5633, pointRadius);
        minView.setCurve(COLOR_ECEC0F, curveStrokeWidth);
        minView.setPoint(true, COLOR_ECEC0F, pointRadius);

        // Attach order sets drawing order: min curve at the bottom, then max curve, then the bar
        // on top.
        attachViewToParent(minView, 0, lp1);
        attachViewToParent(maxView, 1, lp);

        dailyBarView = new DailyBarView(getContext());
        dailyBarView.setBarWidth(barWidth);
        FrameLayout.LayoutParams lp2 = generateDefaultLayoutParams();
        lp2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp2.height = ViewGroup.LayoutParams.MATCH_PARENT;
        attachViewToParent(dailyBarView, 2, lp2);
    }

    public void setAnimSch(float animSch) {
        this.animSch = animSch;
        // Exact float comparison: the caller must pass 1 itself to reach the final state.
        if (animSch == 1) {
            setIsBar(isBar);
        } else {
            dailyBarView.setVisibility(VISIBLE);
            maxView.setVisibility(VISIBLE);
            minView.setVisibility(VISIBLE);
            // Example: isBar true and animSch 0.25 give the bar alpha and scale 0.25 and the
            // curves 0.75; with isBar false the values swap.
            float showBarSch = isBar ? animSch : 1 - animSch;
            float showPointSch = isBar ? 1 - animSch : animSch;

            dailyBarView.setAlpha(showBarSch);
            maxView.setAlpha(showPointSch);
            minView.setAlpha(showPointSch);

            // The bar grows from its bottom edge, while the curves scale from their top edge.
            dailyBarView.setPivotY(dailyBarView.getHeight());
            dailyBarView.setScaleY(showBarSch);

            maxView.setPivotY(0);
            maxView.setScaleY(showPointSch);
            minView.setPivotY(0);
            minView.setScaleY(showPointSch);
        }
    }

    public void setCurveHelper(CurveHelper<?> maxCurveHelper, CurveHelper<?> minCurveHelper) {
        maxView.setCurveHelper(maxCurveHelper);
        minView.setCurveHelper(minCurveHelper);
        dailyBarView.setCurveHelper(maxCurveHelper, minCurveHelper);
    }

    public void setIsBar(boolean isBar) {
        this.isBar = isBar;
        // Below full progress only the flag is stored; the next setAnimSch reads it.
        if (animSch == 1) {
            dailyBarView.setVisibility(isBar ? VISIBLE : GONE);
            maxView.setVisibility(isBar ? GONE : VISIBLE);
            minView.setVisibility(isBar ? GONE : VISIBLE);
            dailyBarView.setAlpha(1);
            maxView.setAlpha(1);
            minView.setAlpha(1);
            dailyBarView.setScaleY(1);
            maxView.setScaleY(1);
            minView.setScaleY(1);
            dailyBarView.setTranslationY(0);
            maxView.setTranslationY(0);
            minView.setTranslationY(0);
        }
    }

    public void setPosition(int position) {
        maxView.setPosition(position);
        minView.setPosition(position);
        dailyBarView.setPosition(position);
    }
}
