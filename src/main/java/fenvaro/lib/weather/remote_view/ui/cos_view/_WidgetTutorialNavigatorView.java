/*
 * Draws page dots for a ViewPager2. setupWithViewPager stores the pager and registers a callback
 * that records the selected page and redraws. onDraw reads the adapter's item count on every draw,
 * so it needs no data observer. Before setup, or while the adapter is missing or empty, nothing is
 * drawn.
 */
package fenvaro.lib.weather.remote_view.ui.cos_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import weather.solar.weatherchannel.live.R;

/**
 * One dot per page of a ViewPager2, centred in a row; the current page's dot is marked.
 */
public class _WidgetTutorialNavigatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager2 viewPager;
    /**
     * Index of the marked dot, taken from the pager at setup and updated on each page selection.
     */
    private int current;

    public _WidgetTutorialNavigatorView(Context context) {
        super(context);
    }

    public _WidgetTutorialNavigatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public _WidgetTutorialNavigatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setupWithViewPager(@NonNull ViewPager2 viewPager) {
        this.viewPager = viewPager;
        current = viewPager.getCurrentItem();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getItemCount();
        if (count == 0) {
            return;
        }
        // Sizes follow the view height: at height 40 the radius is 10 and centres are 30 apart,
        // leaving 10 px between dots.
        float radius = getHeight() / 4f;
        float gap = radius * 3;
        // x is the first centre, chosen so the row of centres is centred: width 200 with 3 dots
        // gives (200 - 60) / 2 = 70, then 100 and 130.
        float x = (getWidth() - (count - 1) * gap) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(ContextCompat.getColor(getContext(), i == current ? R.color.wrv_tutorial_dot_on : R.color.wrv_tutorial_dot_off));
            canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
