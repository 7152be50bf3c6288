/*
 * Shows a window of hourly weather entries for one city as a ViewPager2 of pages, linked to a
 * TabRecyclerView strip of tabs. setupViewPager reads the city id and the requested timestamp from
 * the fragment arguments. It asks the subclass for a real and a faked entry list, picks one, and
 * trims it to about MAX_ITEM_COUNT entries around the requested hour. Both adapters then read that
 * trimmed mItemList, while the subclass builds and binds each tab and page through the abstract
 * hooks. The two holder sets track which holders are currently bound, so callers can find the
 * holder at a position. setupViewPager must run before either adapter is used, because it creates
 * the inflate pools and the list they read.
 */
package fenvaro.lib.weather.base.base_activity;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.weather.data.WeatherData;
import app.weather.data.WeatherDataModule;
import app.lifeindex.cache.CacheEntry;
import app.ui.popup.list.BaseListAdapter;
import app.ui.popup.list.PageViewHolder;
import ui.pool.LayoutInflatePool;

import com.google.android.material.appbar.AppBarLayout;

import fenvaro.lib.weather.ui_component.activity.BaseLoadingFragment;
import fenvaro.lib.weather.ui_component.activity.DataNotAvailableException;
import fenvaro.lib.weather.ui_component.cos_view.tab_view.TabRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class HourlyWeatherFragmentBase<T extends CacheEntry> extends BaseLoadingFragment<WeatherActivityBase> {
    /**
     * Size of the window taken from the chosen list, which starts 12 entries before the requested
     * one; with a match the inclusive bounds span one entry more.
     */
    public static final int MAX_ITEM_COUNT = 73;
    private static final String TAG = HourlyWeatherFragmentBase.class.getSimpleName();
    private WeatherData mWeatherData;
    public ArrayList<T> mItemList;
    private TabRecyclerView mTabRv;
    private ViewPager2 mViewPager;
    /**
     * Index of the requested entry inside mItemList; it is set while the window is copied and
     * cleared to -1 once the pager has moved there.
     */
    private int initPosition = -1;
    public LayoutInflatePool tabItemViewHelper;
    private LayoutInflatePool pageItemViewHelper;

    @Override
    public void onAttachedToUi() {

    }

    @Override
    public void onDetachedFromUi() {

    }

    /**
     * Binding adds the holder to mOnScreenTabSet and recycling removes it, so the set holds only
     * tab holders that currently show an item.
     */
    private final TabRecyclerView.TabAdapter mTabAdapter = new TabRecyclerView.TabAdapter() {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder H, int position) {
            PageViewHolder holder = (PageViewHolder) H;
            mOnScreenTabSet.add(holder);
            onConvertTab(holder, position, mItemList.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            // Views come from tabItemViewHelper, which setupViewPager creates before it attaches
            // this adapter to the tab strip.
            PageViewHolder holder = new PageViewHolder(tabItemViewHelper.get());
            onCreateTab(holder);
            return holder;
        }

        @Override
        public int getItemCount() {
            return mItemList.size();
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder rv) {
            PageViewHolder holder = (PageViewHolder) rv;
            mOnScreenTabSet.remove(holder);
        }
    };

    /**
     * Keeps the same bookkeeping as the tab adapter, using mOnScreenPageSet; its items come from
     * setItems in setupViewPager.
     */
    private final BaseListAdapter<T> mPagerAdapter = new BaseListAdapter<T>() {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder H, int position) {
            PageViewHolder holder = (PageViewHolder) H;
            mOnScreenPageSet.add(holder);
            onConvertPage((PageViewHolder) H, position, mItemList.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PageViewHolder holder = new PageViewHolder(pageItemViewHelper.get());
            onCreatePage(holder);
            return holder;
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder rv) {
            PageViewHolder holder = (PageViewHolder) rv;
            mOnScreenPageSet.remove(holder);
        }
    };
    private final HashSet<PageViewHolder> mOnScreenPageSet = new HashSet<>();
    public final HashSet<PageViewHolder> mOnScreenTabSet = new HashSet<>();

    /**
     * Linear scan of the bound page holders; returns null when no bound page sits at that adapter
     * position, for example after it was recycled.
     */
    public PageViewHolder findPageHolderOfPosition(int position) {
        for (PageViewHolder h : mOnScreenPageSet) {
            if (h.getAbsoluteAdapterPosition() == position) return h;
        }
        return null;
    }

    public PageViewHolder findTabHolderOfPosition(int position) {
        for (PageViewHolder h : mOnScreenTabSet) {
            if (h.getAbsoluteAdapterPosition() == position) return h;
        }
        return null;
    }

    /**
     * Returns a new list, so callers can iterate it while binding and recycling keep changing the
     * set.
     */
    public ArrayList<PageViewHolder> getPageHolderList() {
        return new ArrayList<>(mOnScreenPageSet);
    }

    /**
     * The subclass fills both output lists from the weather data; either list may be left empty.
     */
    public abstract void getWeatherItemList(WeatherData weatherData, ArrayList<T> realItemList, ArrayList<T> fakedItemList);

    /**
     * Called once with the trimmed list, before the pools and adapters are set up.
     */
    public abstract void onComputedWeatherData(WeatherData weatherData, ArrayList<T> itemList);

    public void onCreateTab(PageViewHolder holder) {
    }

    public void onCreatePage(PageViewHolder holder) {
    }

    public abstract void onConvertTab(PageViewHolder holder, int position, T item);

    public abstract void onConvertPage(PageViewHolder holder, int position, T item);

    /**
     * Throws DataNotAvailableException when the city is unknown or no entry is left; with no
     * arguments it looks up city 0 with timestamp 0.
     */
    public void setupViewPager(AppBarLayout appBarLayout, TabRecyclerView tabRecyclerView, int currentTabLayoutId, ViewPager2 viewPager, int currentPageLayoutId) throws DataNotAvailableException {
        int cityId = 0;
        long timestamp = 0;
        Bundle args = getArguments();
        if (args != null) {
            cityId = args.getInt("cityId");
            timestamp = args.getLong("timestamp");
        }
        mWeatherData = WeatherDataModule.findCityById(cityId);
        if (mWeatherData != null) {
            ArrayList<T> realItemList = new ArrayList<>();
            ArrayList<T> fakedItemList = new ArrayList<>();
            getWeatherItemList(mWeatherData, realItemList, fakedItemList);
            ArrayList<T> itemList = null;
            // Use the faked list only when one of its items covers the requested hour
            if (!fakedItemList.isEmpty()) {
                boolean isVisible = false;
                for (int i = 0; i < fakedItemList.size(); i++) {
                    T item = fakedItemList.get(i);
                    // An item covers the half-open hour from its timestamp to 3600000 ms later; if
                    // no faked item covers the requested time, the real list is used even when the
                    // faked one has entries.
                    if (item.getTimestamp() <= timestamp && item.getTimestamp() + 3600000L > timestamp) {
                        isVisible = true;
                        break;
                    }
                }
                if (isVisible) itemList = fakedItemList;
            }
            if (itemList == null) {
                itemList = realItemList;
            }

            if (!itemList.isEmpty()) {
                // Matches only an exact timestamp; -1 means the window simply starts at index 0.
                int initPosition = -1;
                for (int i = 0; i < itemList.size(); i++) {
                    T item = itemList.get(i);
                    if (item.getTimestamp() == timestamp) {
                        initPosition = i;
                        break;
                    }
                }
                // Range of items shown, starting 12 entries before the requested one
                int startIndex = 0;
                int endIndex = MAX_ITEM_COUNT - 1;
                if (initPosition != -1) {
                    startIndex = initPosition - 12;
                    endIndex = startIndex + MAX_ITEM_COUNT;
                }
                // Shifts the window right when it starts before index 0. Example: 100 items with a
                // match at 5 give -7..66, shifted to 0..73; with only 20 items the end clamps to
                // 19.
                if (startIndex < 0) {
                    int offsetLength = -startIndex;
                    startIndex += offsetLength;
                    endIndex += offsetLength;
                    if (endIndex >= itemList.size()) {
                        endIndex = itemList.size() - 1;
                    }
                } else if (endIndex >= itemList.size()) {
                    // Shifts the window left when it runs past the end. Example: 100 items with a
                    // match at 50 give 38..111, shifted by -12 to 26..99; 30 items with a match at
                    // 20 clamp the start to 0 and use all 30.
                    int offsetLength = itemList.size() - 1 - endIndex;
                    startIndex += offsetLength;
                    endIndex += offsetLength;
                    if (startIndex < 0) {
                        startIndex = 0;
                    }
                }

                mItemList = new ArrayList<>(endIndex - startIndex);
                // Bounds are inclusive; the requested entry's index is recomputed relative to the
                // window, so with the window 26..99 a match at 50 becomes index 24.
                for (int i = startIndex; i <= endIndex; i++) {
                    T item = itemList.get(i);
                    mItemList.add(item);
                    if (item.getTimestamp() == timestamp) {
                        this.initPosition = mItemList.size() - 1;
                    }
                }
            }
        }
        // mItemList stays null when the chosen list was empty, which also ends here.
        if (mWeatherData == null || mItemList == null || mItemList.isEmpty()) {
            throw new DataNotAvailableException();
        } else {
            onComputedWeatherData(mWeatherData, mItemList);
            mTabRv = tabRecyclerView;
            mViewPager = viewPager;
            mTabRv.setItemAnimator(null);
            mTabRv.setHasFixedSize(true);
            mTabRv.setNestedScrollingEnabled(false);
            mViewPager.setNestedScrollingEnabled(false);
            // The first child of ViewPager2 is its inner RecyclerView; the page pool below
            // inflates into it as parent.
            mViewPager.getChildAt(0).setNestedScrollingEnabled(false);
            tabItemViewHelper = new LayoutInflatePool(currentTabLayoutId, mTabRv, 10);
            pageItemViewHelper = new LayoutInflatePool(currentPageLayoutId, (ViewGroup) mViewPager.getChildAt(0), 5);
            // The pager gets its adapter before the items are set, and the tab strip is linked to
            // the pager before its own adapter is set.
            mViewPager.setAdapter(mPagerAdapter);
            mPagerAdapter.setItems(mItemList);
            mTabRv.setupViewPager(mViewPager);
            mTabRv.setTabAdapter(mTabAdapter);
            mTabRv.setupAppBarLayout(appBarLayout);
            // The pager already starts at position 0, so only a later position needs the jump;
            // false skips the smooth-scroll animation.
            if (initPosition > 0) {
                mViewPager.setCurrentItem(initPosition, false);
                initPosition = -1;
            }
        }
    }
}
