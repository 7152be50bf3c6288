/*
 * Shows one tab for each page of a bound ViewPager2 in a horizontal RecyclerView, and draws a
 * selection indicator that follows page scrolling. Tab holders come from a TabAdapter, but the tab
 * count comes from the pager's own adapter. That count is re-read whenever the pager adapter
 * reports a change and whenever either adapter is attached. Page scroll callbacks store the
 * current position and fraction, and an item decoration turns them into a rectangle. That
 * rectangle goes to each IndicatorHelper with the last AppBarLayout offset and range, which an
 * offset listener also forwards to AppBarScrollHelpers. The pager and the app bar can each be
 * bound only once, and the adapter and layout manager are fixed at construction.
 */
package fenvaro.lib.weather.ui_component.cos_view.tab_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.link.ScrollLink;
import app.ui.link.ScrollLinkHelper;
import app.ui.link.RecyclerScrollLink;
import app.ui.link.ViewPagerScrollLink;
import app.ui.link.TabClickListener;

import app.ui.popup.list.PageViewHolder;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

/**
 * RecyclerView用于按钮的选项卡一样工作
 * <p>
 * 1、呼应AppBar的偏移
*/
public class TabRecyclerView extends RecyclerView {

    /**
     * Log tag for the page scroll trace written in setupViewPager.
     */
    public static final String TAG = TabRecyclerView.class.getSimpleName();

    /**
     * Internal adapter that shows one tab per ViewPager2 page. Creating and binding tabs is
     * delegated to the TabAdapter.
     */
    private final Adapter<PageViewHolder> mAdapter = new Adapter<PageViewHolder>() {
        @NonNull
        @Override
        public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The tab adapter cannot be null here, because the item count is 0 until one is set.
            PageViewHolder holder = (PageViewHolder) mTabAdapter.onCreateViewHolder(parent, viewType);
            // Every holder created here gets a click listener tied to this view, so the TabAdapter
            // must return PageViewHolder instances or the cast above fails.
            holder.setItemClickListener(new TabClickListener(TabRecyclerView.this));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
            // Position runs up to the ViewPager2 item count, so the tab adapter must have at least
            // that many items.
            mTabAdapter.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            // The count is the cached pager item count, not the TabAdapter's own getItemCount. It
            // drops to 0 while no TabAdapter is set, which keeps create and bind calls from
            // reaching a null delegate.
            return mTabAdapter == null ? 0 : mTabCount;
        }

        @Override
        public void onViewRecycled(@NonNull PageViewHolder holder) {
            // setTabAdapter accepts null, and holders that are still attached can be recycled
            // after the delegate is cleared.
            if (mTabAdapter != null) {
                mTabAdapter.onViewRecycled(holder);
            }
        }
    };

    /**
     * Supplies the tabs. Creating, binding and recycling tab holders is delegated to it; the tab
     * count follows the pager's item count.
     */
    public abstract static class TabAdapter {

        /**
         * Must return a PageViewHolder, because the internal adapter casts the result.
         */
        public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

        public abstract int getItemCount();

        public abstract void onViewRecycled(RecyclerView.ViewHolder holder);
    }

    private TabAdapter mTabAdapter;
    private int mTabCount;

    /**
     * Receives the app bar's vertical offset and total scroll range each time either one changes,
     * once setupAppBarLayout has bound an app bar.
     */
    public abstract static class AppBarScrollHelper {

        public abstract void onAppBarOffsetChanged(int offset, int totalScrollRange);
    }

    private AppBarLayout mAppBarLayout;
    private final ScrollLinkHelper mScrollLinkHelper = new ScrollLinkHelper();
    /**
     * Last app bar offset and total range. Both start at 0 and are passed to every IndicatorHelper
     * on each draw.
     */
    private int mAppBarLayoutOffset = 0, mAppBarLayoutRange = 0;
    /**
     * Set once by setupViewPager; while it is null the tab count stays at 0.
     */
    @Nullable
    public ViewPager2 mViewPager;
    @Nullable
    private RecyclerView.Adapter<?> mViewPagerAdapter;
    /**
     * Page index and scroll fraction from the last onPageScrolled call, which the decoration reads
     * to place the indicator.
     */
    private int mViewPagerPosition;
    private float mViewPagerPositionOffset;
    private final ArrayList<IndicatorHelper> mIndicatorHelperList = new ArrayList<>();
    private final ArrayList<AppBarScrollHelper> mAppBarScrollHelperList = new ArrayList<>();

    public TabRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public TabRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs from every constructor after the field initializers, so mAdapter and
     * mIndicatorItemDecoration already exist here. The super calls bypass the overrides below,
     * which throw.
     */
    private void init() {
        super.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        super.setAdapter(mAdapter);
        addItemDecoration(mIndicatorItemDecoration);
        // Registers a RecyclerScrollLink for this view in the helper's link map if none is there,
        // then enables the link stored for this view.
        if (!mScrollLinkHelper.links.containsKey(this)) {
            RecyclerScrollLink recyclerScrollLink = new RecyclerScrollLink(mScrollLinkHelper, this);
            mScrollLinkHelper.links.put(this, recyclerScrollLink);
        }
        ScrollLink scrollLink = mScrollLinkHelper.links.get(this);
        if (scrollLink != null) {
            scrollLink.enabled = true;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void popupDataFromAdapter() {
        // If the pager, the pager adapter or the tab adapter is missing, the tab count resets to
        // 0. It notifies only when the count was non-zero, so repeated calls redraw nothing.
        if (mViewPager == null || mViewPagerAdapter == null || mTabAdapter == null) {
            if (mTabCount != 0) {
                this.mTabCount = 0;
                mAdapter.notifyDataSetChanged();
            }
            return;
        }

        // Otherwise the whole tab list is rebound on every call, whatever kind of change was
        // reported. For example, a pager adapter with 5 pages yields 5 tabs, which the TabAdapter
        // binds at positions 0 to 4.
        mTabCount = mViewPagerAdapter.getItemCount();
        mAdapter.notifyDataSetChanged();
    }

    public void addAppBarScrollHelper(AppBarScrollHelper helper) {
        mAppBarScrollHelperList.add(helper);
    }

    public int getAppBarLayoutOffset() {
        return mAppBarLayoutOffset;
    }

    /**
     * 由TabRecyclerView负责管理绘制，此Adapter不可添加外部Adapter
     */
    @Deprecated
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Always throws; the internal adapter is installed in init through super.setAdapter.
        throw new UnsupportedOperationException("TabRecyclerView 不可以添加外部Adapter");
    }

    /**
     * 由TabRecyclerView负责管理绘制，此LayoutManager不可添加外部LayoutManager
     */
    @Deprecated
    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        throw new UnsupportedOperationException("TabRecyclerView 不可以添加外部LayoutManager");
    }

    /**
     * Works before or after setupViewPager, and tabs appear only once both are present. Passing
     * null empties the tab list.
     */
    public void setTabAdapter(TabAdapter adapter) {
        this.mTabAdapter = adapter;
        popupDataFromAdapter();
    }

    public void setupAppBarLayout(@Nullable AppBarLayout appBarLayout) {
        // Once an app bar is bound, any further call throws, even with the same one. A null
        // argument binds nothing, so a later call can still bind an app bar.
        if (mAppBarLayout != null) {
            throw new IllegalStateException("setupAppBarLayout()方法目前是一次性的、不支持修改绑定的AppBarLayout");
        }

        if (appBarLayout != null) {
            this.mAppBarLayout = appBarLayout;
            mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // AppBarLayout reports 0 when fully expanded and down to minus the total range
                    // when collapsed. For example, offset -120 with range 240 means half
                    // collapsed.
                    final int totalRange = appBarLayout.getTotalScrollRange();
                    if (mAppBarLayoutOffset == verticalOffset
                            && mAppBarLayoutRange == totalRange) {
                        /*
                         * 状态未变化不要让更新
                         */
                        return;
                    }

                    mAppBarLayoutOffset = verticalOffset;
                    mAppBarLayoutRange = totalRange;

                    for (AppBarScrollHelper helper : mAppBarScrollHelperList) {
                        helper.onAppBarOffsetChanged(mAppBarLayoutOffset, mAppBarLayoutRange);
                    }

                    // Redraws only the decorations, so IndicatorHelpers get the new offset and
                    // range without any tab being rebound.
                    invalidateItemDecorations();
                }
            });
        }
    }

    /**
     * 关联ViewPager
     * ViewPager2需要提前设置Adapter
     * <p>
     * 如果TabRecyclerView还没有BindViewHolder，可以优先为其填充数据
     * 后续填充会由ViewPager数据的变化进行更新
     *
     * @param viewPager 关联的ViewPager2
     */
    public void setupViewPager(ViewPager2 viewPager) {
        // The adapter is needed up front because it is captured once below and observed for tab
        // count changes.
        if (viewPager.getAdapter() == null) {
            throw new IllegalArgumentException("绑定ViewPager2 之前就要为它设置Adapter");
        }

        if (mViewPager != null) {
            if (mViewPager != viewPager) {
                throw new IllegalArgumentException("setupViewPager()方法目前是一次性的、不支持修改绑定的ViewPager2");
            } else {
                // 不处理已经更新了
                return;
            }
        }

        this.mViewPager = viewPager;
        this.mViewPagerAdapter = viewPager.getAdapter();
        // Any change the pager adapter reports re-reads its count into the tab list.
        mViewPagerAdapter.registerAdapterDataObserver(adapterDataObserver);
        // The pager gets a ViewPagerScrollLink in the same link map that holds this view's
        // RecyclerScrollLink, added only if absent.
        if (mViewPager != null && !mScrollLinkHelper.links.containsKey(mViewPager)) {
            ViewPagerScrollLink viewPagerScrollLink = new ViewPagerScrollLink(mScrollLinkHelper, mViewPager);
            mScrollLinkHelper.links.put(mViewPager, viewPagerScrollLink);
        }
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mViewPagerPosition == position && mViewPagerPositionOffset == positionOffset) {
                    // 无变化不重绘
                    return;
                }

                // ViewPager2 reports the left-hand page and a fraction in [0, 1) toward the next
                // page. A swipe halfway from page 2 to page 3 gives position 2 and offset 0.5.
                mViewPagerPosition = position;
                mViewPagerPositionOffset = positionOffset;
                Log.d(TAG, "onPageScrolled: " + mViewPagerPositionOffset);
                invalidateItemDecorations();
            }
        });
        // Fills the tabs now if a TabAdapter is already set; otherwise setTabAdapter fills them
        // later.
        popupDataFromAdapter();
    }

    /**
     * Every callback, payload updates included, leads to the same full recount and rebind.
     */
    private final AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            popupDataFromAdapter();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            popupDataFromAdapter();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            popupDataFromAdapter();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            popupDataFromAdapter();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            popupDataFromAdapter();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            popupDataFromAdapter();
        }
    };

    public abstract static class IndicatorHelper {

        /**
         * Called from the decoration's onDraw, so it paints below the tab views. selectedRectF
         * holds the shifted bounds of the selected tab, and the last two values are the app bar
         * offset and range.
         */
        public abstract void drawIndicator(Canvas canvas, RectF selectedRectF, int currentOffset, int totalOffset);
    }

    /**
     * Shared by every draw, so its values are overwritten on the next redraw.
     */
    private final RectF tempRectF = new RectF();
    private final RecyclerView.ItemDecoration mIndicatorItemDecoration = new ItemDecoration() {

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (layoutManager == null) {
                return;
            }

            // Nothing is drawn while the tab at the pager position isn't laid out, for example
            // when it is scrolled off screen or before the first layout, or while it has zero
            // width.
            View selectedChildView = layoutManager.findViewByPosition(mViewPagerPosition);
            if (selectedChildView == null || selectedChildView.getWidth() == 0) {
                return;
            }
            final float indicatorTabViewWidth = selectedChildView.getWidth();
            // The shift is the selected tab's width times the scroll fraction, mirrored for
            // right-to-left layouts. With a 200 px tab and offset 0.25, the indicator moves 50 px
            // right, or 50 px left in RTL. Because only the selected tab's width is used, the
            // indicator lands exactly on the next tab only when both tabs are equally wide.
            final float deltaX = indicatorTabViewWidth * mViewPagerPositionOffset * (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? -1 : 1);
            final float left = selectedChildView.getLeft() + deltaX;
            final float top = selectedChildView.getTop();
            final float right = selectedChildView.getRight() + deltaX;
            final float bottom = selectedChildView.getBottom();
            tempRectF.set(left, top, right, bottom);
            // Helpers draw in the order they were added, onto the same canvas with the same
            // rectangle.
            for (IndicatorHelper indicatorHelper : mIndicatorHelperList) {
                indicatorHelper.drawIndicator(c, tempRectF, mAppBarLayoutOffset, mAppBarLayoutRange);
            }
        }
    };

    /**
     * A new helper is used from the next redraw on; adding one does not invalidate the view.
     */
    public void addIndicatorHelper(IndicatorHelper indicatorHelper) {
        this.mIndicatorHelperList.add(indicatorHelper);
    }
}
