/*
 * Feeds the city-management RecyclerView with CityItemViewHolder rows, drawn from a layout pool
 * pre-sized to the initial city count. Each bind sets the row's WeatherData, refreshes its content
 * and notify state, and resets its swipe to closed. expandedItem records the row that is swiped
 * open; setExpandedItem, which holders call as a card starts opening, closes the other bound rows.
 * Row taps go through DefaultItemListener to the fragment, and after a notify tap every bound
 * row's notify icon is refreshed. items and boundHolders come from the base class.
 */
package app.raldatra.item;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.popup.list.PageViewHolder;
import ui.pool.LayoutInflatePool;
import app.weather.data.WeatherData;

import fenvaro.app.weather.weather_19.fragment.city_management.CityManagementFragment;
import fenvaro.lib.weather.base.base_activity.CityManagementFragmentBase;

import java.util.ArrayList;
import java.util.HashSet;

import weather.solar.weatherchannel.live.R;

/**
 * 城市管理列表 RecyclerView Adapter
 */
public class CityManagementAdapter extends CityManagementFragmentBase.CityListAdapter<CityItemViewHolder> {
    // ──── Fields ──────────────────────────────────────────

    public final CityManagementFragment fragment;
    /**
     * One instance is shared by every row that onCreateViewHolder creates.
     */
    public final CityItemViewHolder.CityItemListener defaultListener = new DefaultItemListener();
    public final LayoutInflatePool viewFactory;
    /**
     * This can still point at a holder that is no longer bound, so setExpandedItem checks it
     * against boundHolders before trusting it.
     */
    public CityItemViewHolder expandedItem = null;

    // ──── Construction ────────────────────────────────────

    public CityManagementAdapter(CityManagementFragment fragment, RecyclerView recyclerView, ArrayList<WeatherData> cityList) {
        // Construction pre-inflates one row per city through the pool, which is slow, so calling
        // it on the main looper throws at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalThreadStateException("不可以在主线程初始化CityManagementFragmentRvAdapter、此adapter会进行item缓存、这是耗时操作");
        }
        this.fragment = fragment;
        // One row per initial city is pooled, so an empty list pools none.
        viewFactory = new LayoutInflatePool(R.layout.fragment_city_management_item, recyclerView, cityList.size());
        // The list starts as the given cities; the adapter is not attached yet, so nothing is
        // notified.
        items.addAll(cityList);
    }

    // ──── Adapter Overrides ───────────────────────────────

    @Override
    public void setData(ArrayList<WeatherData> list, boolean glEnabled) {
        // The favourite flag and the city count that updateNotify reads can change with new data,
        // so rows that are already bound are recomputed here.
        super.setData(list, glEnabled);
        refreshNotifyStates(); // 数据刷新后，更新通知列表 icon 状态
    }

    @Override
    public void bindItem(CityItemViewHolder viewHolder, int position, boolean payload) {
        CityItemViewHolder holder = (CityItemViewHolder) viewHolder;
        // city must be set before the two update calls, because both read it.
        holder.city = items.get(position);
        holder.updateContent();
        holder.updateNotify();
        // A recycled holder could still show the previous row's open swipe, so every bind resets
        // the card to closed.
        holder.binding.swCardOne.setExpandSch(0f);
    }

    // ──── State Management ────────────────────────────────

    /**
     * 刷新所有显示项的提醒状态
     */
    public final void refreshNotifyStates() {
        // Only currently bound holders are refreshed. Rows that come into view later get the same
        // state from bindItem.
        for (CityItemViewHolder holder : boundHolders) {
            holder.updateNotify();
        }
    }

    /**
     * 刷新所有显示项的内容
     */
    public void refreshItemContents() {
        for (CityItemViewHolder holder : boundHolders) {
            holder.updateContent();
        }
    }


    /**
     * 同一时间，列表中只有一个item展开，
     * 显示当前展开项，并收起其他展开项
     */
    public void setExpandedItem(final CityItemViewHolder item) {
        // Example: row A is open and row B starts opening. lastItem is A, which is still bound and
        // differs from B, so the record is cleared and the recursion's first branch records B and
        // closes A. A repeat call for the open row itself, or a first-ever call, changes no
        // record.
        HashSet<CityItemViewHolder> allItems = boundHolders;
        CityItemViewHolder lastItem = expandedItem;

        if (lastItem == null) {
            // 曾经以来没有展开的item，直接记录最新item，然后收起其他item
            expandedItem = item;
            for (CityItemViewHolder other : allItems) {
                if (other != item && other.expandOffset != 0) {
                    other.binding.swCardOne.setDoExpandOrCollapse(false);
                }
            }
        } else if (!allItems.contains(lastItem)) {
            // 在本次展开之前，缓存中的展开项已经被删除
            // 上一次展开的holder不在ui显示中了
            if (lastItem == expandedItem) {
                expandedItem = null;
            }
            // With expandedItem now null, the recursion always takes the first branch, so the
            // recursion depth is at most one.
            setExpandedItem(item);
        } else if (lastItem != item) {
            // Another row was opened last: the record is dropped, so the first branch records this
            // row and closes the others.
            expandedItem = null;
            setExpandedItem(item);
        }
    }

    // ──── ViewHolder Creation ─────────────────────────────

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder constructor throws NullPointerException if the pooled layout lacks any
        // required child view.
        CityItemViewHolder holder = new CityItemViewHolder(viewFactory.get(), this);
        holder.listener = defaultListener;
        return holder;
    }

    // ──── Inner Classes ───────────────────────────────────

    private class DefaultItemListener implements CityItemViewHolder.CityItemListener {

        @Override
        public void onAnchorClick(WeatherData city) {
            // A tap on the card body opens the city in the fragment.
            fragment.onCityClick(city);
        }

        @Override
        public void onNotifyClick(WeatherData city) {
            // The fragment changes the notification city first, so the refresh below reads the new
            // current index.
            fragment.onCityNotifyClick(city);
            // 刷新所有显示项提醒状态
            refreshNotifyStates();
        }

        @Override
        public void onRemoveClick(WeatherData city) {
            // Removal is handled entirely by the fragment. The adapter's list changes only through
            // later setData calls.
            fragment.onCityDeleteClick(city);
        }
    }
}
