/*
 * Mirrors a ViewPager's pages as a row of dots. setupWithViewPager attaches page and adapter
 * listeners, setAdapter moves a data observer to the current adapter, and updateCount recomputes
 * count and position and asks for layout. Scroll events store the page and the scroll fraction.
 * onDraw blends each dot's colour between faint and opaque by that fraction and mirrors the order
 * in right-to-left layouts.
 */
package fenvaro.lib.weather.ui_component.cos_view.navigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * One dot per page of a ViewPager, centred; the dot of the shown page is opaque, the others
 * faint, and the highlight moves along while the pager scrolls.
 */
public class PointNavigatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private PagerAdapter adapter;
    private int count;
    /**
     * position is the page to the left of the scroll, and offset the fraction toward the next one,
     * from 0 to 1, as ViewPager reports them.
     */
    private int position;
    private float offset;
    /**
     * radius is 3 dp; spacing, centre to centre, is four radii, leaving two radii between dots.
     */
    private float radius;
    private float spacing;
    private final int selectedColor = 0xFFFFFFFF;
    private final int normalColor = 0x66FFFFFF;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Called on every scroll frame, so the highlight slides toward the next dot as offset
            // grows.
            PointNavigatorView.this.position = position;
            offset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            PointNavigatorView.this.position = position;
            // A selection resets the fraction, so only the selected dot is lit until the next
            // scroll event.
            offset = 0;
            invalidate();
        }
    };

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A change in the adapter's data can change the page count.
            updateCount();
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
            // Keeps the data observer on whichever adapter the pager now holds.
            setAdapter(newAdapter);
        }
    };

    public PointNavigatorView(Context context) {
        super(context);
        init();
    }

    public PointNavigatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PointNavigatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        spacing = radius * 4;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // Listeners on a previous pager are removed first, so that pager no longer drives this
        // view.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
            this.viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.addOnAdapterChangeListener(adapterChangeListener);
        // Starts from the pager's current adapter, which may be null, giving no dots.
        setAdapter(viewPager.getAdapter());
    }

    private void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            // Unregistering from the old adapter keeps its data changes from reaching this view.
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        updateCount();
    }

    private void updateCount() {
        count = adapter == null ? 0 : adapter.getCount();
        // The position is read again from the pager, since the old one may be past the new count.
        position = viewPager == null ? 0 : viewPager.getCurrentItem();
        offset = 0;
        // requestLayout, because the measured width depends on count.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is count times spacing: 5 dots at 3 dp take 5 × 12 = 60 dp, plus padding; height
        // is one dot's diameter.
        int width = (int) (count * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A single page needs no dots.
        if (count <= 1) {
            return;
        }
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        float cy = getHeight() / 2f;
        // start is the first centre: the row of slots is centred and each dot sits in the middle
        // of its slot. Width 100 px, 3 dots and spacing 12 give (100 - 36) / 2 + 6 = 38, then 50
        // and 62.
        float start = (getWidth() - count * spacing) / 2f + spacing / 2f;
        for (int i = 0; i < count; i++) {
            // Only the current dot and the next share the highlight: at position 1 and offset
            // 0.25, dot 1 gets 0.75 and dot 2 gets 0.25.
            float weight = i == position ? 1f - offset : i == position + 1 ? offset : 0f;
            paint.setColor(blend(normalColor, selectedColor, weight));
            // In right-to-left layouts page i is drawn in slot count - 1 - i, so page 0 is on the
            // right.
            int index = rtl ? count - 1 - i : i;
            canvas.drawCircle(start + index * spacing, cy, radius, paint);
        }
    }

    private static int blend(int from, int to, float fraction) {
        // Each 8-bit channel is interpolated on its own: from normalColor to selectedColor at 0.5,
        // alpha goes from 102 to 178 while red, green and blue stay at 255.
        int a = (int) (((from >>> 24) & 0xFF) + ((((to >>> 24) & 0xFF) - ((from >>> 24) & 0xFF)) * fraction));
        int r = (int) (((from >> 16) & 0xFF) + ((((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * fraction));
        int g = (int) (((from >> 8) & 0xFF) + ((((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * fraction));
        int b = (int) ((from & 0xFF) + (((to & 0xFF) - (from & 0xFF)) * fraction));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
