/*
 * Decides when ads may load and show. onMainActivityCreate stores the activity and, once privacy
 * is agreed and the user is not ad-free, initialises AdsHelper and preloads the interstitial and
 * app-open ads; before agreement it registers InitCallback to rerun itself on a settings change.
 * showInterstitialAd shows an interstitial only when canShowAd allows it, and otherwise continues
 * the settings flow through its callback. RewardedAdDialog waits on a rewarded load, then shows
 * the ad or calls the listener's a().
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.ui.popup.dialog.ProgressDialog;
import app.settings.SettingsStore;
import app.weather.data.WeatherDataModule;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import common.util.text.log.LogBuilder;

import fenvaro.lib.weather.base.WeatherAppBase;
import fenvaro.lib.weather.base.base_settings.DatasourceSettingsItem$c;
import fenvaro.lib.weather.base.base_settings.DatasourceSettingsItem$c$a;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

import promo.lib.ads.core.AdsConsent;
import promo.lib.ads.core.admob.AdsHelper;
import promo.lib.ads.core.admob.ApiLogger;

public class AdManager {
    public static final String TAG = "c";

    @SuppressLint("StaticFieldLeak")
    public static Activity currentActivity;
    public static final WeatherAppBase weatherApp = WeatherAppBase.instance;
    /**
     * One shared listener object, added to SettingsStore's listener list each time setup is
     * deferred for lack of privacy agreement.
     */
    public static final SettingsStore.NotificationSettings.NotificationSettingsListener initCallback = new InitCallback();

    public static boolean isAdRemoved() {
        return AdsConsent.isAdFree(WeatherAppBase.instance);
    }

    /**
     * Called for the main activity and again by InitCallback; without privacy agreement it only
     * stores the activity and defers.
     */
    public static void onMainActivityCreate(Activity activity) {
        currentActivity = activity;
        if (SettingsStore.NotificationSettings.isPrivacyAgreed()) {
            // Timing wraps all the ad setup below, and the useTime line is logged on every agreed
            // call, even when ads are removed.
            long ms = System.nanoTime();
            if (!isAdRemoved()) {
                boolean empty;
                try {
                    // The && chain stops at the first non-empty lookup; empty is true only when
                    // all three are empty, and only then is AdsHelper init skipped.
                    empty = TextUtils.isEmpty(AbstractApplication.get(4347)) &&
                           TextUtils.isEmpty(AbstractApplication.get(4346)) &&
                           TextUtils.isEmpty(AbstractApplication.get(4345));
                } catch (UnsatisfiedLinkError e) {
                    // When the native lookup fails, empty is forced to false, so init still
                    // proceeds. (A helper call on weatherApp stood here whose target is unknown;
                    // it is left out.)
                    empty = false;
                }
                // isInitialized guards against a second init when this method reruns, for example
                // from InitCallback.
                if (!empty && !AdsHelper.getInstance().isInitialized()) {
                    AdsHelper.getInstance().init(weatherApp, 1);
                }
                if (AdsHelper.getInstance().interstitialAd == null) {
                    AdsHelper.getInstance().loadAd(weatherApp, 4, true);
                }
                AbstractApplication app = WeatherAppBase.instance;
                app.initAppOpenAd(app);
                // Skips the load while one is running or an ad is already available, so repeat
                // calls start at most one app-open load.
                if (WeatherAppBase.instance.appOpenAdManager != null && !WeatherAppBase.instance.appOpenAdManager.isLoadingAd) {
                    if (!WeatherAppBase.instance.appOpenAdManager.isAdAvailable())
                        WeatherAppBase.instance.appOpenAdManager.loadAd();
                }
            }
            StringBuilder builder = LogBuilder.of("onMainAcCreate: useTime=");
            LogBuilder.appendRatioAndLog(System.nanoTime() - ms, 1E06F, builder, TAG);
        } else {
            SettingsStore.NotificationSettings.listeners.add(initCallback);
            if (WeatherAppBase.isDebug) {
                WeatherAppBase.Analytics.track("Test", "Collect", "CollectBeforeInit");
            }
        }
    }

    /**
     * All three must hold; with zero stored cities no interstitial is shown, even after agreement.
     */
    public static boolean canShowAd() {
        return SettingsStore.NotificationSettings.isPrivacyAgreed() && WeatherDataModule.getCityCount() > 0 && !isAdRemoved();
    }

    /**
     * @param callback null 表示不关心广告状态
     * @param force    true：确信有广告就显示
     */
    public static boolean showInterstitialAd(SettingsCallback callback, boolean force) {
        if (WeatherAppBase.isDebug && force) {
            Toast.makeText(WeatherAppBase.instance, "强制播放插页广告", Toast.LENGTH_SHORT).show();
        }
        boolean retVal = false;
        ApiLogger logger = new ApiLogger() {};
        if (AdManager.canShowAd()) {
            // The forced path bypasses showAd and shows the interstitial itself after repeating
            // the consent checks and isReady; otherwise showAd's result becomes retVal.
            if (force) {
                AdsHelper adHolder = AdsHelper.getInstance();
                Context context = adHolder.context;
                if (context != null && !AdsConsent.isAdFree(context) && !AdsConsent.isAdDisabled(adHolder.context.getApplicationContext())) {
                    if (adHolder.isReady()) {
                        adHolder.callback = logger;
                        adHolder.interstitialAd.show();
                        retVal = true;
                    }
                }
            } else {
                retVal = AdsHelper.getInstance().showAd(logger);
            }
        }
        // A non-null callback must be a DatasourceSettingsItem$c$a, or the cast throws
        // ClassCastException; it gets applySettings then jumpMainFragment only when no ad was
        // shown.
        if (!retVal && callback != null) {
            DatasourceSettingsItem$c$a settingsCallback = (DatasourceSettingsItem$c$a) callback;
            settingsCallback.this$1.this$0.applySettings();
            settingsCallback.this$1.this$0.jumpMainFragment();
        }
        return retVal;
    }

    /**
     * Has no methods; RewardedAdDialog casts its listener to DatasourceSettingsItem$c, so only
     * that class works there.
     */
    public interface AdDismissListener {

    }



    public static class RewardAds {
        public final RewardSource defaultSource = new RewardSource(null);

        public interface AdLoadCallback {
            void onAdLoaded(RewardedAd ad);
        }

        public static class RewardSource {
            public RewardSource(InitCallback marker) {
            }
        }

        /**
         * 轻量激励视频播放器。
         */
        public static class RewardedAdDialog extends ProgressDialog {
            public final RewardSource source;
            public final AdDismissListener listener;
            /**
             * Set to true by AdStateListener on dismissal; a load finishing afterwards is ignored
             * instead of showing an ad.
             */
            public boolean dismissed = false;
            public final AdLoadCallback adLoadCallback = new AdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd ad) {
                    // dismiss() runs before the show or the fallback, so the progress dialog is
                    // closed first; a finishing activity gets neither.
                    if (!dismissed) {
                        dismiss();
                        if (!activity.isFinishing()) {
                            // A null ad from a failed load and an ad that is not loaded both take
                            // the listener's a() fallback.
                            if (ad != null && ad.isLoaded()) {
                                ad.show(activity, rewardCallback);
                            } else {
                                ((DatasourceSettingsItem$c) listener).a();
                            }
                        }
                    }
                }
            };
            public final RewardedAdCallback rewardCallback = new RewardedAdCallback() {
                // Per-dialog flag: closing the ad jumps to the main fragment only if the reward
                // was earned, after applySettings has run.
                public boolean rewarded = false;

                @Override
                public void onRewardedAdFailedToShow(AdError adError) {
                    ((DatasourceSettingsItem$c) listener).a();
                }

                @Override
                public void onRewardedAdClosed() {
                    if (rewarded) {
                        ((DatasourceSettingsItem$c) listener).this$0.jumpMainFragment();
                    }
                }

                @Override
                public void onUserEarnedReward(RewardItem reward) {
                    rewarded = true;
                    ((DatasourceSettingsItem$c) listener).this$0.applySettings();
                }
            };

            public RewardedAdDialog(Activity context, RewardSource source, AdDismissListener listener, InitCallback marker) {
                super(context);
                this.source = source;
                this.listener = listener;
                // Installed in the constructor so any dismissal, even before the load completes,
                // marks the dialog dismissed.
                dismissListener = new AdStateListener(this);
            }
        }
    }

    public static abstract class SettingsCallback {
    }

}
