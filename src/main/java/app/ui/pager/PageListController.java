/*
 * Runs the RecyclerView of one city page. attachCityPage binds a WeatherData and registers a data
 * callback, a state observer and a unit listener. It also pushes current weather and alerts to the
 * fragment and schedules a refresh at each local quarter hour; detachCityPage unregisters these
 * and cancels pending runs. The adapter shows items only while position is not -1 and keeps
 * attachedHolders in step with bind and recycle, so data callbacks reach the visible holders.
 * Successful updates are gathered in pendingFlags and sent as one cityPage.update after 10
 * seconds. detachCityPage must follow an attach, since it dereferences cityPage.
 */
package app.ui.pager;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.lifeindex.cache.HourlyWeather;
import app.lifeindex.cache.WeatherAlert;
import app.settings.SettingsStore;
import app.ui.popup.ViewHolder;
import app.weather.data.WeatherData;

import fenvaro.lib.weather.base.WeatherAppBase;
import fenvaro.lib.weather.base.base_activity.WeatherActivityBase;
import fenvaro.lib.weather.base.base_activity.WeatherPagerFragmentBase;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 绑定并处理城市页面的列表内容
 */
public abstract class PageListController extends ViewHolder {
    public static final String TAG = "g";
    public final WeatherActivityBase activity;
    public final WeatherPagerFragmentBase fragment;
    public final RecyclerView recyclerView;
    /**
     * -1 means no city page is attached; the adapter then reports zero items.
     */
    public int position = -1;
    public WeatherData cityPage;
    /**
     * The list the adapter displays, also read by PageDiffCallback as the old list.
     */
    public final ArrayList<PageItemHolder.ItemType> items = new ArrayList<>();
    /**
     * Holders that have been bound and not yet recycled; data callbacks are sent to each of them.
     */
    public final HashSet<PageItemHolder> attachedHolders = new HashSet<>();
    public final SettingsStore.UnitSettings.UnitSettingsListener unitChangeListener = new SettingsStore.UnitSettings.UnitSettingsListener() {
        @Override
        public void onUnitSettingsChange() {
            // Marks every row changed so all holders rebind with the new units. Change animations
            // are turned off in the constructor, so rows rebind in place.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    };

    /**
     * 在城市当地时间的每个整刻钟刷新列表
     */
    public final Runnable clockRunnable = new Runnable() {
        @Override
        public void run() {
            if (WeatherAppBase.isDebug) {
                Log.d(TAG, "clockUpdateUiRunnable: " + cityPage);
            }
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            // Rescheduling from inside the run keeps the quarter-hour chain going until
            // detachCityPage removes clockRunnable.
            scheduleClockUpdate();
        }
    };

    public final WeatherData.UpdateDataCallback cityPageListener = new WeatherData.UpdateDataCallback() {
        @Override
        public void onSucceed(int flags) {
            for (PageItemHolder holder : attachedHolders) {
                // Attached holders learn about the flags at once; only the cityPage.update call is
                // delayed.
                holder.onPendingFlags(flags);
            }
            // 收集 flags，10 秒后由 flushRunnable 合并提交
            if (pendingFlags == 0) {
                recyclerView.removeCallbacks(flushRunnable);
                recyclerView.postDelayed(flushRunnable, 10000);

            }
            // The first flags of a batch start the 10-second timer, and later ones are only ORed
            // in. For example, 0x8 then 0x20 within the window leave 0x28, and flushRunnable then
            // calls update(0x28) once.
            pendingFlags |= flags;
        }

        @Override
        public void onFailed(int flags) {
            // Bit 0x8 resubmits the current weather and bit 0x20 resubmits the alert list to the
            // fragment. In both cases every attached holder then gets the flags through
            // onRefreshFlags.
            if ((flags & 8) != 0) {
                updateCurrentWeather();
            }
            if ((flags & 0x20) != 0) {
                if (cityPage != null) {
                    ArrayList<WeatherAlert> weatherAlerts = cityPage.getAlerts();
                    fragment.submitWeatherAlert(cityPage.cityData.cityId, weatherAlerts);
                }
            }
            for (PageItemHolder holder : attachedHolders) {
                holder.onRefreshFlags(flags);
            }
        }
    };

    /**
     * 等待 flushRunnable 提交给 cityPage 的 flags
     */
    public int pendingFlags = 0;
    public final Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing when no page was ever attached or no flags are waiting. It resets the
            // batch after submitting it, so the next onSucceed starts a new timer.
            if (cityPage != null && pendingFlags != 0) {
                cityPage.update(pendingFlags);
                pendingFlags = 0;
            }
        }
    };

    public final Observer<Integer> stateObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer integer) {
            if (cityPage != null) {
                // A null state is submitted as 0.
                fragment.submitUpdateState(cityPage.cityData.cityId, integer == null ? 0 : integer);
            }
        }
    };
    public final RecyclerView.Adapter<PageItemHolder> adapter = new RecyclerView.Adapter<PageItemHolder>() {
        @Override
        public int getItemCount() {
            // Reporting zero while detached empties the list between detachCityPage and the next
            // attach.
            return position == -1 ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int index) {
            return items.get(index).type;
        }

        @Override
        public void onBindViewHolder(@NonNull PageItemHolder holder, int index) {
            // A holder bound again without being recycled is logged and sent through the detach
            // steps first. This way the attach below does not register it twice.
            if (attachedHolders.contains(holder)) {
                Log.e(TAG, "onBindViewHolder: ", new IllegalStateException(
                        "onHolderAttachToUi（onBindViewHolder）重复执行:" + "position=" + index
                                + ", type=" + holder.getItemViewType()));
                holder.setAttached(true);
                attachedHolders.remove(holder);
                fragment.onItemHolderDetached(holder);
            }

            Log.d(TAG, "onBindViewHolder: " +
                    "position=" + index +
                    ", type=" + holder.getItemViewType());
            int cityInfoIdx = holder.getCityIndex();
            // Before binding, asks cityPage to fetch whatever its missingFlags reports for this
            // holder's city index. Binding only happens while the item count is nonzero, which
            // requires an attach, so cityPage is set here.
            int missingFlags = cityPage.missingFlags(cityInfoIdx);
            cityPage.update(missingFlags);
            attachedHolders.add(holder);
            fragment.onItemHolderAttached(holder);
            holder.bind(items.get(index), index, cityPage);
        }

        @NonNull
        @Override
        public PageItemHolder onCreateViewHolder(@NonNull ViewGroup group, int type) {
            return fragment.createPageItemHolder(type);
        }

        @Override
        public void onViewRecycled(@NonNull PageItemHolder holder) {
            Log.d(TAG, "onViewRecycled: type=" + holder.getItemViewType());
            // Reverses the attach steps from onBindViewHolder, so attachedHolders holds only
            // holders still in use.
            holder.setAttached(false);
            attachedHolders.remove(holder);
            fragment.onItemHolderDetached(holder);
        }
    };

    public PageListController(View itemView, RecyclerView recyclerView, WeatherActivityBase activity, WeatherPagerFragmentBase fragment) {
        super(itemView);
        // The pool is shared through the fragment, so holders can be reused across city pages. An
        // item cache of 1 and a prefetch of 1 keep few off-screen holders alive.
        recyclerView.setRecycledViewPool(fragment.mSharedRecycledViewPool);
        recyclerView.setItemViewCacheSize(1);
        recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator rvItemAnimator = recyclerView.getItemAnimator();
        // With change animations off, notifyItemRangeChanged rebinds rows in place instead of
        // cross-fading them.
        if (rvItemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) rvItemAnimator)
                    .setSupportsChangeAnimations(false);
        }
        this.recyclerView = recyclerView;
        this.activity = activity;
        this.fragment = fragment;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        linearLayoutManager.setInitialPrefetchItemCount(1);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // PREVENT keeps RecyclerView from restoring saved scroll state into this adapter.
        adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void attachCityPage(int position, @NonNull WeatherData cityPage) {
        // The list returns to the top only when a different city page replaces the current one.
        if (this.cityPage != cityPage) {
            recyclerView.scrollToPosition(0);
            Log.d(TAG, "onCityPageAttachToUi:" + this.cityPage + "->" + cityPage);
        } else {
            Log.d(TAG, "onCityPageAttachToUi:" + cityPage);
        }
        // A repeated attach without a detach is only logged; the attach still proceeds.
        if (this.position != -1) {
            Log.w(TAG, "onCityPageAttachToUi: mPosition!=-1, 这说明这个页面是重复添加的！");
        }
        this.position = position;
        this.cityPage = cityPage;
        cityPage.addCallback(cityPageListener);
        cityPage.dailyHelper.state.observeForever(stateObserver);

        updateCurrentWeather();
        // this.cityPage was just set from the @NonNull argument, so this check passes for any
        // valid call.
        if (this.cityPage != null) {
            ArrayList<WeatherAlert> weatherAlerts = this.cityPage.getAlerts();
            fragment.submitWeatherAlert(this.cityPage.cityData.cityId, weatherAlerts);
        }
        SettingsStore.UnitSettings.addListener(unitChangeListener);
        // A full refresh is used because the item count jumps from 0 to items.size().
        adapter.notifyDataSetChanged();
        scheduleClockUpdate();
    }


    @SuppressLint("NotifyDataSetChanged")
    public void detachCityPage() {
        Log.d(TAG, "onCityPageDetachFromUi: " + cityPage);
        position = -1;
        // The cityPage reference is kept after detach; only position marks the page as detached.
        cityPage.removeCallback(cityPageListener);
        cityPage.dailyHelper.state.removeObserver(stateObserver);

        SettingsStore.UnitSettings.removeListener(unitChangeListener);

        adapter.notifyDataSetChanged();

        // Drops batched flags and cancels the pending flush and clock runs, so neither fires for a
        // detached page.
        pendingFlags = 0;
        recyclerView.removeCallbacks(flushRunnable);
        recyclerView.removeCallbacks(clockRunnable);
    }

    public final void scheduleClockUpdate() {
        // 延迟到城市当地时间的下一个整刻钟
        int offset = cityPage.cityData.timeZone.getRawOffset() % 900000;
        long nextUpdateDelay = 900000L - (System.currentTimeMillis() + offset) % 900000L;
        recyclerView.postDelayed(clockRunnable, nextUpdateDelay);
    }

    public final void updateCurrentWeather() {
        if (cityPage != null) {
            // The first hourly entry from the selector is submitted as the current weather.
            HourlyWeather currentWeather = cityPage.selector.getFirstHourlyWeather();
            fragment.submitCurrentWeather(cityPage.cityData.cityId, currentWeather);
        }
    }
}
