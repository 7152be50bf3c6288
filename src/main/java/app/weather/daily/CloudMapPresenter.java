/*
 * Shows a cloud map card. bind stores the page's WeatherData and calls bindCloudMapData, which
 * hands the latest cloud map set to a CloudMapLoader, builds one time label per frame under the
 * seek bar and starts playback. The refresh and pending flag callbacks redraw only when bit 0x80
 * is set, and detaching stops the loader.
 */
package app.weather.daily;

import android.annotation.SuppressLint;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.radar.CloudMapLoader;
import app.res.R;
import app.settings.SettingsStore;
import app.ui.binding.CardLayoutBinding;
import app.weather.data.WeatherData;
import app.weather.data.holder.ValueHolder;
import app.lifeindex.cache.WeatherAlertSet;

import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;

import java.util.Date;
import java.util.TimeZone;

/**
 * Function：云图适配器
 */

public class CloudMapPresenter extends AbstractPagePresenter<CardLayoutBinding> {
    /**
     * Null until the first bind; bindCloudMapData dereferences it, so that method must not run
     * before bind has been called.
     */
    @Nullable
    public WeatherData weatherData;
    public final CloudMapLoader cloudMapHelper;

    @SuppressLint("SetTextI18n")
    public CloudMapPresenter(@NonNull CardLayoutBinding binding, @NonNull MainActivity activity) {
        super(binding, activity);
        cloudMapHelper = new CloudMapLoader(activity, binding.cloudMapCard);
    }

    @Override
    public void bind(ItemType type, int cityIndex, @NonNull WeatherData item) {
        this.weatherData = item;
        bindCloudMapData();
    }

    @Override
    public void setAttached(boolean flag) {
        if (!flag) {
            // Only detaching is handled: playback halts when the card leaves the screen, and
            // reattaching does nothing here.
            cloudMapHelper.stop();
        }
    }

    @Override
    public void onRefreshFlags(int flags) {
        // 0x80 is the same value, 128, that WeatherPagePresenter uses for the cloud map state; all
        // other bits are ignored.
        if ((flags & 0x80) != 0) {
            bindCloudMapData();
        }
    }

    @Override
    public int getCityIndex() {
        return 128;
    }

    @Override
    public void onPendingFlags(int flags) {
        if ((flags & 0x80) != 0) {
            bindCloudMapData();
        }
    }

    public final void bindCloudMapData() {
        CloudMapLoader helper = this.cloudMapHelper;
        // Reading under the holder's lock pairs with any writer that also synchronizes on the same
        // holder.
        ValueHolder<WeatherAlertSet> holder = weatherData.cloudMapHolder;
        WeatherAlertSet data;
        synchronized (holder) {
            data = holder.value;
        }
        TimeZone timeZone = weatherData.cityData.timeZone;
        Log.d(CloudMapLoader.TAG, "CloudMapLoadingHelper.setCloudMapData: " + data);
        String pattern = SettingsStore.UnitSettings.getLongTimePattern();
        // A null or empty set falls to the else branch, which shows the progress bar and clears
        // the shown frame with index -1.
        if (data != null && data.getAlertCount() != 0) {
            // Data is compared by identity, so an equal but newly created set still takes the
            // rebuild path; the pattern check forces a rebuild when the long time format setting
            // changes.
            if (helper.mapData == data && pattern.equals(helper.timeFormat.toPattern())) {
                // Same data and time format: resume from the current frame
                helper.gotoIndex(helper.currentIndex);
                if (helper.animationCancelled) {
                    helper.playAnimator.start();
                }
            } else {
                helper.mapData = data;
                helper.timeFormat.setTimeZone(timeZone);
                helper.timeFormat.applyPattern(pattern);
                helper.views.progressBar.setVisibility(View.GONE);
                // The seek bar runs over frame indices. With 4 frames the max is 3, and the loop
                // adds 4 labels and 3 weighted spacers, so the labels sit at both ends and spread
                // evenly.
                helper.views.seekBar.setMax(helper.mapData.getAlertCount() - 1);
                helper.views.container.removeAllViews();
                for (int i = 0; i < helper.mapData.getAlertCount(); i++) {
                    FontScaleTextView label = new FontScaleTextView(helper.activity);
                    label.setTextColor(helper.activity.getResources().getColor(R.color.base_cloud_map_text_color));
                    label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
                    label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    label.setText(helper.timeFormat.format(new Date(helper.mapData.alerts.get(i).timestamp)));
                    helper.views.container.addView(label);
                    if (i < helper.mapData.getAlertCount() - 1) {
                        // Weighted spacer between time labels
                        View spacer = new View(helper.activity);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 1);
                        params.weight = 1f;
                        spacer.setLayoutParams(params);
                        helper.views.container.addView(spacer);
                    }
                }
                helper.gotoIndex(0);
                // Cancel, reset the bar to 0, then start again, so an animation that is already
                // playing restarts from the first frame of the new set.
                helper.playAnimator.cancel();
                helper.views.seekBar.setProgress(0);
                helper.playAnimator.start();
            }
        } else {
            helper.mapData = data;
            helper.views.progressBar.setVisibility(View.VISIBLE);
            helper.gotoIndex(-1);
        }
    }
}
