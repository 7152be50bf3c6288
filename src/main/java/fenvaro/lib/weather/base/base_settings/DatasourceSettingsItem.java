/*
 * Radio-dialog settings row for the weather data source, whose choice values are the integer codes
 * read from and written to WeatherDataModule. Picking a different source does not switch it at
 * once: onApplySettings stores the pick in mPendingSource and shows a confirm scene. The scene's
 * yes button closes the dialog and starts watchVideo, which opens a rewarded-ad dialog wired to a
 * DatasourceSettingsItem$c listener and loads an ad into it. When applySettings is called, it
 * hands the pending code to WeatherDataHolder.executor, and jumpMainFragment returns to the main
 * page.
 */
package fenvaro.lib.weather.base.base_settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import app.ads.AdLoadCallbackAdapter;
import app.ads.AdManager;
import app.res.StringRes;
import app.ui.binding2.RequestConfirmBinding;
import app.weather.data.WeatherDataHolder;
import app.weather.data.WeatherDataModule;
import ui.pool.ViewUtils;

import promo.lib.ads.core.admob.RewardedAdLoader;

import java.util.ArrayList;

/**
 * Weather data source. Another source is unlocked by watching a rewarded video: the dialog first
 * asks, then the video is loaded and shown; the source switches when the reward is earned. When
 * no video can be had, an interstitial is offered instead and, failing that too, the source
 * switches at once (DatasourceSettingsItem$c, AdManager.showInterstitialAd).
 */
public class DatasourceSettingsItem extends RadioDialogEntranceSettingsItem {

    /**
     * Source chosen in the dialog, switched to by applySettings.
     */
    public int mPendingSource;

    public DatasourceSettingsItem(Context context) {
        super(context);
    }

    public DatasourceSettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DatasourceSettingsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DatasourceSettingsItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public ChoiceItem getCurrentSettings(ArrayList<ChoiceItem> settings) {
        // The checked entry always mirrors the source WeatherDataModule reports now, so a pick
        // that has not been switched to yet does not show as checked.
        int source = WeatherDataModule.getDataSource();
        return choiceWithValue(settings, source);
    }

    @Override
    public void onApplySettings(ChoiceItem settings) {
        // Choosing the current source again changes nothing; another one asks for the video.
        if (settings.value == WeatherDataModule.getDataSource()) {
            return;
        }
        // Stored before the confirm scene appears so the value survives until applySettings reads
        // it; a newer pick overwrites an older one.
        mPendingSource = settings.value;
        showDialogSubScene();
    }

    @Override
    public void onLoadSettingsInfo(AppCompatTextView titleTv, AppCompatTextView valueTv, ChoiceItem settings) {
        titleTv.setText(StringRes.co_weather_datasource);
        valueTv.setText(settings.label);
    }

    @Override
    public View getDialogSubScene(LayoutInflater inflater, ViewGroup root) {
        // Inflated without attaching to root; the view is returned as this row's sub scene.
        final RequestConfirmBinding binding = RequestConfirmBinding.inflate(inflater, root, false);
        binding.message.setText(StringRes.co_weather_datasource_watch_video);
        binding.btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored whenever ViewUtils.isThrottled() reports true.
                if (ViewUtils.isThrottled()) return;
                // This settings dialog closes first; watchVideo then shows its own dialog.
                requestDismissDialog();
                watchVideo();
            }
        });
        binding.btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isThrottled()) return;
                // Declining returns to the list with the current source checked.
                showDialogRadioScene();
            }
        });
        return binding.rootView;
    }

    /**
     * Shows the loading dialog and loads the rewarded video into it.
     */
    public void watchVideo() {
        // The same rewardAds.defaultSource goes to both the dialog and the loader's adapter.
        AdManager.RewardAds rewardAds = new AdManager.RewardAds();
        AdManager.RewardAds.RewardedAdDialog dialog = new AdManager.RewardAds.RewardedAdDialog(
                mActivity, rewardAds.defaultSource, new DatasourceSettingsItem$c(this), null);
        // The dialog is shown before loading starts; the loader reports to dialog.adLoadCallback
        // through the AdLoadCallbackAdapter.
        dialog.show();
        new RewardedAdLoader(mActivity).load(new AdLoadCallbackAdapter(rewardAds.defaultSource, dialog.adLoadCallback));
    }

    /**
     * Switches to the pending source. The switch reloads every city, so it runs on the data
     * executor.
     */
    public void applySettings() {
        // Copied into a final local on the calling thread, so the task writes the value chosen now
        // even if mPendingSource changes before the task runs.
        final int source = mPendingSource;
        WeatherDataHolder.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on WeatherDataHolder.executor, not on the thread that called applySettings.
                WeatherDataModule.setDataSource(source);
            }
        });
    }

    /**
     * The cities reload with the new source, so the main page is shown.
     */
    public void jumpMainFragment() {
        mActivity.showMainFragment();
    }

    @Override
    public ArrayList<ChoiceItem> onCreateSettingsItems() {
        // Values are the stored source codes, named by the forecasts CacheSet loads for each.
        ArrayList<ChoiceItem> settingsItems = new ArrayList<>();
        // The ints 1 to 3 are the codes compared with WeatherDataModule.getDataSource() in
        // onApplySettings; 0 is not offered.
        settingsItems.add(new ChoiceItem(1, "AccuWeather"));
        settingsItems.add(new ChoiceItem(2, "World Weather Online"));
        settingsItems.add(new ChoiceItem(3, "Weatherbit"));
        return settingsItems;
    }
}
