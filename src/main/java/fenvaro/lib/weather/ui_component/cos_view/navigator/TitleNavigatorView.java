/*
 * Draws at most two entries of its own copy of the titles: the one at position, pushed left by
 * offset, and, while offset is above zero, the next one coming in from the right.
 * setupWithViewPager attaches the page listener, whose scroll and select callbacks write position
 * and offset and redraw. Both setTitleArray and setupWithViewPager reset position to the pager's
 * current item. Any finger release goes through performClick, which reports whichever of the two
 * titles is more than half in view.
 */
package fenvaro.lib.weather.ui_component.cos_view.navigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import weather.solar.weatherchannel.live.R;

/**
 * The title of the shown pager page, centred. While the pager scrolls, the title of the page
 * being left blends from the selected colour to the normal one and slides out, and the next one
 * comes in. The title at the marked index carries the location icon. A tap reports the shown page.
 */
public class TitleNavigatorView extends View {

    public interface OnItemClickListener {
        /**
         * The default does nothing, so an implementation need not override it.
         */
        default void onItemClick(int position) {
        }
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<String> titles = new ArrayList<>();
    /**
     * -1 marks no title, since drawTitle compares it with indexes counted from 0.
     */
    private int markedIndex = -1;
    private int selectedColor = 0xFFFFFFFF;
    /**
     * The default normal colour has zero alpha, so a title moving off centre fades out, and the
     * icon fades with it through setAlpha.
     */
    private int normalColor = 0x00FFFFFF;
    /**
     * position is the page at the left of the current scroll and offset is the fraction, from 0 to
     * 1, scrolled toward the next page; offset 0 draws position centred.
     */
    private int position;
    private float offset;
    private ViewPager viewPager;
    private OnItemClickListener onItemClickListener;
    private Drawable markDrawable;
    /**
     * Fixed in the constructor from the 18sp text size: at 36 px text the icon is 36 px and the
     * gap 9 px.
     */
    private final float iconSize;
    private final float iconPadding;

    /**
     * One instance is kept so that setupWithViewPager can remove it from a previous pager before
     * adding it to the next.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            TitleNavigatorView.this.position = position;
            offset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            TitleNavigatorView.this.position = position;
            // A selection resets offset so the selected title is drawn centred until the next
            // onPageScrolled call overwrites it.
            offset = 0;
            invalidate();
        }
    };

    public TitleNavigatorView(Context context) {
        this(context, null);
    }

    public TitleNavigatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleNavigatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        iconSize = textPaint.getTextSize();
        iconPadding = iconSize / 4;
        setClickable(true);
    }

    public void setColors(int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        invalidate();
    }

    /**
     * The list is copied, so later edits to the caller's list show only after another call.
     * requestLayout is needed because the measured width depends on the longest title.
     */
    public void setTitleArray(ArrayList<String> titles, int markedIndex) {
        this.titles.clear();
        this.titles.addAll(titles);
        this.markedIndex = markedIndex;
        // Without a pager, position keeps its old value, which may lie past the new list;
        // drawTitle skips such indexes.
        if (viewPager != null) {
            position = viewPager.getCurrentItem();
            offset = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Calling it again with another pager detaches from the old one first, so the view never
     * follows two pagers.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        position = viewPager.getCurrentItem();
        offset = 0;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // super.performClick runs any OnClickListener first; the item listener is called after it.
        super.performClick();
        if (onItemClickListener != null && !titles.isEmpty()) {
            // With position 2, offset 0.7 gives 3 because the next title is nearer the centre;
            // offset exactly 0.5 still gives 2.
            onItemClickListener.onItemClick(offset > 0.5f ? position + 1 : position);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every release counts as a tap, however far the finger moved, and returning true for
        // every event keeps the whole gesture in this view.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        float width = 0;
        for (String title : titles) {
            // Every title gets room for the icon, so the width stays the same wherever markedIndex
            // points.
            width = Math.max(width, textPaint.measureText(title) + iconSize + iconPadding);
        }
        setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With width 400 and offset 0.3, the current title's centre is at 200 − 60 = 140 with
        // weight 0.7, and the next title's centre is at 200 + 140 = 340 with weight 0.3.
        drawTitle(canvas, position, -offset);
        // The next title is drawn only mid-scroll; drawTitle drops it when position is the last
        // index.
        if (offset > 0) {
            drawTitle(canvas, position + 1, 1f - offset);
        }
    }

    /**
     * shift is the title's distance from the centre in view widths: 0 centred, -1 gone left.
     */
    private void drawTitle(Canvas canvas, int index, float shift) {
        if (index < 0 || index >= titles.size()) {
            return;
        }
        String title = titles.get(index);
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // Weight is 1 at the centre and falls linearly to 0 at a shift of 1 or more. A shift of
        // −0.25 gives a colour three quarters of the way from normalColor to selectedColor.
        float weight = 1f - Math.min(1f, Math.abs(shift));
        textPaint.setColor(blend(normalColor, selectedColor, weight));
        float cx = getWidth() / 2f + shift * getWidth() / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The midpoint of ascent and descent is put on the centre of the padded area; ascent is
        // negative, so the baseline lies below that centre.
        float baseline = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - (fm.ascent + fm.descent) / 2f;
        float textWidth = textPaint.measureText(title);
        // Text shown in full or ellipsized to the width left by the paddings.
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        // The marked title gives up the icon's width and gap before any ellipsizing.
        if (index == markedIndex) {
            available -= iconSize + iconPadding;
        }
        // When the paddings and icon leave no positive width, the title is drawn unshortened.
        if (textWidth > available && available > 0) {
            // The TextPaint copy carries this title's size into ellipsize. The width is measured
            // again because the icon's position depends on it.
            title = TextUtils.ellipsize(title, new android.text.TextPaint(textPaint), available, TextUtils.TruncateAt.END).toString();
            textWidth = textPaint.measureText(title);
        }
        if (index == markedIndex) {
            if (markDrawable == null) {
                // Loaded on first need and mutated, so the setAlpha calls below do not change
                // other users of the same drawable.
                markDrawable = getContext().getDrawable(R.drawable.ic_common_location).mutate();
            }
            // Icon and text are centred as one block. With text 100, icon 36 and gap 9, the block
            // is 145 wide: the icon's left edge is at cx − 72.5, and the text centre moves to cx +
            // 22.5, so the text starts right after the gap.
            float iconLeft = cx - (textWidth + iconSize + iconPadding) / 2f;
            // Centred on the whole height, whereas the baseline uses the padded area.
            float iconTop = getHeight() / 2f - iconSize / 2f;
            markDrawable.setBounds((int) iconLeft, (int) iconTop, (int) (iconLeft + iconSize), (int) (iconTop + iconSize));
            // The icon takes the alpha of the blended text colour, so it fades with its title.
            markDrawable.setAlpha(textPaint.getAlpha());
            markDrawable.draw(canvas);
            cx += (iconSize + iconPadding) / 2f;
        }
        canvas.drawText(title, cx, baseline, textPaint);
    }

    /**
     * Mixes each ARGB channel linearly: fraction 0 gives from and 1 gives to. Alpha is read with
     * >>> so the sign bit does not spread, and the casts truncate, so alpha going from 0x00 to
     * 0xFF at 0.5 gives 0x7F.
     */
    private static int blend(int from, int to, float fraction) {
        int a = (int) (((from >>> 24) & 0xFF) + ((((to >>> 24) & 0xFF) - ((from >>> 24) & 0xFF)) * fraction));
        int r = (int) (((from >> 16) & 0xFF) + ((((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * fraction));
        int g = (int) (((from >> 8) & 0xFF) + ((((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * fraction));
        int b = (int) ((from & 0xFF) + (((to & 0xFF) - (from & 0xFF)) * fraction));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
