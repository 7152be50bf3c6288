/*
 * Runs the city management screen: a reorderable list of the module's cities, a locating button
 * whose icon follows the module's progress state, and entry points to add, open or delete a city
 * and to pick the notification city. Subclasses must call setupAdapter before the content view
 * loads, because onLoadContentViewDataUiThread attaches the drag helper to that adapter's
 * callback. setupLocatingButton and setupTitleTextView are optional, since the updates skip null
 * views. Between onAttachedToUi and onDetachedFromUi, two forever-observers on WeatherDataModule
 * push list and progress changes into the adapter, the title counts and the button. A drag edits
 * only the adapter list until clearView writes each position back, re-sorts the shared cityList
 * and posts a refresh event, which the change observer turns into a fresh setData.
 */
package fenvaro.lib.weather.base.base_activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.lifeindex.cache.CityData;
import app.lifeindex.cache.CityInfo;
import app.res.StringRes;
import app.ads.LocationIndexHelper;
import app.weather.data.CityOrderComparator;
import app.weather.data.WeakCallbackRegistration;
import app.weather.data.WeatherData;
import app.weather.data.WeatherDataModule;
import app.weather.data.WeatherDataHolder;
import app.ui.popup.list.BaseListAdapter;
import app.ui.popup.list.PageViewHolder;
import app.settings.SettingsStore;
import ui.pool.ViewUtils;

import fenvaro.lib.weather.ui_component.activity.BaseLoadingFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 城市管理界面
 */
public abstract class CityManagementFragmentBase extends BaseLoadingFragment<WeatherActivityBase> {
    /**
     * Cap on non-favorite cities checked by canAddCity; the title's denominator adds the favorite
     * count to it, so favorites are not limited by it.
     */
    public static final int MAX_NORMAL_CITY = 10;
    /**
     * Request code for the city search activity; onActivityResultCo only forwards results that
     * carry it.
     */
    public static final int REQUEST_CODE_ADD_CITY = 2301;
    private static final String TAG = CityManagementFragmentBase.class.getSimpleName();

    /**
     * Tap target that starts locating; it is visible with a state drawable whenever progress is
     * not 1 or 2.
     */
    private AppCompatImageView startLocatingButton;
    /**
     * Icon shown in place of the button while progress is 1 or 2; locatingIconAnimator rotates it.
     */
    private AppCompatImageView locatingIcon;
    /**
     * Drawable ids for progress 0, 3 and 4, supplied by setupLocatingButton.
     */
    private int locatingIconIdle, locatingIconSucceed, locatingIconFailed;
    /**
     * Rotation driver configured on each attach and stripped of its listeners on detach, so update
     * listeners do not pile up across attaches.
     */
    private final ValueAnimator locatingIconAnimator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * Count of cities whose cityData.isFavorite is set, from the last onCityListChange; it stays 0
     * until the first list change arrives.
     */
    private int locatedCityCount;
    /**
     * Count of the other cities from the last onCityListChange; canAddCity compares it against
     * MAX_NORMAL_CITY.
     */
    private int normalCityCount;

    private AppCompatTextView titleTextView;
    private CityListAdapter<?> rvAdapter;
    private RecyclerView recyclerView;

    /**
     * Receives the "addCity" result forwarded by onActivityResultCo; Bundle.getInt returns 0 when
     * cityId is absent, so only a result that names a city shows the success toast.
     */
    private final FragmentResultListener fragmentResultListener = new FragmentResultListener() {
        @Override
        public void onFragmentResult(@NonNull final String requestKey, @NonNull Bundle result) {
            if (result.getInt("cityId") != 0) {
                Toast.makeText(mActivity, StringRes.w_common_update_data_successful, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Any progress change re-renders the button from the module's current progress; the delivered
     * value itself is not used.
     */
    private final Observer<Integer> mLocatingSateObserver = (Observer<Integer>) integer -> updateLocatingButton();


    /**
     * Renders the locating UI from WeatherDataModule.ProgressState. Progress 1 or 2 hides the
     * button and shows the icon; any other value shows the button, and 0, 3 and 4 pick the idle,
     * succeed or failed drawable, with 4 also toasting, while other values keep the last drawable.
     * Both branches post the animator check so the rotation follows the icon's visibility.
     */
    @SuppressLint("SwitchIntDef")
    private void updateLocatingButton() {
        // Returns early until setupLocatingButton has supplied both views.
        if (startLocatingButton == null) return;
        if (locatingIcon == null) return;
        int progress = WeatherDataModule.ProgressState.getProgress();
        switch (progress) {
            case 1:
            case 2:
                startLocatingButton.setVisibility(View.INVISIBLE);
                locatingIcon.setVisibility(View.VISIBLE);
                notifyLocatingIconVisibilityChange();
                break;
            default:
                startLocatingButton.setVisibility(View.VISIBLE);
                locatingIcon.setVisibility(View.INVISIBLE);
                notifyLocatingIconVisibilityChange();
                switch (progress) {
                    case 0:
                        startLocatingButton.setImageResource(locatingIconIdle);
                        break;
                    case 3:
                        startLocatingButton.setImageResource(locatingIconSucceed);
                        break;
                    case 4:
                        startLocatingButton.setImageResource(locatingIconFailed);
                        Toast.makeText(mActivity, StringRes.w_Manager_locate_failed, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Removing any pending check before posting means a burst of progress changes yields one run
     * of switchAnimRunnable, which reads the icon's visibility after these updates.
     */
    private void notifyLocatingIconVisibilityChange() {
        switchAnimHandler.removeCallbacks(switchAnimRunnable);
        switchAnimHandler.post(switchAnimRunnable);
    }

    /**
     * Last event applied; it is compared by reference so a redelivered event object, such as the
     * current value handed to a newly registered observer, does not reload the list again.
     */
    private WeatherDataModule.RefreshEvent lastChange = null;
    private final Observer<WeatherDataModule.RefreshEvent> mChangeObserver = new Observer<WeatherDataModule.RefreshEvent>() {
        @Override
        public void onChanged(WeatherDataModule.RefreshEvent event) {
            if (lastChange != event) {
                lastChange = event;
                ArrayList<WeatherData> cityList = WeatherDataModule.getCityList();
                // Sorting is enabled only for two or more cities; the adapter drops this call
                // while a drag is running.
                rvAdapter.setData(cityList, cityList.size() > 1);
                onCityListChange(cityList);
            }
        }
    };


    /**
     * Base adapter for the city list: subclasses bind rows through bindItem, which receives the
     * current sortable flag, and the adapter owns its drag callback and the set of holders that
     * are currently bound.
     */
    public abstract static class CityListAdapter<VH extends PageViewHolder> extends BaseListAdapter<WeatherData> {
        public final CityDragCallback dragCallback = new CityDragCallback();
        public boolean sortable = true;
        /**
         * Holders are added on bind and dropped on recycle, so the set tracks rows now showing
         * data; a holder rebound in place stays a single entry.
         */
        public final HashSet<VH> boundHolders = new HashSet<>();

        @Override
        public void setData(ArrayList<WeatherData> itemList, boolean sortable) {
            // Drops list refreshes during a drag so a module update cannot overwrite the order
            // being built; the refresh posted by clearView arrives after the flag is cleared and
            // is accepted.
            if (dragCallback.dragInProgress) return;
            super.setData(itemList, sortable);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Unchecked cast: the subclass must create holders of type VH.
            VH viewHolder = (VH) holder;
            bindItem(viewHolder, position, sortable);
            boundHolders.add(viewHolder);
        }

        public abstract void bindItem(VH viewHolder, int position, boolean sortable);

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            boundHolders.remove((VH) holder);
        }
    }


    /**
     * ItemTouchHelper callback for vertical drag only: it moves rows inside the adapter during the
     * gesture and writes the final order into the module when the row is released.
     */
    public static class CityDragCallback extends ItemTouchHelper.Callback {
        /**
         * Set by onMove and cleared in clearView; CityListAdapter.setData checks it.
         */
        public boolean dragInProgress = false;
        
        /**
         * With fewer than two rows nothing drags; with two or more, the first row is pinned when
         * it is a favorite and every other row may move up or down. An idle flag with no
         * directions disables dragging for that holder.
         */
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                    @NonNull RecyclerView.ViewHolder viewHolder) {
            final CityListAdapter<?> adapter = (CityListAdapter<?>) recyclerView.getAdapter();
            if (adapter != null && adapter.getItemCount() > 1) {
                if (viewHolder.getAbsoluteAdapterPosition() == 0 && ((WeatherData) adapter.getItem(0)).cityData.isFavorite) {
                    return makeFlag(ItemTouchHelper.ACTION_STATE_IDLE, 0);
                } else {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                }
            }
            return makeFlag(ItemTouchHelper.ACTION_STATE_IDLE, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                              @NonNull RecyclerView.ViewHolder target) {
            // The dragged city moves in the adapter only; clearView writes the new order back.
            final CityListAdapter<?> adapter = (CityListAdapter<?>) recyclerView.getAdapter();
            if (adapter == null) return false;
            int from = viewHolder.getAbsoluteAdapterPosition();
            int to = target.getAbsoluteAdapterPosition();
            dragInProgress = true;
            // Example: moving from 3 to 1 removes the item at 3 and inserts it at 1, shifting old
            // items 1 and 2 down by one, which is what notifyItemMoved tells the RecyclerView.
            adapter.items.add(to, adapter.items.remove(from));
            adapter.notifyItemMoved(from, to);
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // No swipe direction is offered.
        }
        
        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Cleared before the refresh event below, otherwise the change observer's setData
            // would be dropped.
            dragInProgress = false;
            final CityListAdapter<?> adapter = (CityListAdapter<?>) recyclerView.getAdapter();
            if (adapter == null) return;
            final ArrayList<WeatherData> cityList = adapter.items;
            synchronized (WeatherDataModule.cityList) {
                // Each city the module still holds gets its adapter position as its city type;
                // cities the module no longer holds are skipped.
                for (int i = 0, cityCount = cityList.size(); i < cityCount; i++) {
                    final WeatherData city = cityList.get(i);
                    if (WeatherDataModule.cityList.contains(city)) {
                        city.cityKeyUpdater.setCityType(i);
                    }
                }
            }
            synchronized (WeatherDataModule.cityList) {
                // Re-sorts the shared list with CityOrderComparator after the types were
                // rewritten, under the same lock as other cityList edits.
                Collections.sort(WeatherDataModule.cityList, new CityOrderComparator());
            }
            // A new event object passes the change observer's reference check, so the adapter
            // reloads from the re-sorted module list.
            WeatherDataModule.refreshState.setValue(new WeatherDataModule.RefreshEvent(5, null));
        }
    }


    /**
     * Configures the animator and registers three listeners; onDetachedFromUi undoes each one, so
     * the two hooks must stay paired.
     */
    @Override
    public void onAttachedToUi() {
        locatingIconAnimator.setDuration(2000);
        locatingIconAnimator.setRepeatCount(ValueAnimator.INFINITE);
        locatingIconAnimator.setInterpolator(new LinearInterpolator());
        locatingIconAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                // The linear fraction runs 0 to 1 over 2000 ms and maps to one full turn, for
                // example 0.25 gives 90 degrees.
                locatingIcon.setRotation(360f * animation.getAnimatedFraction());
            }
        });
        WeatherDataModule.ProgressState.progress.observeForever(mLocatingSateObserver);
        WeatherDataModule.refreshState.observeForever(mChangeObserver);
        // Bound to the view lifecycle, so the FragmentManager also drops this listener when the
        // view is destroyed.
        getParentFragmentManager().setFragmentResultListener("addCity", getViewLifecycleOwner(), fragmentResultListener);
    }

    @Override
    public void onDetachedFromUi() {
        // Cancels before removing listeners so the running rotation stops along with them.
        locatingIconAnimator.cancel();
        locatingIconAnimator.removeAllUpdateListeners();
        locatingIconAnimator.removeAllListeners();
        WeatherDataModule.ProgressState.progress.removeObserver(mLocatingSateObserver);
        WeatherDataModule.refreshState.removeObserver(mChangeObserver);
        getParentFragmentManager().clearFragmentResultListener("addCity");
    }


    public void setupTitleTextView(AppCompatTextView titleTextView) {
        this.titleTextView = titleTextView;
    }


    /**
     * Stores the button views and drawables; the loading drawable goes straight onto the rotating
     * icon, which is the only view that shows it. Taps are throttled and ask the activity to make
     * location ready.
     */
    public void setupLocatingButton(@NonNull AppCompatImageView root,
                                    @NonNull AppCompatImageView iv,
                                    @DrawableRes int resIdle,
                                    @DrawableRes int resLoading,
                                    @DrawableRes int resSucceed,
                                    @DrawableRes int resFailed) {
        startLocatingButton = root;
        locatingIcon = iv;
        locatingIconIdle = resIdle;
        locatingIconSucceed = resSucceed;
        locatingIconFailed = resFailed;
        iv.setImageResource(resLoading);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isThrottled()) return;
                mActivity.ensureLocationReady(true);
            }
        });
    }

    /**
     * Must run before the content view loads, because onLoadContentViewDataUiThread and the change
     * observer both use the adapter.
     */
    public void setupAdapter(CityListAdapter<?> adapter, RecyclerView rv) {
        this.rvAdapter = adapter;
        recyclerView = rv;
    }

    @Override
    public void onLoadContentViewDataUiThread(View contentView) {
        // The helper uses the adapter's own callback, so that callback's dragInProgress is the
        // flag setData consults.
        ItemTouchHelper ith = new ItemTouchHelper(rvAdapter.dragCallback);
        ith.attachToRecyclerView(recyclerView);
    }

    /**
     * Only non-favorite cities count toward the limit.
     */
    public boolean canAddCity() {
        return normalCityCount < MAX_NORMAL_CITY;
    }

    public void startSearchFragment() {
        if (canAddCity()) {
            // The search page answers with the added city's id; see onActivityResultCo.
            mActivity.startActivityForResult(new Intent(mActivity, mActivity.getCitySearchActivityClass()), REQUEST_CODE_ADD_CITY);
        } else {
            // Cancels the previous limit toast so repeated taps show a single message.
            if (currentToast != null) currentToast.cancel();
            currentToast = Toast.makeText(mActivity, StringRes.w_Manager_max_city_count, Toast.LENGTH_LONG);
            currentToast.show();
        }
    }

    private Toast currentToast;

    @Override
    public void onActivityResultCo(int requestCode, int resultCode, Intent data) {
        // A city picked in the search page comes back as the "addCity" result.
        if (requestCode == REQUEST_CODE_ADD_CITY && data != null) {
            // The extras become the result bundle, so fragmentResultListener reads cityId from
            // them.
            getParentFragmentManager().setFragmentResult("addCity", data.getExtras());
        }
    }

    /**
     * Attaches one throttled listener to the search icon and to each extra view; each opens search
     * or shows the limit toast.
     */
    public void setupSearchButton(AppCompatImageView searchEditText, View... clickViews) {
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isThrottled()) return;
                startSearchFragment();
            }
        };
        searchEditText.setOnClickListener(listener);
        for (View clickView : clickViews) {
            clickView.setOnClickListener(listener);
        }
    }

    /**
     * Recounts favorite and non-favorite cities and retitles the screen. When the module reports
     * no cities, both counts stay 0 whatever newList holds. The title shows the total over the
     * allowed number, which is the favorites plus MAX_NORMAL_CITY: one favorite and three others
     * gives (4/11).
     */
    @SuppressLint("SetTextI18n")
    public void onCityListChange(ArrayList<WeatherData> newList) {
        locatedCityCount = 0;
        normalCityCount = 0;
        if (WeatherDataModule.getCityCount() > 0) {
            for (int i = 0; i < newList.size(); i++) {
                CityData cityInfo = newList.get(i).cityData;
                if (cityInfo.isFavorite) {
                    ++locatedCityCount;
                } else {
                    ++normalCityCount;
                }
            }
        }
        if (titleTextView != null) {
            if (locatedCityCount + normalCityCount == 0) {
                titleTextView.setText(StringRes.w_Manager_LocationManagement);
            } else {
                titleTextView.setText(getString(StringRes.w_Manager_LocationManagement) +
                        "(" + (locatedCityCount + normalCityCount) + "/"
                        + (locatedCityCount + MAX_NORMAL_CITY) + ")");
            }
        }
    }

    /**
     * Publishes the chosen city id as "city_management_jump", records it in
     * LocationIndexHelper.jumpingCityId, then pops this screen off the back stack.
     */
    public void onCityClick(final WeatherData cityWeather) {
        Bundle bundle = new Bundle();
        bundle.putInt("cityId", cityWeather.cityData.cityId);
        getParentFragmentManager().setFragmentResult("city_management_jump", bundle);
        LocationIndexHelper.jumpingCityId = cityWeather.cityData.cityId;
        getParentFragmentManager().popBackStack();
    }

    public void onCityDeleteClick(WeatherData cityWeather) {
        // Removes the module's instance found by id; the refresh event is posted only when that
        // removal succeeded, while deleteCity and the notification check run in every case.
        WeatherData target = WeatherDataModule.findCityById(cityWeather.cityData.cityId);
        if (target != null) {
            boolean removed;
            synchronized (WeatherDataModule.cityList) {
                removed = WeatherDataModule.cityList.remove(target);
            }
            if (removed) {
                target.markRemoved();
                WeatherDataModule.refreshState.setValue(new WeatherDataModule.RefreshEvent(4, null));
            }
        }
        WeatherDataModule.deleteCity(cityWeather.cityData);
        // If the deleted city was the notification city, the setting falls back to -1.
        if (SettingsStore.NotificationSettings.getCityId() == cityWeather.cityData.cityId) {
            SettingsStore.NotificationSettings.setCityId(-1);
        }
    }

    public void onCityNotifyClick(WeatherData cityWeather) {
        SettingsStore.NotificationSettings.setCityId(cityWeather.cityData.cityId);
    }

    /**
     * Main-looper handler, so the animator is started and cancelled on the UI thread.
     */
    private final Handler switchAnimHandler = new Handler(Looper.getMainLooper());
    private final Runnable switchAnimRunnable = new Runnable() {
        @Override
        public void run() {
            // Checks attachment first because the post can run after onDetachedFromUi; a hidden or
            // detached icon stops the rotation.
            if (isContentViewAttachedToUi() && locatingIcon.getVisibility() == View.VISIBLE) {
                locatingIconAnimator.start();
            } else {
                locatingIconAnimator.cancel();
            }
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // reading the cache makes sure the city repository is initialised before the task is queued
        HashMap<String, ArrayList<CityInfo>> cache = WeatherDataModule.TopCityCache.topCityMap;
        // This reference holds no callback, so the queued registration delivers nothing back to
        // this fragment.
        WeakReference<WeatherDataModule.TopCityCache.TopCityCallback> reference = new WeakReference<>(null);
        WeatherDataHolder.executor.execute(new WeakCallbackRegistration(reference));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the shared top-city cache while holding the map's monitor.
        HashMap<String, ArrayList<CityInfo>> cache = WeatherDataModule.TopCityCache.topCityMap;
        synchronized (cache) {
            cache.clear();
        }
    }
}
