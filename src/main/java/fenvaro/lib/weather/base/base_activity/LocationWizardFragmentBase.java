/*
 * Drives a location-permission wizard page from a shared progress value: while the page is
 * attached, an observer on WeatherDataModule.ProgressState.progress maps each progress state to a
 * message in msgTv, an optional debug label and one of the abstract show* hooks that subclasses
 * implement. A success or failure state sets postingResult, and the next idle state then calls
 * nextPage, which opens city management when no cities exist or the main page otherwise.
 * setupPermissionScene must run before attaching, since msgTv is used without a null check.
 */
package fenvaro.lib.weather.base.base_activity;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import app.weather.data.WeatherDataModule;
import app.res.StringRes;
import ui.pool.ViewUtils;

import fenvaro.lib.weather.base.WeatherAppBase;
import fenvaro.lib.weather.ui_component.activity.BaseLoadingFragment;

public abstract class LocationWizardFragmentBase extends BaseLoadingFragment<WeatherActivityBase> {

    /**
     * Ignores the delivered value and rereads ProgressState.getProgress(), so it acts on the
     * current state; states outside 0 to 4 match no case and change nothing.
     */
    private final Observer<Integer> locatingStateObserver = new Observer<Integer>() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onChanged(Integer value) {
            switch (WeatherDataModule.ProgressState.getProgress()) {
                case 0:
                    if (debugTv != null) {
                        debugTv.setText("LOCATING_STATE_IDLE");
                    }
                    // Example: states 1, 3, 0 show locating, then success with postingResult set,
                    // then this idle branch calls nextPage; a plain 0 without an earlier result
                    // shows the permission explanation instead.
                    if (postingResult) {
                        nextPage();
                    } else {
                        String s = getResources().getString(StringRes.app_base_permission_msg_allow_location_explain);
                        String res = getResources().getString(StringRes.app_name);
                        // The explanation text has a fixed product name replaced by this app's
                        // name resource.
                        msgTv.setText(s.replace("AccuWeather", res));
                        showIdle();
                    }
                    // Cleared on every idle state, so one result advances the wizard only once.
                    postingResult = false;
                    break;
                case 1:
                    if (debugTv != null) {
                        debugTv.setText("LOCATING_STATE_LOCATING");
                    }
                    msgTv.setText(StringRes.w_Manager_locating);
                    showLocating();
                    break;
                case 2:
                    if (debugTv != null) {
                        debugTv.setText("LOCATING_STATE_UPDATING");
                    }
                    msgTv.setText(StringRes.w_common_updating_weather);
                    showUpdating();
                    break;
                case 3:

                    if (debugTv != null) {
                        debugTv.setText("LOCATING_STATE_CURRENTLY_SUCCEED");
                    }
                    // Marks a pending result that the next idle state consumes.
                    postingResult = true;
                    msgTv.setText(StringRes.w_Manager_locate_successful);
                    showSucceed();
                    break;
                case 4:
                    if (debugTv != null) {
                        debugTv.setText("LOCATING_STATE_CURRENTLY_FAILED");
                    }
                    postingResult = true;
                    msgTv.setText(StringRes.w_Manager_locate_failed);
                    showFailed();
                    break;
            }
        }
    };

    private void nextPage() {
        // With no cities, the city management fragment is fetched before clearSecondaryFragments() runs,
        // then shown as the only page. Otherwise the main page opens.
        if (WeatherDataModule.getCityCount() == 0) {
            WeatherActivityBase activity = mActivity;
            CityManagementFragmentBase managementFragment = activity.createCityManagementFragment();
            activity.clearSecondaryFragments();
            activity.startFragmentWithAd(managementFragment);
        } else {
            mActivity.showMainFragment();
        }
    }

    /**
     * Skips the wizard when cities already exist and progress is idle; otherwise requests location
     * and starts observing. observeForever is not tied to a lifecycle, so only onDetachedFromUi
     * stops it, and removing an observer that the early return never added does nothing.
     */
    @Override
    public void onAttachedToUi() {
        if (WeatherDataModule.getCityCount() > 0 && WeatherDataModule.ProgressState.getProgress() == 0) {
            nextPage();
            return;
        }
        mActivity.ensureLocationReady(false);
        WeatherDataModule.ProgressState.progress.observeForever(locatingStateObserver);
    }

    @Override
    public void onDetachedFromUi() {
        WeatherDataModule.ProgressState.progress.removeObserver(locatingStateObserver);
    }

    private AppCompatTextView debugTv;

    public void setupDebugTv(AppCompatTextView tv) {
        debugTv = tv;
        // The label is made visible only when WeatherAppBase.isDebug is set; its text is still
        // updated whenever a label was passed in.
        if (WeatherAppBase.isDebug) {
            tv.setVisibility(View.VISIBLE);
        }
    }

    private AppCompatTextView msgTv;

    private boolean postingResult = false;

    /**
     * Binds the message view and the two buttons; taps inside the throttle window are ignored. The
     * locate button passes true to ensureLocationReady, unlike the false used on attach, while the
     * next button leaves the wizard directly.
     */
    public void setupPermissionScene(final AppCompatTextView msgTv, final View locateView, View nextView) {
        this.msgTv = msgTv;
        locateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isThrottled()) {
                    return;
                }
                mActivity.ensureLocationReady(true);
            }
        });
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isThrottled()) {
                    return;
                }
                nextPage();
            }
        });
    }

    public abstract void showIdle();

    public abstract void showLocating();

    public abstract void showSucceed();

    public abstract void showFailed();

    public abstract void showUpdating();
}
