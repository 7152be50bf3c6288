/*
 * Hosts the weather screens as fragments in one container and routes launch intents, back presses
 * and lifecycle events between them. A pager fragment is the root page: onCreate reuses a restored
 * one tagged "main" or asks the subclass factory for a new one. Secondary pages go on the back
 * stack through startFragment, which queues a START operation and replays the queue 250 ms later
 * on the main handler. Operations that arrive after the fragment manager has saved state wait in
 * stashedOperations until onStart or that delayed runnable replays them. When the stack empties, a
 * listener shows the main page, or finishes the activity if there is no city; ignoreBackStack
 * silences it for pops the activity makes itself.
 */
package fenvaro.lib.weather.base.base_activity;

import androidx.lifecycle.MutableLiveData;
import weather.util.WeatherUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;
import androidx.fragment.app.FragmentTransaction;

import app.lifeindex.cache.DailyWeather;
import app.lifeindex.cache.HourlyWeather;
import app.weather.data.WeatherDataModule;
import app.weather.core.data.location.LocationTracker;
import app.res.AnimRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.SystemInfoCollector;
import app.res.WeatherIconPreloader;
import app.ads.AdManager;
import app.ads.LocationIndexHelper;
import app.radar.ShortcutConstants;
import app.radar.ShortcutsUpdater;
import app.resources.drawable.DrawableLoader;
import app.ui.popup.dialog.DialogClickListener;
import app.ui.popup.dialog.DismissClickListener;
import app.ui.popup.dialog.MessageDialog;
import app.settings.SettingsStore;

import common.util.text.log.LogBuilder;

import fenvaro.lib.weather.base.WeatherAppBase;
import fenvaro.lib.weather.base.base_service.WeatherServiceBase;
import fenvaro.lib.weather.ui_component.activity.BaseFragmentActivity;
import fenvaro.lib.weather.ui_component.activity.BaseLoadingFragment;

import promo.lib.ads.core.AdsConsent;
import promo.exit.rate.core.ConsentItem;
import promo.exit.rate.core.PopupDismissTask;
import promotion.library.core.common.util.StoreNavigator;

import java.util.ArrayList;

import net.fenvaro.android.xmlparser.widget.dialog.ExitBottomDialog;

public abstract class WeatherActivityBase extends BaseFragmentActivity {
    public static final String TAG = WeatherActivityBase.class.getSimpleName();

    /**
     * Set in onCreate; handleIntent and showMainFragment dereference it, so they rely on onCreate
     * having run first.
     */
    public WeatherPagerFragmentBase pagerFragment;

    /**
     * Taken during construction so the constructor can already register its attach listener on it.
     */
    public final FragmentManager fragmentManager = getSupportFragmentManager();
    public final int containerId = IdRes._base_ac_weather_div_fragment;
    /**
     * Runs the delayed unstash; onDestroy removes its pending callback.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Registers a one-shot attach listener. While the fragment tagged "splash" attaches, the
     * window goes fullscreen with hidden navigation and sticky immersive mode. The first other
     * fragment to attach removes those flags, calls onMainFragmentShown and unregisters the
     * listener.
     */
    public WeatherActivityBase() {
        // 全屏逻辑。
        fragmentManager.addFragmentOnAttachListener(new FragmentOnAttachListener() {
            @Override
            public void onAttachFragment(FragmentManager fm, Fragment f) {
                if ("splash".equals(f.getTag())) {
                    //启动页
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    View decorView = getWindow().getDecorView();
                    int oldVisibility = decorView.getSystemUiVisibility();
                    int newVisibility = oldVisibility | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    // Writes only when the OR actually adds a bit, so an unchanged visibility is
                    // not set again.
                    if (oldVisibility != newVisibility) {
                        decorView.setSystemUiVisibility(newVisibility);
                    }
                } else {
                    //不是启动页
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    View decorView = getWindow().getDecorView();
                    int oldVisibility = decorView.getSystemUiVisibility();
                    int newVisibility = oldVisibility & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            & ~View.SYSTEM_UI_FLAG_FULLSCREEN & ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    // Writes only when the AND actually clears a bit.
                    if (oldVisibility != newVisibility) {
                        decorView.setSystemUiVisibility(newVisibility);
                    }
                    onMainFragmentShown();
                    fragmentManager.removeFragmentOnAttachListener(this);//该逻辑只用到一次。
                }
            }
        });

    }

    /**
     * Starts tracking whatever isManually says; onDestroy stops it.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onLocationReady(boolean isManually) {
        MutableLiveData<Integer> progress = WeatherDataModule.ProgressState.progress;
        LocationTracker.startTracking();
    }

    /**
     * Posted by startFragment; replays the queued operations on the main thread.
     */
    public final Runnable unstashRunnable = new Runnable() {
        @Override
        public void run() {
            unStashOperations();
        }
    };
    /**
     * Set by clearSecondaryFragments just before it pops the whole stack, so the listener skips
     * the one empty-stack event caused by that pop instead of showing main or finishing.
     */
    public boolean ignoreBackStack = false;
    /**
     * Pending fragment changes, oldest first; stash keeps at most one SHOW_MAIN or
     * CLEAR_BACK_STACK, always at the head.
     */
    public final ArrayList<StashedOperation> stashedOperations = new ArrayList<>();

    /**
     * Acts only when the stack becomes empty: with at least one city it shows the main page, with
     * none it finishes the activity.
     */
    public final FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            if (fragmentManager.getBackStackEntryCount() == 0) {
                if (ignoreBackStack) {
                    ignoreBackStack = false;
                    return;
                }
                if (WeatherDataModule.getCityCount() > 0) {
                    showMainFragment();
                } else {
                    Log.d(TAG, "WeatherActivityBase.onBackStackChanged:没有二级页面了、退出");
                    finish();
                }
            }
        }
    };

    /**
     * Pops every entry by popping inclusively back to entry 0's id. After state is saved a pop is
     * not allowed, so CLEAR_BACK_STACK is stashed instead. Otherwise any stashed operations are
     * discarded first.
     */
    public final void clearSecondaryFragments() {
        if (fragmentManager.isStateSaved()) {
            stash(StashedOperation.CLEAR_BACK_STACK, null);
        } else {
            stashedOperations.clear();
            int count = fragmentManager.getBackStackEntryCount();
            LogBuilder.logWithInt("WeatherActivityBase.clearSecondaryFragments:", count, TAG);
            // With an empty stack nothing is popped and ignoreBackStack stays false, since no
            // listener event would come to reset it.
            if (count > 0) {
                ignoreBackStack = true;
                fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    //====================================Intent===============================

    public final void handleIntent(Intent intent) {
        // A finishing activity ignores the intent, and a null intent just shows the main page.
        // With no city nothing opens. With cities, a missing launchTo shows main only when no
        // secondary page is open, a known launchTo clears the stack and pushes the matching page,
        // and an unknown value does nothing.
        if (isFinishing())
            return;
        if (intent == null) {
            showMainFragment();
            return;
        }
        String to = intent.getStringExtra("launchTo");
        int cityId = intent.getIntExtra("cityId", -1);
        Log.d(TAG, "WeatherActivityBase.handleIntent.launchTo=" + to + ", cityId=" + cityId);
        // -1 means no city was given. A given city becomes the one the pager jumps to, even
        // when no page is named.
        if (cityId != -1) {
            LocationIndexHelper.jumpingCityId = cityId;
            pagerFragment.toJumpingCityPosition();
        }
        Fragment fragment;
        if (WeatherDataModule.getCityCount() > 0) {
            if (to == null) {
                if (fragmentManager.getBackStackEntryCount() == 0) {
                    showMainFragment();
                }
            } else {
                if (cityId == -1) {//未指定城市
                    // The fallback from findSelectedIndex is passed to the factories in place of a
                    // city id.
                    cityId = LocationIndexHelper.findSelectedIndex();
                }
                switch (to) {
                    case "hourly":
                        // A missing timestamp extra becomes 0L.
                        fragment = createHourlyWeatherFragment(cityId, intent.getLongExtra("timestamp", 0L));
                        // Clearing before starting works because the start is only queued. For
                        // example, with settings open and launchTo=hourly, settings is popped now
                        // with ignoreBackStack set, and hourly is committed onto the empty stack
                        // 250 ms later.
                        clearSecondaryFragments();
                        startFragment(fragment);
                        break;
                    case "daily":
                        fragment = createDailyWeatherFragment(cityId, intent.getLongExtra("timestamp", 0L));
                        clearSecondaryFragments();
                        startFragment(fragment);
                        break;
                    case "alert":
                        fragment = createWeatherAlertFragment(cityId, intent.getStringExtra("dataId"));
                        clearSecondaryFragments();
                        startFragment(fragment);
                        break;
                    case "settings":
                        fragment = createSettingsFragment();
                        clearSecondaryFragments();
                        startFragment(fragment);
                        break;
                    case "management":
                        fragment = createCityManagementFragment();
                        clearSecondaryFragments();
                        startFragment(fragment);
                        break;
                    case "widgets":
                        // Opened with sourcePageId 0.
                        fragment = createRemoteThemeFragment(0);
                        clearSecondaryFragments();
                        startFragment(fragment);
                        break;
                    case "current":
                        fragment = createCurrentWeatherFragment(cityId);
                        clearSecondaryFragments();
                        startFragment(fragment);
                        break;
                    case "main":
                        // showMainFragment clears the stack itself, so no explicit clear is needed
                        // here.
                        showMainFragment();
                        break;
                }
            }
        }
    }

    /**
     * Reports how the activity was launched; a missing startBy extra counts as Launcher, and a
     * null intent reports nothing.
     */
    public final void recordStartBy(Intent intent) {
        if (intent != null) {
            String startBy = intent.getStringExtra("startBy");
            if (startBy == null)
                startBy = "Launcher";
            Log.d(TAG, "WeatherActivityBase.recordStartBy: " + startBy);
            WeatherAppBase.Analytics.track("WeatherActivity", "startBy", startBy);
        }
    }

    public void showMainFragment() {
        // After state is saved, SHOW_MAIN is stashed and it drops any earlier stashed work.
        if (fragmentManager.isStateSaved()) {
            Log.d(TAG, "WeatherActivityBase.showMainFragment:isStateSaved");
            stash(StashedOperation.SHOW_MAIN, null);
        } else {
            Log.d(TAG, "WeatherActivityBase.showMainFragment:");
            clearSecondaryFragments();
            Fragment main = pagerFragment;
            // Replaces the container only when the pager is not already added, and without a back
            // stack entry, so it stays the root under tag "main".
            if (!main.isAdded()) {
                FragmentTransaction tr = fragmentManager.beginTransaction();
                tr.setCustomAnimations(AnimRes.fg_open_enter, AnimRes.fg_open_exit, AnimRes.fg_close_enter, AnimRes.fg_close_exit);
                tr.replace(containerId, main, "main");
                tr.commit();
            }
        }
    }

    public void startFragment(Fragment fragment) {
        // Null is ignored.
        if (fragment == null) {
            return;
        }
        Log.d(TAG, LogBuilder.newBuilder("WeatherActivityBase.startFragment（stashOperation）: ").append(fragment.getClass().getSimpleName()).toString());
        // Nothing is committed here. The page is stashed, and the runnable is reposted 250 ms
        // ahead, so calls close together replay together in order. For example, calls at 0 and 100
        // ms both commit at about 350 ms.
        stash(StashedOperation.START, fragment);
        mainHandler.removeCallbacks(unstashRunnable);
        mainHandler.postDelayed(unstashRunnable, 250);
    }

    /**
     * Flags forecast loading only for a BaseLoadingFragment whose forecastLoadingUseTime is
     * strictly above WeatherAppBase.loadingTimeout, so a time equal to the timeout does not count.
     * It calls AdManager.showInterstitialAd before starting the fragment the usual delayed way.
     */
    public void startFragmentWithAd(Fragment fragment) {
        boolean isForecastLoading = false;
        if (fragment instanceof BaseLoadingFragment) {
            long time = ((BaseLoadingFragment) fragment).forecastLoadingUseTime();
            if (time > WeatherAppBase.loadingTimeout) {
                isForecastLoading = true;
            }
            Log.d(TAG, "WeatherActivityBase.startFragmentWithAd: forecastLoadingUseTime=" + time);
        }
        AdManager.showInterstitialAd(null, isForecastLoading);
        startFragment(fragment);
    }

    public final void stash(int operation, Fragment fragment) {
        // These two reset the queue, since any earlier entry would be undone by them.
        if (operation == StashedOperation.SHOW_MAIN || operation == StashedOperation.CLEAR_BACK_STACK) {
            stashedOperations.clear();
        }
        stashedOperations.add(new StashedOperation(operation, fragment));
    }

    public final void unStashOperations() {
        // Leaves the queue for a later call while it is empty or state is saved.
        if (!stashedOperations.isEmpty() && !fragmentManager.isStateSaved()) {
            // Works on a copy because SHOW_MAIN and CLEAR_BACK_STACK reach
            // clearSecondaryFragments, which clears stashedOperations while the loop runs.
            ArrayList<StashedOperation> ops = new ArrayList<>(stashedOperations);
            stashedOperations.clear();
            for (int i = 0; i < ops.size(); i++) {
                StashedOperation op = ops.get(i);
                switch (op.operation) {
                    case StashedOperation.SHOW_MAIN:
                        Log.d(TAG, "WeatherActivityBase.unStashOperation: SHOW_MAIN");
                        showMainFragment();
                        break;
                    case StashedOperation.START:
                        Log.d(TAG, LogBuilder.newBuilder("WeatherActivityBase.unStashOperation: START:").append(op.fragment.getClass().getSimpleName()).toString());
                        Fragment fragment = op.fragment;
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        // Each started page gets a back stack entry tagged with its class name, so
                        // back pops it and the listener sees the stack empty after the last one.
                        transaction.addToBackStack(null);
                        transaction.setCustomAnimations(AnimRes.fg_open_enter, AnimRes.fg_open_exit, AnimRes.fg_close_enter, AnimRes.fg_close_exit);
                        transaction.replace(containerId, fragment, fragment.getClass().getName());
                        transaction.commit();
                        break;
                    case StashedOperation.CLEAR_BACK_STACK:
                        Log.d(TAG, "WeatherActivityBase.unStashOperation: CLEAR_BACK_STACK");
                        clearSecondaryFragments();
                        break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Three cases. On the main page with cities, exit may go through an exit dialog. With no
        // city and at most one stack entry, a confirm dialog asks before finishing. Anything else
        // uses the default handling.
        Fragment splash = fragmentManager.findFragmentByTag("splash");
        // Applies only with no splash present, no secondary page open and at least one city.
        if (splash == null && fragmentManager.getBackStackEntryCount() == 0 && WeatherDataModule.getCityCount() > 0) {
            String adTag = AdManager.TAG;
            String consentTag = AdsConsent.TAG;
            int configuration = getResources().getConfiguration().orientation;
            // Landscape finishes straight away without any dialog.
            if (configuration == Configuration.ORIENTATION_LANDSCAPE) {
                finish();
            } else {
                // Fills the shared preferences on AdsConsent on first use, before APP_RATE is
                // read.
                if (AdsConsent.preferences == null) {
                    AdsConsent.preferences = PreferenceManager.getDefaultSharedPreferences(this);
                }
                boolean rateRewarded = AdsConsent.preferences.getBoolean("APP_RATE", false);
                ArrayList<ConsentItem> consentItemList = AdsConsent.consentItems;
                // Finishes directly only when APP_RATE is set and there is no network, no consent
                // item, or consent has been given.
                if (rateRewarded && (!WeatherUtils.isNetworkAvailable(this)
                        || consentItemList == null
                        || consentItemList.isEmpty()
                        || AdsConsent.isConsentGiven(this))) {
                    finish();
                } else {
                    // true only when every listed app is installed
                    boolean allInstalled = false;
                    // Stops at the first missing app; a null or empty list leaves allInstalled
                    // false, so the dialog is shown.
                    if (null != consentItemList) {
                        for (ConsentItem consentItem : consentItemList) {
                            allInstalled = WeatherUtils.isAppInstalled(this, consentItem.packageName);
                            if (!allInstalled) {
                                break;
                            }
                        }
                    }

                    if (allInstalled) {
                        finish();
                        return;
                    }

                    ExitBottomDialog dialog = ExitBottomDialog.newInstance(rateRewarded, true);
                    dialog.show(getSupportFragmentManager(), ExitBottomDialog.TAG);
                }
            }
        } else if (WeatherDataModule.getCityCount() == 0 && fragmentManager.getBackStackEntryCount() <= 1) {
            MessageDialog dialog = new MessageDialog(this);
            dialog.views.valueView.setText(dialog.activity.getString(StringRes.w_common_exit_app_comfirm));
            dialog.views.subtitleView.setText(dialog.activity.getString(StringRes.w_common_exit));
            dialog.views.subtitleView.setOnClickListener(new DialogClickListener(dialog));
            dialog.views.subtitleView.setVisibility(View.VISIBLE);
            dialog.views.titleView.setText(dialog.activity.getString(StringRes.w_common_cancel));
            dialog.views.titleView.setOnClickListener(new DismissClickListener(dialog));
            dialog.views.titleView.setVisibility(View.VISIBLE);
            dialog.confirmListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            };
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    //===============Android Life Circle===============================


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nanoseconds since startNanos divided by 1e6 gives milliseconds; for example, 850,000,000
        // ns logs 850.0.
        Log.d(TAG, LogBuilder.newBuilder("WeatherActivityBase.onCreate: coldStartTime=").append((System.nanoTime() - WeatherAppBase.startNanos) / 1e6F).toString());

        long t_start = System.nanoTime();

        //尽早开始预加载
        // Icon preloading is queued before setContentView so it overlaps with layout inflation.
        WeatherAppBase.logger.execute(new WeatherIconPreloader(WeatherAppBase.instance));
        // onDestroy later checks, in debug builds, that AdManager.currentActivity is this
        // activity.
        AdManager.onMainActivityCreate(this);

        setContentView(LayoutRes._base_activity_weather);

        // Location is requested only once the privacy agreement is recorded.
        if (SettingsStore.NotificationSettings.isPrivacyAgreed()) {
            ensureLocationReady(false);
        }

        //首次创建pagerFragment
        WeatherPagerFragmentBase found = (WeatherPagerFragmentBase) fragmentManager.findFragmentByTag("main");
        // After recreation the manager restores the pager under tag "main", and reusing it avoids
        // a second instance.
        pagerFragment = (found == null) ? createWeatherPagerFragment() : found;

        // Added after pagerFragment is set, because an empty stack leads to showMainFragment,
        // which uses it.
        fragmentManager.addOnBackStackChangedListener(backStackListener);
        // The splash is added only on a fresh start with no restored fragments. Its "splash" tag
        // drives the fullscreen listener and the back handling.
        if (fragmentManager.getFragments().isEmpty()) {
            BaseLoadingFragment<WeatherActivityBase> splash = new SplashFragmentBase();
            splash.initNow(this);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(AnimRes.fg_open_enter, AnimRes.fg_open_exit, AnimRes.fg_close_enter, AnimRes.fg_close_exit);
            transaction.replace(containerId, splash, "splash");
            transaction.commitAllowingStateLoss();
        }

        // Time spent in onCreate, in milliseconds.
        Log.d(TAG, LogBuilder.newBuilder("WeatherActivityBase.onCreate: useTime=").append((System.nanoTime() - t_start) / 1e6F).toString());

        WeatherAppBase.Analytics.track("WeatherActivity", "Usage", "onCreate");
        recordStartBy(getIntent());

        WeatherAppBase.logger.execute(new SystemInfoCollector());
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "WeatherActivityBase.onDestroy: ");
        // Teardown order: stack listener, shared drawable cache cleared under its own lock, ad
        // bookkeeping, location tracking, then the pending unstash.
        fragmentManager.removeOnBackStackChangedListener(backStackListener);
        SparseArray<Drawable> drawableCache = DrawableLoader.cache;
        synchronized (drawableCache) {
            drawableCache.clear();
        }

        String adTag = AdManager.TAG;
        // Debug builds fail fast if AdManager is tracking a different activity.
        if (WeatherAppBase.isDebug && this != AdManager.currentActivity) {
            throw new IllegalStateException("activity和mMainActivity不是同一个对象");
        }
        SettingsStore.NotificationSettings.listeners.remove(AdManager.initCallback);
        AdManager.currentActivity = null;

        StoreNavigator.openStore(WeatherAppBase.instance);

        MutableLiveData<Integer> progress = WeatherDataModule.ProgressState.progress;
        LocationTracker.stopTracking();

        WeatherAppBase.Analytics.track("WeatherActivity", "Usage", "onDestroy");
        // After removal any operation still stashed is dropped; debug builds log each one.
        mainHandler.removeCallbacks(unstashRunnable);
        if (WeatherAppBase.isDebug && !stashedOperations.isEmpty()) {
            for (int i = 0; i < stashedOperations.size(); i++) {
                StashedOperation op = stashedOperations.get(i);
                Log.w(TAG, LogBuilder.newBuilder("WeatherActivityBase.onDestroy: FragmentChange丢失：op=").append(op.operation).append(" f=").append(op.fragment).toString());
            }
        }

        if (WeatherAppBase.isDebug) {
            Toast.makeText(this, WeatherAppBase.instance.getAppKey() + ".onDestroyed", Toast.LENGTH_SHORT).show();
        }

        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new intent is routed the same way as a fresh launch, then its source is recorded.
        super.onNewIntent(intent);
        handleIntent(intent);
        recordStartBy(intent);
        WeatherAppBase.Analytics.track("WeatherActivity", "Usage", "onNewIntent");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows a popup with this app's label at the top-start corner. Dismissing it finishes the
        // activity, and a PopupDismissTask is posted 1.5 s later. Any exception, such as a
        // package-info lookup failure, is swallowed.
        if (AdsConsent.showLeavePopup) {
            try {
                if (!isFinishing()) {
                    final PopupWindow popupWindow = AdsConsent.createLeavePopup(this, "You're leaving " + getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).applicationInfo.loadLabel(getPackageManager()).toString());
                    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP | Gravity.START, 0, 0);
                    popupWindow.setOnDismissListener(this::finish);
                    new Handler(Looper.getMainLooper()).postDelayed(new PopupDismissTask(popupWindow), 1500);
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "WeatherActivityBase.onStart: ");
        // Replays operations stashed while state was saved, now that commits are allowed again.
        unStashOperations();

        // Refreshes each component of the service, if an instance exists.
        WeatherServiceBase service = WeatherServiceBase.instance;
        if (service != null) {
            for (int i = 0; i < service.components.size(); i++) {
                service.components.get(i).update();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        Class<? extends WeatherActivityBase> mainActivityClass = getClass();

        LogBuilder.appendAndLog(LogBuilder.newBuilder("ShortcutHelper.createShortcuts: API="), Build.VERSION.SDK_INT, ShortcutConstants.TAG);

        // Shortcuts are built for this concrete activity class by a task handed to
        // WeatherAppBase.logger.
        WeatherAppBase.logger.execute(new ShortcutsUpdater(mainActivityClass));

        if (WeatherDataModule.getCityCount() == 0) {
            onOverlayPermissionRequested();
        }

        String adTag = AdManager.TAG;
        String consentTag = AdsConsent.TAG;
        // Sends <package>.DISMISS_RATE on every stop.
        sendBroadcast(new Intent(getPackageName() + ".DISMISS_RATE"));
    }

    @Override
    public void onOverlayPermissionRequested() {
        String adTag = AdManager.TAG;
        StoreNavigator.openStore(WeatherAppBase.instance);
    }

    @Override
    public void onLocationError(String error) {
        WeatherAppBase.Analytics.track("LocateFailed", "reason", error);
    }

    public abstract Class<? extends CitySearchActivityBase> getCitySearchActivityClass();

    /**
     * Called only when no restored "main" fragment exists.
     */
    public abstract WeatherPagerFragmentBase createWeatherPagerFragment();

    public abstract SettingsFragmentBase createSettingsFragment();

    public abstract LocationWizardFragmentBase createLocationWizardFragment();

    public abstract CityManagementFragmentBase createCityManagementFragment();

    public abstract RemoteThemeFragmentBase createRemoteThemeFragment(int sourcePageId);

    public abstract HourlyWeatherFragmentBase<HourlyWeather> createHourlyWeatherFragment(int cityId, long timestamp);

    public abstract HourlyWeatherFragmentBase<DailyWeather> createDailyWeatherFragment(int cityId, long timestamp);

    public abstract LifeIndexFragmentBase createLifeIndexFragment(int cityId);

    public abstract CurrentWeatherFragmentBase createCurrentWeatherFragment(int cityId);

    public abstract ShareWeatherFragmentBase createShareWeatherFragment(int cityId);

    public abstract WeatherAlertFragmentBase createWeatherAlertFragment(int cityId, String selectedDataId);

    public abstract void showWizardSettingsDialog();

    /**
     * Called once, when the first fragment other than the splash attaches.
     */
    public abstract void onMainFragmentShown();

    /**
     * One deferred fragment change: fragment is set for START and null for SHOW_MAIN and
     * CLEAR_BACK_STACK.
     */
    public static class StashedOperation {
        static final int SHOW_MAIN = 0;
        static final int START = 1;
        static final int CLEAR_BACK_STACK = 2;
        public final int operation;
        public final Fragment fragment;

        public StashedOperation(int operation, Fragment fragment) {
            this.operation = operation;
            this.fragment = fragment;
        }
    }
}
