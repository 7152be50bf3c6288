/*
 * Shows one page per city in a ViewPager and keeps the selected page's header data in step with
 * city-list refresh events from WeatherDataModule. Each event copies the city list into the pager
 * adapter, reversed for right-to-left layouts. Each page change or list change replays the
 * selected city's cached hourly weather, update state and alerts to abstract notify hooks that
 * subclasses implement. Page controllers and per-row item holders are built ahead into pools, so
 * paging reuses views instead of inflating them. The same fragment also sets up the promotion SDK
 * in onCreate, may show a start-up promotion dialog in onStart, loads banner ads, and resets the
 * shared promotion and consent state in onDestroy. setupViewPager must run before any refresh
 * event arrives or any submit or page method is called, because those read mAdapter and mViewPager
 * without a null check.
 */
package fenvaro.lib.weather.base.base_activity;

import weather.util.WeatherUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.res.StringRes;
import app.ads.AdManager;
import app.ads.LocationIndexHelper;
import app.ads.PromotionBadgeUpdater;
import app.ui.pager.CacheRefreshTask;
import app.ui.pager.PageDiffCallback;
import app.ui.pager.PageItemHolder;
import app.ui.pager.PageListController;
import app.ui.pager.PagerRefreshTask;
import app.weather.data.WeatherData;
import app.weather.data.WeatherDataModule;
import app.lifeindex.cache.HourlyWeather;
import app.lifeindex.cache.WeatherAlert;
import app.resources.drawable.AppConfig;
import ui.pool.ObjectPool;
import app.ui.popup.dialog.ProgressDialog;
import app.settings.SettingsStore;

import fenvaro.lib.weather.base.WeatherAppBase;
import fenvaro.lib.weather.base.base_view.ads.RecyclerBannerGmsAdsView;
import fenvaro.lib.weather.ui_component.activity.BaseLoadingFragment;

import promo.lib.res.PromoArrays;
import promo.lib.res.PromoIds;
import promo.lib.res.PromoLayouts;
import promo.lib.sdk.main.BannerLoadCallback;
import promo.lib.sdk.main.DelayedStartTask;
import promo.lib.sdk.main.IconLoadCallback;
import promo.lib.sdk.main.ImageDownloader;
import promo.lib.sdk.main.PromotionApp;
import promo.lib.sdk.main.PromotionSdk;
import promo.lib.sdk.main.StartDialogClickListener;
import promo.lib.sdk.main.consent.ConsentCallback;
import promo.lib.sdk.main.consent.ConsentManager;
import promo.lib.sdk.main.daily.DailyUpdateTask;
import promo.lib.sdk.main.daily.DailyUpdater;
import promo.lib.sdk.main.dialog.PromotionDialog;
import promo.lib.sdk.main.util.CountryUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import net.fenvaro.android.xmlparser.ads.AppOpenAdManager;
import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.android.xmlparser.gift.GiftConfig;
import net.fenvaro.android.xmlparser.update.UpdateManager;

public abstract class WeatherPagerFragmentBase extends BaseLoadingFragment<WeatherActivityBase> {
    private static final boolean ALWAYS_SHOW_WIZARD = false;
    private static final String TAG = WeatherPagerFragmentBase.class.getSimpleName();
    private LayoutInflater mLayoutInflater;
    private ViewPager mViewPager;
    private WeatherPagerAdapter mAdapter;
    /**
     * Latest hourly weather per cityId, filled by submitCurrentWeather and read by onPageSelected;
     * a city with nothing stored yet is passed on as null.
     */
    public final SparseArray<HourlyWeather> mHourlyWeatherArray = new SparseArray<>();
    /**
     * Latest update state per cityId; SparseIntArray.get returns 0 for a city with no entry, so
     * the hooks see 0 until a state is submitted.
     */
    public final SparseIntArray mUpdateStateArray = new SparseIntArray();
    /**
     * Latest alert list per cityId, read in the same way as the hourly map; a missing city yields
     * null.
     */
    public final SparseArray<ArrayList<WeatherAlert>> mWeatherAlterArray = new SparseArray<>();
    public final RecyclerView.RecycledViewPool mSharedRecycledViewPool = new RecyclerView.RecycledViewPool();
    /**
     * Row layouts for a page: one list with ad rows and one without; getCurrentRvItemList picks
     * between them.
     */
    private final ArrayList<PageItemHolder.ItemType> mRvItemEntityListAds = new ArrayList<>();
    private final ArrayList<PageItemHolder.ItemType> mRvItemEntityListNoAds = new ArrayList<>();
    /**
     * One pool of pre-built item holders per view type, filled only in setupViewPager;
     * createPageItemHolder expects viewType to be one of the types registered there.
     */
    private final SparseArray<PageHolderCache> mPageItemHolderCacheArray = new SparseArray<>();
    /**
     * Compared by reference, so if the same event object is delivered again, the adapter is not
     * rebuilt and onSetNewData is not called again.
     */
    private WeatherDataModule.RefreshEvent lastChange;
    /**
     * One-shot flag: the cache refresh task is started by the first event that finds at least one
     * city, and never again for this fragment.
     */
    private boolean startService = true;
    /**
     * Handles every city-list refresh event; it is added in onAttachedToUi and removed in
     * onDetachedFromUi, so updates arrive only while the content is on screen.
     */
    private final Observer<WeatherDataModule.RefreshEvent> mWeatherDataListObserver = new RefreshHandler() {
        @Override
        public void onChanged(WeatherDataModule.RefreshEvent event) {
            // An event of type -1 only shows the updating dialog, reusing one instance across
            // repeats, and returns before the list is touched.
            if (event.type == -1) {
                if (initializingDialog == null) {
                    initializingDialog = new ProgressDialog(mActivity);
                }
                initializingDialog.messageView.setText(StringRes.w_common_updating_weather);
                initializingDialog.show();
                initializingDialog.blockDismissFor(5000L);
                return;
            }
            // Any other event closes a dialog left open by an earlier type -1 event.
            if (initializingDialog != null) {
                initializingDialog.dismiss();
                initializingDialog = null;
            }
            if (lastChange != event) {
                lastChange = event;
                final ArrayList<WeatherData> newData = WeatherDataModule.getCityList();
                // Reversed in place, so in a right-to-left layout the first city sits at the right
                // end of the pager and swiping keeps its natural direction.
                if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    Collections.reverse(newData);
                }
                WeatherPagerAdapter adapter = mAdapter;
                // Lists count as equal only when they hold the same objects in the same order;
                // e.g. the same three cities in a new order fail the check and rebuild the
                // adapter.
                boolean sameData = newData.size() == adapter.weatherDataList.size();
                if (sameData) {
                    for (int i = 0; i < newData.size(); ++i) {
                        if (adapter.weatherDataList.get(i) != newData.get(i)) {
                            sameData = false;
                            break;
                        }
                    }
                }
                if (!sameData) {
                    adapter.weatherDataList.clear();
                    adapter.weatherDataList.addAll(newData);
                    // The observers registered in setupViewPager are notified too, which re-runs
                    // onPageSelected for the new list.
                    adapter.notifyDataSetChanged();
                    Log.d(TAG, "setNewData: ");
                }
                // Called for every new event, even when the adapter was left unchanged.
                onSetNewData(newData);
            }
            // The count check keeps the task from starting while the list is still empty;
            // startService is cleared first, so later events skip this block.
            if (startService && WeatherDataModule.getCityCount() > 0) {
                startService = false;
                WeatherAppBase.logger.execute(new CacheRefreshTask(this));
            }
            // the wizard is shown once, as soon as there is at least one city
            if (SettingsStore.getPrefs().getBoolean("s.wizard?", true) && WeatherDataModule.getCityCount() > 0) {
                SettingsStore.getPrefs().edit().putBoolean("s.wizard?", false).apply();
                mActivity.showWizardSettingsDialog();
            }
        }
    };
    /**
     * Holders currently attached inside pages, kept so destroyInScreenItemHolderSet can detach
     * whatever is still on screen when the fragment is destroyed.
     */
    private final HashSet<PageItemHolder> mInScreenItemHolderSet = new HashSet<>();
    /**
     * Attach and detach counters are used only in log output.
     */
    private int itemHolderAttachCount = 0;
    private int itemHolderDetachCount = 0;
    /**
     * Banner creation is posted to the main looper, so it always runs on the UI thread after the
     * work that asked for it.
     */
    private final Handler mLoadAdHandler = new Handler(Looper.getMainLooper());
    private final HashSet<RecyclerBannerGmsAdsView> mAdViewSet = new HashSet<>();
    /**
     * Once set, queued banner runnables return without creating anything; nothing clears it, so no
     * banners load after destruction.
     */
    private boolean destroyAdView = false;
    private int loadAdCount = 0;
    private ProgressDialog initializingDialog;

    /**
     * Sets the flag before destroying, so runnables still waiting in mLoadAdHandler cannot add a
     * new view after the set is cleared.
     */
    private void destroyAdView() {
        destroyAdView = true;
        for (RecyclerBannerGmsAdsView adView : mAdViewSet) {
            destroyAdView(adView);
        }
        mAdViewSet.clear();
    }

    private void destroyAdView(RecyclerBannerGmsAdsView adView) {
        adView.destroy();
    }

    public abstract void notifyCurrentCityChange(int pos, WeatherData data);

    public abstract void notifyCurrentWeatherChange(int pos, WeatherData data, HourlyWeather currentWeather);

    public abstract void notifyUpdateStateChange(int pos, WeatherData data, int updateState);

    public abstract void notifyWeatherAlterChange(int pos, WeatherData data, ArrayList<WeatherAlert> weatherAlterArray);

    public abstract void onSetNewData(ArrayList<WeatherData> newData);

    public abstract PageListController onPrepareWeatherPage(LayoutInflater layoutInflater, ViewPager viewPager);

    /**
     * Reads the pager's current item instead of a passed position, so the same code serves both
     * page changes and data-set changes. An empty list or an out-of-range index does nothing.
     * Otherwise it stores the city id as last.cityId and pushes all four pieces of cached state
     * for that city to the hooks.
     */
    private void onPageSelected() {
        int pos = mViewPager.getCurrentItem();
        if (pos >= 0 && pos < mAdapter.getCount()) {
            WeatherData data = mAdapter.getWeatherData(pos);
            int id = data.cityData.cityId;
            SettingsStore.getPrefs().edit().putInt("last.cityId", id).apply();
            notifyCurrentCityChange(pos, data);
            notifyCurrentWeatherChange(pos, data, mHourlyWeatherArray.get(id));
            notifyUpdateStateChange(pos, data, mUpdateStateArray.get(id));
            notifyWeatherAlterChange(pos, data, mWeatherAlterArray.get(id));
            Log.d(TAG, "onPageSelected: " + pos);
        }
    }

    /**
     * Takes a holder from the pool for this view type; in debug builds the finally block logs the
     * time taken in milliseconds, even though the value is returned from inside the try.
     */
    public PageItemHolder createPageItemHolder(int viewType) {
        if (AppConfig.DEBUG) {
            long startTime = System.nanoTime();
            try {
                return mPageItemHolderCacheArray.get(viewType).get();
            } finally {
                Log.d(TAG, "createPageItemHolder: viewType=" + viewType + ", useTime=" + ((System.nanoTime() - startTime) / 1000000f));
            }
        }

        return mPageItemHolderCacheArray.get(viewType).get();
    }

    public abstract PageItemHolder onPreparePageItemHolder(LayoutInflater layoutInflater, RecyclerView parent, int viewType);

    /**
     * Marks every tracked holder as detached, adds their number to the detach counter and empties
     * the set.
     */
    public void destroyInScreenItemHolderSet() {
        for (PageItemHolder pageItemHolder : mInScreenItemHolderSet) {
            pageItemHolder.setAttached(false);
        }
        itemHolderDetachCount += mInScreenItemHolderSet.size();
        mInScreenItemHolderSet.clear();
        Log.d(TAG, "WeatherCityPageItemHolder.destroy: itemHolderAttachCount=" + itemHolderAttachCount + ",itemHolderDetachCount=" + itemHolderDetachCount);
    }

    public WeatherData getCurrentPageWeatherData() {
        return getPageWeatherData(mViewPager.getCurrentItem());
    }

    /**
     * Chosen on each call, so pages instantiated after ads are removed get the ad-free rows.
     */
    public ArrayList<PageItemHolder.ItemType> getCurrentRvItemList() {
        return AdManager.isAdRemoved() ? mRvItemEntityListNoAds : mRvItemEntityListAds;
    }

    /**
     * Returns null for any position outside the adapter's list, including every position while the
     * list is empty.
     */
    public WeatherData getPageWeatherData(int pos) {
        if (pos >= 0 && pos < mAdapter.getCount()) {
            return mAdapter.weatherDataList.get(pos);
        }
        return null;
    }

    /**
     * Creates a standard banner (createBanner(false)) on a later main-thread turn and tracks the
     * view for destroyAdView; the count is used only for logging.
     */
    public void loadBanner(RecyclerBannerGmsAdsView adView) {
        mLoadAdHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyAdView) {
                    return;
                }
                adView.createBanner(false);
                mAdViewSet.add(adView);
                loadAdCount++;
                Log.d(TAG, "loadBanner: AdView.count=" + loadAdCount);
            }
        });
    }

    /**
     * Same as loadBanner, but passes true to createBanner for the large format.
     */
    public void loadLargeBanner(RecyclerBannerGmsAdsView adView) {
        mLoadAdHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyAdView) {
                    return;
                }
                adView.createBanner(true);
                mAdViewSet.add(adView);
                loadAdCount++;
                Log.d(TAG, "loadLargeBanner: AdView.count=" + loadAdCount);
            }
        });
    }

    @Override
    public void onAttachedToUi() {
        // Paired with removeObserver in onDetachedFromUi; adding it twice without removal in
        // between would not create a second registration, because the same observer instance is
        // used.
        WeatherDataModule.refreshState.observeForever(mWeatherDataListObserver);
        // Posted rather than called directly, so the jump runs after work already queued on the UI
        // thread, such as an event delivered on registration that fills the adapter.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                toJumpingCityPosition();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = mActivity;
        Context context = AdManager.weatherApp;
        // Promotion settings are static fields on PromotionSdk, shared by every instance of this
        // fragment, and are read back in onStart and reset in onDestroy.
        PromotionSdk.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        PromotionSdk.openTimes = PromotionSdk.preferences.getInt("open_times", 0);
        PromotionSdk.dialogAppIndex = 2;
        // The promotion paths below are set only when WeatherUtils.isNetworkAvailable returns true for the application
        // context.
        if (WeatherUtils.isNetworkAvailable(context)) {
            // The device country is checked against the target list in lower case and against the
            // EU list in upper case.
            List<String> euCountries = CountryUtils.getEuCountries(context);
            String country = Locale.getDefault().getCountry();
            String countryPath;
            // A country in the target list gets its own folder, e.g. "de" gives countryPath "/de"
            // and appListPath "V3/de/ToolAppList.xml". A country found only in the EU list gets
            // "/eu". Any other country falls back to the root list "V3/ToolAppList.xml".
            if ((context == null ? Collections.<String>emptyList()
                    : new ArrayList<>(Arrays.asList(context.getResources().getStringArray(PromoArrays.target_country))))
                    .contains(country.toLowerCase())) {
                countryPath = country.toLowerCase();
            } else if (euCountries.contains(country.toUpperCase())) {
                countryPath = "eu";
            } else {
                countryPath = "";
            }
            PromotionSdk.countryPath = countryPath;
            if (!TextUtils.isEmpty(countryPath)) {
                PromotionSdk.countryPath = "/" + PromotionSdk.countryPath;
                PromotionSdk.appListPath = "V3" + PromotionSdk.countryPath + "/ToolAppList.xml";
            } else {
                PromotionSdk.countryPath = "";
                PromotionSdk.appListPath = "V3/ToolAppList.xml";
            }
            // Icons and flash images are kept under the app's private files directory; both
            // folders are created when missing, before anything is downloaded into them.
            PromotionSdk.iconDir = context.getFilesDir() + "/icon/";
            PromotionSdk.flashImageDir = context.getFilesDir() + "/flashimg/";
            File iconDir = new File(PromotionSdk.iconDir);
            if (!iconDir.exists()) {
                iconDir.mkdirs();
            }
            File flashImageDir = new File(PromotionSdk.flashImageDir);
            if (!flashImageDir.exists()) {
                flashImageDir.mkdirs();
            }
            PromotionSdk.preferences.getInt("start_dialog_times", 0);
            PromotionSdk.playIconIndex = PromotionSdk.preferences.getInt("PLAY_ICON_INDEX", 0);
        }
        PromotionBadgeUpdater badgeUpdater = new PromotionBadgeUpdater(activity);
        PromotionSdk.updateManager = new UpdateManager();
        PromotionSdk.updateManager.checkForUpdate(activity);
        // The delayed start task runs on the main thread 300 ms after creation.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedStartTask(activity), 300L);
        ConsentManager consentManager = ConsentManager.getInstance();
        consentManager.requestConsent(activity, new ConsentCallback(consentManager));
        DailyUpdater dailyUpdater = PromotionSdk.dailyUpdater;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // tomorrow_time defaults to 0, so on first launch the current time is always past it and
        // the daily update runs; after that it runs only once the stored time has passed.
        long tomorrowTime = defaultSharedPreferences.getLong("tomorrow_time", 0L);
        if (System.currentTimeMillis() >= tomorrowTime) {
            dailyUpdater.executors.executor.execute(new DailyUpdateTask(dailyUpdater, activity, defaultSharedPreferences));
        }
        // Requests the promotion app list; the badge updater built above is passed along with the
        // files path.
        PromotionSdk.requestAppList(activity.getApplication(), activity.getFilesDir().getPath(), badgeUpdater, null);
    }

    @Override
    public void onCreateContentViewReady() {
        // With no jump pending, the pager opens on the favourite (or first) city.
        if (LocationIndexHelper.jumpingCityId == -1) {
            LocationIndexHelper.jumpingCityId = LocationIndexHelper.findSelectedIndex();
        }
        // Tells the splash fragment, when one is still attached under the "splash" tag, that the
        // pager's data is ready.
        SplashFragmentBase fragmentBase = (SplashFragmentBase) mActivity.fragmentManager.findFragmentByTag("splash");
        if (fragmentBase != null) {
            fragmentBase.onDataInitReady();
        }
    }

    @Override
    public void onDestroy() {
        WeatherPagerAdapter adapter = mAdapter;
        if (adapter != null) {
            // Every page still attached is detached and counted here, because destroyItem is not
            // called for pages alive at teardown.
            for (PageListController controller : adapter.attachedHolders) {
                controller.detachCityPage();
            }
            adapter.pageDetachCount += adapter.attachedHolders.size();
            adapter.attachedHolders.clear();
            Log.d(TAG, "WeatherPagerAdapter.destroy: pageAttachCount=" + adapter.pageAttachCount + ",pageDetachCount=" + adapter.pageDetachCount);
        }
        destroyInScreenItemHolderSet();
        destroyAdView();
        // Resets the static promotion state, so the next fragment instance starts from a fresh
        // count and cache; the play icon index is saved first so it survives.
        PromotionSdk.initialized = false;
        SharedPreferences preferences = PromotionSdk.preferences;
        if (preferences != null) {
            preferences.edit().putInt("PLAY_ICON_INDEX", PromotionSdk.playIconIndex).apply();
        }
        PromotionSdk.skipStartDialog = false;
        PromotionSdk.otherDialogShowing = false;
        PromotionSdk.startDialogShown = false;
        PromotionSdk.cachedAppInfo = null;
        PromotionSdk.cachedAppData = null;
        PromotionSdk.cachedAppInfo = null;
        PromotionSdk.appList = null;
        PromotionSdk.startCount = 0;
        PromotionSdk.updateManager = null;
        // Clears the consent manager's status, form, info and callbacks, then drops the singleton
        // reference.
        ConsentManager consentManager = ConsentManager.getInstance();
        consentManager.consentStatus.setValue(0);
        if (consentManager.consentInfo != null) {
            consentManager.consentInfo = null;
        }
        if (consentManager.consentForm != null) {
            consentManager.consentForm = null;
        }
        consentManager.clearCallbacks();
        if (consentManager.callback != null) {
            consentManager.callback = null;
        }
        ConsentManager.instance = null;
        super.onDestroy();
    }

    /**
     * Stops refresh events while the content is off screen; state submitted meanwhile is still
     * cached and replayed on the next page selection.
     */
    @Override
    public void onDetachedFromUi() {
        WeatherDataModule.refreshState.removeObserver(mWeatherDataListObserver);
    }

    /**
     * Called as item holders enter a page; detach calls remove them again, and both adjust the
     * counters used for logging.
     */
    public void onItemHolderAttached(PageItemHolder pageItemHolder) {
        mInScreenItemHolderSet.add(pageItemHolder);
        itemHolderAttachCount++;
        Log.d(TAG, "WeatherCityPageItemHolder.onItemHolderAttached: " + itemHolderAttachCount);
    }

    public void onItemHolderDetached(PageItemHolder pageItemHolder) {
        mInScreenItemHolderSet.remove(pageItemHolder);
        itemHolderDetachCount++;
        Log.d(TAG, "WeatherCityPageItemHolder.onItemHolderDetached: " + itemHolderDetachCount);
    }

    /**
     * Decides on each start whether to show the promotion dialog, based on shared PromotionSdk
     * state and preference counters.
     */
    @Override
    public void onStart() {
        super.onStart();
        Activity activity = mActivity;
        if (activity.getApplication() instanceof AbstractApplication) {
            AppOpenAdManager appOpenAdManager = ((AbstractApplication) activity.getApplication()).appOpenAdManager;
            // Skipped while an app-open ad is showing or when skipStartDialog is set; in both
            // cases the else branch clears skipStartDialog, so only the next start is affected.
            if (!PromotionSdk.skipStartDialog && (appOpenAdManager == null || !appOpenAdManager.isShowingAd())) {
                // startCount resets to 0 in onDestroy, so the first start after creation can never
                // show the dialog, since the check below needs at least 2.
                PromotionSdk.startCount++;
                ArrayList<PromotionApp> appList = PromotionSdk.appList;
                if (appList != null && !appList.isEmpty() && WeatherUtils.isNetworkAvailable(activity) && !PromotionSdk.startDialogShown && !PromotionSdk.otherDialogShowing) {
                    int size = PromotionSdk.appList.size();
                    int appIndex = PromotionSdk.dialogAppIndex;
                    // Uses the entry at dialogAppIndex (2, set in onCreate) when the list is long
                    // enough, otherwise the first; e.g. a list of two apps gives index 0.
                    PromotionApp app = size <= appIndex ? PromotionSdk.appList.get(0) : PromotionSdk.appList.get(appIndex);
                    if (app != null && !TextUtils.isEmpty(app.packageName) && !WeatherUtils.isAppInstalled(activity, app.packageName)) {
                        if (PromotionSdk.preferences == null) {
                            PromotionSdk.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                        }
                        // A different promoted package restarts the open counters at 0, so each
                        // new app gets its own run of openings.
                        if (!app.packageName.equals(PromotionSdk.preferences.getString("start_dialog_packagename", ""))) {
                            PromotionSdk.openTimes = 0;
                            PromotionSdk.preferences.edit().putInt("open_times", 0).apply();
                            PromotionSdk.preferences.edit().putInt("start_dialog_times", PromotionSdk.openTimes).apply();
                            PromotionSdk.preferences.edit().putString("start_dialog_packagename", app.packageName).apply();
                        }
                        // The stored count is written as openTimes + 1 only when it is not already
                        // one ahead of the value read in onCreate. E.g. with 4 loaded and stored,
                        // 5 is written once, and later starts in the same process leave it at 5.
                        if (PromotionSdk.preferences.getInt("open_times", 0) - PromotionSdk.openTimes != 1) {
                            PromotionSdk.preferences.edit().putInt("open_times", PromotionSdk.openTimes + 1).apply();
                        }
                        int openTimes = PromotionSdk.openTimes;
                        // the start dialog appears on every other opening among the first ten
                        if (openTimes < 10 && openTimes % 2 == 0 && PromotionSdk.startCount >= 2) {
                            int bannerIndex;
                            boolean withoutBanner;
                            // Chooses between banner slots. With no banner URLs the dialog has
                            // none. With both URLs it picks at random among two slots, or three
                            // when noBannerOption is set, slot 2 meaning no banner. With one URL
                            // it picks between two slots, slot 1 meaning no banner only when
                            // noBannerOption is set.
                            if (TextUtils.isEmpty(app.bannerUrl) && TextUtils.isEmpty(app.bannerUrl2)) {
                                bannerIndex = 0;
                                withoutBanner = true;
                            } else if (!TextUtils.isEmpty(app.bannerUrl) && !TextUtils.isEmpty(app.bannerUrl2)) {
                                // Slot 2 can be drawn only when noBannerOption is non-empty, and
                                // then withoutBanner is true, so index 2 never reaches the
                                // two-entry banner arrays below.
                                boolean[] withoutBannerOptions = {false, false, !TextUtils.isEmpty(app.noBannerOption)};
                                bannerIndex = new Random(System.currentTimeMillis()).nextInt(TextUtils.isEmpty(app.noBannerOption) ? 2 : 3);
                                withoutBanner = withoutBannerOptions[bannerIndex];
                            } else {
                                // The random draw is seeded with the current time in milliseconds.
                                boolean[] withoutBannerOptions = {false, !TextUtils.isEmpty(app.noBannerOption)};
                                bannerIndex = new Random(System.currentTimeMillis()).nextInt(2);
                                withoutBanner = withoutBannerOptions[bannerIndex];
                            }
                            PromotionDialog.Builder builder = new PromotionDialog.Builder(activity, 0);
                            // The layout and width ratio (0.9 without a banner, 0.96 with one)
                            // follow withoutBanner; the dialog can be cancelled with back but not
                            // by touching outside.
                            int layoutId = withoutBanner ? PromoLayouts.layout_dialog_start_up_without_banner
                                    : PromoLayouts.layout_dialog_start_up;
                            builder.contentView = LayoutInflater.from(builder.contextRef.get()).inflate(layoutId, null);
                            builder.widthRatio = withoutBanner ? 0.9F : 0.96F;
                            builder.cancelable = true;
                            builder.canceledOnTouchOutside = false;
                            PromotionDialog dialog = new PromotionDialog(builder, builder.themeResId);
                            TextView titleView = dialog.rootView.findViewById(PromoIds.tv_title);
                            TextView descriptionView = dialog.rootView.findViewById(PromoIds.tv_description);
                            Map<String, String> titleMap = GiftConfig.getTitleMap(activity);
                            String title = app.title;
                            GiftConfig.setTitle(titleView, titleMap, title, title);
                            GiftConfig.setDescription(descriptionView, GiftConfig.getDescriptionMap(activity), app.description, app.defaultDescription);
                            // Defaults to the first banner slot's file name, which is also the
                            // file checked when no banner is shown.
                            String bannerPath = app.packageName + ".icon_bannerPath";
                            String bannerUrl = app.bannerUrl;
                            if (!withoutBanner) {
                                String[] bannerUrls = {bannerUrl, app.bannerUrl2};
                                String[] bannerPaths = {app.packageName + ".icon_bannerPath",
                                        app.packageName + ".icon_bannerPath2"};
                                // If the drawn slot's URL is empty, it switches to the other slot.
                                // E.g. with only bannerUrl set and a draw of 1, bannerUrl2 is
                                // empty, so the index moves back to 0 and bannerUrl is used.
                                if (TextUtils.isEmpty(bannerUrls[bannerIndex])) {
                                    if (bannerIndex == 0) {
                                        bannerIndex++;
                                    } else {
                                        bannerIndex--;
                                    }
                                }
                                bannerUrl = bannerUrls[bannerIndex];
                                bannerPath = bannerPaths[bannerIndex];
                            }
                            // The dialog appears only when the chosen banner file already exists
                            // on disk; otherwise the in-memory count is reset to 0 and nothing is
                            // shown.
                            if (!new File(PromotionSdk.iconDir + bannerPath).exists()) {
                                PromotionSdk.openTimes = 0;
                            } else {
                                ImageDownloader.download(app.iconUrl, PromotionSdk.iconDir + app.packageName, new IconLoadCallback(dialog));
                                if (!withoutBanner) {
                                    ImageDownloader.download(bannerUrl, PromotionSdk.iconDir + bannerPath, new BannerLoadCallback(dialog));
                                }
                                // Not shown while the activity is finishing; startDialogShown is
                                // then left false, so a later start can try again.
                                if (!activity.isFinishing()) {
                                    dialog.show();
                                    PromotionSdk.startDialogShown = true;
                                }
                                // One listener serves close, ad area, install and, when a banner
                                // is shown, the cover image.
                                StartDialogClickListener clickListener = new StartDialogClickListener(dialog, bannerUrl, app, withoutBanner, activity);
                                dialog.setClickListener(PromoIds.iv_close, clickListener);
                                dialog.setClickListener(PromoIds.rl_ad, clickListener);
                                dialog.setClickListener(PromoIds.btn_install, clickListener);
                                if (!withoutBanner) {
                                    dialog.setClickListener(PromoIds.iv_cover, clickListener);
                                }
                            }
                        }
                    }
                }
            } else {
                PromotionSdk.skipStartDialog = false;
            }
        }
    }

    /**
     * Must be called before the fragment receives refresh events. It copies both row lists, builds
     * the item holder pools and creates the adapter. Pools are keyed by distinct view type across
     * both lists, so a type present in both gets a single pool.
     */
    public void setupViewPager(ViewPager viewPager, ArrayList<PageItemHolder.ItemType> rvItemEntityListNo, ArrayList<PageItemHolder.ItemType> rvItemEntityListAds) {
        mViewPager = viewPager;
        mLayoutInflater = mActivity.getLayoutInflater();
        {
            // This RecyclerView is never shown; it only serves as the parent that holders are
            // inflated against.
            RecyclerView container = new RecyclerView(mActivity);
            container.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));

            mRvItemEntityListAds.clear();
            mRvItemEntityListAds.addAll(rvItemEntityListAds);
            mRvItemEntityListNoAds.clear();
            mRvItemEntityListNoAds.addAll(rvItemEntityListNo);

            // Ad rows come first, so index 0 is the first ad-list type, or the first ad-free type
            // when the ad list is empty.
            ArrayList<PageItemHolder.ItemType> entityList = new ArrayList<>(mRvItemEntityListAds.size() + mRvItemEntityListNoAds.size());
            entityList.addAll(mRvItemEntityListAds);
            entityList.addAll(mRvItemEntityListNoAds);

            for (int i = 0, itemCount = entityList.size(); i < itemCount; i++) {
                PageItemHolder.ItemType itemType = entityList.get(i);
                int viewType = itemType.type;
                if (mPageItemHolderCacheArray.indexOfKey(viewType) < 0) {
                    // Only the first type is pre-built once per city, capped at 3; e.g. 5 cities
                    // give 3 holders, and 0 cities give 0, which PageHolderCache raises to 1.
                    int count = i == 0 ? Math.min(WeatherDataModule.getCityCount(), 3) : 1;
                    PageHolderCache pageHolderCache = new PageHolderCache(this, mLayoutInflater, container, viewType, count);
                    mPageItemHolderCacheArray.put(viewType, pageHolderCache);
                }
            }
        }

        // ViewPager clamps limits below 1 to 1, so one page on each side of the current page stays
        // built.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                WeatherPagerFragmentBase.this.onPageSelected();
            }
        });
        mAdapter = new WeatherPagerAdapter(this, mViewPager);
        // Replays the current city's state after every notifyDataSetChanged; it is registered
        // before setAdapter, so it is in place for the first data set.
        DataSetObserver dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                WeatherPagerFragmentBase.this.onPageSelected();
            }
        };
        mAdapter.registerDataSetObserver(dataSetObserver);
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Always caches the value; the hook fires now only when this city is on the current page, and
     * other cities receive it through onPageSelected later.
     */
    public void submitCurrentWeather(int cityId, HourlyWeather currentWeather) {
        mHourlyWeatherArray.put(cityId, currentWeather);
        int pos = mViewPager.getCurrentItem();
        if (pos >= 0 && pos < mAdapter.getCount()) {
            WeatherData data = mAdapter.getWeatherData(pos);
            if (data.cityData.cityId == cityId) {
                notifyCurrentWeatherChange(pos, data, currentWeather);
            }
        }
    }

    /**
     * Same store-then-notify pattern as submitCurrentWeather, for the update state.
     */
    public void submitUpdateState(int cityId, int cityState) {
        mUpdateStateArray.put(cityId, cityState);
        int pos = mViewPager.getCurrentItem();
        if (pos >= 0 && pos < mAdapter.getCount()) {
            WeatherData data = mAdapter.getWeatherData(pos);
            if (data.cityData.cityId == cityId) {
                notifyUpdateStateChange(pos, data, cityState);
            }
        }
    }

    /**
     * Same pattern for the alert list, which replaces any list stored earlier for the city.
     */
    public void submitWeatherAlert(int cityId, ArrayList<WeatherAlert> weatherAlterArray) {
        mWeatherAlterArray.put(cityId, weatherAlterArray);
        int pos = mViewPager.getCurrentItem();
        if (pos >= 0 && pos < mAdapter.getCount()) {
            WeatherData data = mAdapter.getWeatherData(pos);
            if (data.cityData.cityId == cityId) {
                notifyWeatherAlterChange(pos, data, weatherAlterArray);
            }
        }
    }

    /**
     * Does nothing until the pager, adapter and content view are all ready; a pending id set
     * before then is kept for a later call.
     */
    public void toJumpingCityPosition() {
        if (mViewPager == null || mAdapter == null || !isContentViewAttachedToUi()) {
            return;
        }
        int jumpingCityId = LocationIndexHelper.jumpingCityId;
        // The pending id is consumed before the search, so a city not in the list is dropped
        // rather than retried.
        LocationIndexHelper.jumpingCityId = -1;
        Log.d(TAG, "toJumpingCityPosition:jumpingCityId=" + jumpingCityId);
        if (jumpingCityId != -1) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                WeatherData data = mAdapter.getWeatherData(i);
                // The loop does not stop on a match, so if the id appeared twice the last match
                // would be selected; the switch is made without animation.
                if (data.cityData.cityId == jumpingCityId) {
                    Log.d(TAG, "toJumpingCityPosition:setCurrentItem=" + i);
                    mViewPager.setCurrentItem(i, false);
                }
            }
        }
    }

    /**
     * The observer of the city list refresh events; CacheRefreshTask is handed one.
     */
    public abstract static class RefreshHandler implements Observer<WeatherDataModule.RefreshEvent> {
    }

    /**
     * Pool of item holders for one view type; every holder it creates comes from the fragment's
     * onPreparePageItemHolder.
     */
    public static class PageHolderCache extends ObjectPool<PageItemHolder> {

        public final WeatherPagerFragmentBase fragment;
        public final int viewType;
        public final RecyclerView recyclerView;
        public final LayoutInflater layoutInflater;

        public PageHolderCache(WeatherPagerFragmentBase fragment, LayoutInflater layoutInflater, RecyclerView container, int viewType, int size) {
            this.fragment = fragment;
            this.viewType = viewType;
            this.recyclerView = container;
            this.layoutInflater = layoutInflater;
            // Pre-fills at least one holder, even when the caller asks for zero or fewer.
            prepare(size < 1 ? 1 : size);
        }

        /**
         * Factory used by the pool when it needs a new holder; all holders share the same
         * throwaway parent.
         */
        @Override
        public PageItemHolder createItem() {
            return fragment.onPreparePageItemHolder(layoutInflater, recyclerView, viewType);
        }
    }

    /**
     * Page controllers are recycled through cachedHolders, a list used as a monitor. Pages
     * returned by the pager, or built by preparePage, are added there and wake any thread waiting
     * in instantiateItem.
     */
    public static class WeatherPagerAdapter extends PagerAdapter {
        /**
         * Controllers now shown by the pager; onDestroy detaches whatever is left here.
         */
        public final HashSet<PageListController> attachedHolders = new HashSet<>();
        /**
         * Free controllers; every access goes through synchronized (cachedHolders) because
         * preparePage can run on the logger executor.
         */
        public final ArrayList<PageListController> cachedHolders = new ArrayList<>();
        /**
         * preparedCount and the attach/detach counters are used only in log output.
         */
        public int preparedCount = 0;
        public int pageAttachCount = 0;
        public int pageDetachCount = 0;
        public final ArrayList<WeatherData> weatherDataList = new ArrayList<>();
        public final WeatherPagerFragmentBase fragment;
        public final ViewPager viewPager;

        /**
         * Pre-builds one page per city, at least 1 and at most 4; e.g. 0 cities give 1 page and 6
         * cities give 4.
         */
        public WeatherPagerAdapter(WeatherPagerFragmentBase fragment, ViewPager viewPager) {
            this.fragment = fragment;
            this.viewPager = viewPager;
            {
                int size = WeatherDataModule.getCityCount();
                size = Math.max(size, 1);
                size = Math.min(size, 4);
                for (int i = 0, count = size; i < count; i++) {
                    preparePage();
                }
            }
        }

        /**
         * Detaches the controller from its city and removes its view before putting it back in the
         * free list for reuse.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            PageListController pageItemHolder = (PageListController) object;
            pageItemHolder.detachCityPage();
            this.attachedHolders.remove(pageItemHolder);
            pageDetachCount++;
            Log.d(TAG, "WeatherPagerAdapter.onDetachPage: " + pageDetachCount);
            container.removeView(pageItemHolder.view);
            synchronized (cachedHolders) {
                cachedHolders.add(pageItemHolder);
                // Wakes a thread blocked in instantiateItem waiting for a free page.
                cachedHolders.notify();
            }
            Log.d(TAG, "destroyItem: " + position);
        }

        @Override
        public int getCount() {
            return weatherDataList.size();
        }

        /**
         * Pages are matched to the list by object identity; -2 is PagerAdapter.POSITION_NONE,
         * which makes the pager destroy the page and build a new one after notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            PageListController pageItemHolder = (PageListController) object;
            for (int i = 0; i < weatherDataList.size(); i++) {
                if (weatherDataList.get(i) == pageItemHolder.cityPage) {
                    return i;
                }
            }
            // the page's data is no longer in the list
            return -2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return weatherDataList.get(position).cityData.cityName;
        }

        /**
         * Takes a free controller, refreshes its rows and binds it to the city at this position.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PageListController pageItemHolder;
            synchronized (cachedHolders) {
                // When no controller is free, a PagerRefreshTask is handed to the logger executor
                // and this thread waits on the monitor; wait releases the lock, so preparePage can
                // add a page and notify.
                if (cachedHolders.isEmpty()) {
                    long startTime = System.nanoTime();
                    WeatherAppBase.logger.execute(new PagerRefreshTask(this));
                    try {
                        cachedHolders.wait();
                    } catch (InterruptedException ignored) {
                    }
                    Log.d(TAG, "WeatherPagerAdapter.getPage: waitTime=" + ((System.nanoTime() - startTime) / 1000000f));
                }
                // Takes the most recently returned controller from the end of the list.
                pageItemHolder = cachedHolders.remove(cachedHolders.size() - 1);
            }
            container.addView(pageItemHolder.view);
            ArrayList<PageItemHolder.ItemType> currentRvItemList = fragment.getCurrentRvItemList();
            // A controller that has never been attached (position -1) just receives the row list.
            // A reused one is diffed against the current rows without move detection, so only
            // changed rows update; e.g. rows that differ after ads were removed.
            if (pageItemHolder.position == -1) {
                pageItemHolder.items.clear();
                pageItemHolder.items.addAll(currentRvItemList);
            } else {
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new PageDiffCallback(pageItemHolder, currentRvItemList), false);
                pageItemHolder.items.clear();
                pageItemHolder.items.addAll(currentRvItemList);
                diffResult.dispatchUpdatesTo(pageItemHolder.adapter);
            }
            // In debug builds, reusing a controller that is still marked attached throws instead
            // of being tracked twice.
            if (attachedHolders.contains(pageItemHolder)) {
                if (WeatherAppBase.isDebug) {
                    throw new IllegalStateException("onAttachPage:目标holder还在holderSet里。这就有点问题了！");
                }
            }
            attachedHolders.add(pageItemHolder);
            // Binding happens after the view is added to the container and the rows are set.
            pageItemHolder.attachCityPage(position, weatherDataList.get(position));
            pageAttachCount++;
            Log.d(TAG, "WeatherPagerAdapter.onAttachPage: " + pageAttachCount);
            return pageItemHolder;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == ((PageListController) object).view);
        }

        public WeatherData getWeatherData(int position) {
            return weatherDataList.get(position);
        }

        public final void preparePage() {
            // Inflated outside the lock, so threads waiting in instantiateItem are not blocked during inflation.
            // Only the add and notify run under the monitor.
            PageListController pageItemHolder = fragment.onPrepareWeatherPage(fragment.mLayoutInflater, viewPager);
            synchronized (cachedHolders) {
                cachedHolders.add(pageItemHolder);
                cachedHolders.notify();
                preparedCount++;
                Log.d(TAG, "WeatherPagerAdapter.preparePage: " + preparedCount);
            }
        }
    }
}
