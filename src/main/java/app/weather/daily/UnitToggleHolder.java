/*
 * Hosts the daily forecast list along with two buttons that store the bar or curve display choice
 * in settings. The constructor sets up a horizontal list sized to the adapter's cell height. bind
 * registers the holder in a static set, applies the stored mode and loads the days. On a toggle,
 * the other registered holders snap to the new mode through refreshViews while the tapped one
 * animates through switchUnit, so every bound copy stays in step.
 */
package app.weather.daily;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.lifeindex.cache.DailyWeather;
import app.resources.drawable.DrawableLoader;
import app.settings.SettingsStore;
import app.ui.binding.RecyclerLoadingBinding;
import app.ui.pager.PageItemHolder;
import ui.pool.ViewUtils;
import app.weather.data.WeatherData;

import fenvaro.app.weather.weather_19.MainActivity;

import java.util.HashSet;
import java.util.List;

import weather.solar.weatherchannel.live.R;

public class UnitToggleHolder extends AbstractPagePresenter<RecyclerLoadingBinding> {
    /**
     * Holders bound and not since detached. The set is shared across instances, so a toggle in one
     * holder reaches the rest.
     */
    public final static HashSet<UnitToggleHolder> holders = new HashSet<>();

    public final Drawable startOnDrawable = DrawableLoader.load(R.drawable.bg_settings_radio_start_on);
    public final Drawable startOffDrawable = DrawableLoader.load(R.drawable.bg_settings_radio_start_off);
    public final Drawable endOnDrawable = DrawableLoader.load(R.drawable.bg_settings_radio_end_on);
    public final Drawable endOffDrawable = DrawableLoader.load(R.drawable.bg_settings_radio_end_off);
    public final Drawable barOnDrawable = DrawableLoader.load(R.drawable.ic_ac_main_holder_daily_bar_on);
    public final Drawable barOffDrawable = DrawableLoader.load(R.drawable.ic_ac_main_holder_daily_bar_off);
    public final Drawable curveOnDrawable = DrawableLoader.load(R.drawable.ic_ac_main_holder_daily_curve_on);
    public final Drawable curveOffDrawable = DrawableLoader.load(R.drawable.ic_ac_main_holder_daily_curve_off);

    public final DailyAdapter adapter;
    public WeatherData weather;

    public UnitToggleHolder(RecyclerLoadingBinding binding, MainActivity activity) {
        super(binding, activity);
        binding.list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        binding.list.setItemAnimator(null);// 禁用动画
        adapter = new DailyAdapter(binding.list, activity);
        
        // The list height is fixed to one cell, so the horizontal row never resizes with its
        // content.
        binding.list.getLayoutParams().height = adapter.itemHeight;
        binding.list.setLayoutParams(binding.list.getLayoutParams());
        binding.list.setHasFixedSize(true);
        binding.list.setAdapter(adapter);

        binding.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isThrottled()) {
                    return;
                }
                // Stores type 2 and acts only when the call returns 1. The other button stores 1
                // and acts when the result is anything but 1.
                int style = SettingsStore.DisplaySettings.setDailyForecastType(2);
                if (style == 1) {
                    for (UnitToggleHolder holder : holders) {
                        if (holder != UnitToggleHolder.this) {
                            holder.refreshViews();
                        }
                    }
                    switchUnit(UnitToggleHolder.this);
                }
            }
        });
        binding.emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isThrottled()) {
                    return;
                }
                int style = SettingsStore.DisplaySettings.setDailyForecastType(1);
                if (style != 1) {
                    for (UnitToggleHolder holder : holders) {
                        if (holder != UnitToggleHolder.this) {
                            holder.refreshViews();
                        }
                    }
                    switchUnit(UnitToggleHolder.this);
                }
            }
        });
    }


    public static void switchUnit(UnitToggleHolder holder) {
        // Any stored type other than 1 counts as bar mode, which matches refreshViews.
        final boolean isBar = (SettingsStore.DisplaySettings.getDailyForecastType() != 1);
        holder.adapter.setBarMode(isBar, true);
        
        // Each TransitionDrawable fades from its first layer to its second over 150 ms. The layer
        // orders make the final state equal what refreshViews sets for the same mode: in bar mode
        // the content background ends on startOn, the empty background on endOff, bgImage on barOn
        // and iconImage on curveOff.
        Drawable[] bgOnOffs = isBar
                ? new Drawable[]{holder.startOffDrawable, holder.startOnDrawable}
                : new Drawable[]{holder.startOnDrawable, holder.startOffDrawable};
        TransitionDrawable bgDrawable = new TransitionDrawable(bgOnOffs);
        bgDrawable.setCrossFadeEnabled(true);
        holder.binding.contentLayout.setBackground(bgDrawable);
        bgDrawable.startTransition(150);
        
        Drawable[] barOnOffs = isBar
                ? new Drawable[]{holder.endOnDrawable, holder.endOffDrawable}
                : new Drawable[]{holder.endOffDrawable, holder.endOnDrawable};
        TransitionDrawable barDrawable = new TransitionDrawable(barOnOffs);
        barDrawable.setCrossFadeEnabled(true);
        holder.binding.emptyLayout.setBackground(barDrawable);
        barDrawable.startTransition(150);

        Drawable[] barOnOffs2 = isBar
                ? new Drawable[]{holder.barOffDrawable, holder.barOnDrawable}
                : new Drawable[]{holder.barOnDrawable, holder.barOffDrawable};
        // Cross-fade stays off for the two image transitions, so the first icon stays drawn while
        // the second fades in over it.
        TransitionDrawable barDrawable2 = new TransitionDrawable(barOnOffs2);
        holder.binding.bgImage.setImageDrawable(barDrawable2);
        barDrawable2.startTransition(150);
        
        Drawable[] curveOnOffs = isBar
                ? new Drawable[]{holder.curveOnDrawable, holder.curveOffDrawable}
                : new Drawable[]{holder.curveOffDrawable, holder.curveOnDrawable};
        TransitionDrawable curveDrawable = new TransitionDrawable(curveOnOffs);
        holder.binding.iconImage.setImageDrawable(curveDrawable);
        curveDrawable.startTransition(150);
    }

    @Override
    public int getCityIndex() {
        // Returns 8, the same bit that onRefreshFlags and onPendingFlags test.
        return 8;
    }
    
    @Override
    public void bind(PageItemHolder.ItemType itemHolder, int cityIndex, WeatherData w) {
        // Registering here lets toggles in other holders refresh this one.
        holders.add(this);

        // refreshViews reads settings, not weather, so its place before the assignment does not
        // matter, while updateList needs the new weather.
        refreshViews();
        this.weather = w;
        updateList();
    }

    @Override
    public void setAttached(boolean isAttached) {
        // Either value of isAttached drops the holder from the shared set, and the next bind adds
        // it back.
        holders.remove(this);
    }

    @Override
    public void onRefreshFlags(int flags) {
        if ((flags & 8) != 0) {
            updateList();
        }
    }

    @Override
    public void onPendingFlags(int flags) {
        if ((flags & 8) != 0) {
            updateList();
        }
    }

    public final void refreshViews() {
        boolean isBar = (SettingsStore.DisplaySettings.getDailyForecastType() != 1);
        adapter.setBarMode(isBar, false);
        binding.contentLayout.setBackground(isBar ? startOnDrawable : startOffDrawable);
        binding.emptyLayout.setBackground(isBar ? endOffDrawable : endOnDrawable);

        binding.bgImage.setImageDrawable(isBar? barOnDrawable : barOffDrawable);
        binding.iconImage.setImageDrawable(isBar? curveOffDrawable : curveOnDrawable);
    }

    @SuppressLint("SetTextI18n")
    public final void updateList() {
        if (weather != null) {
            // Requests valid days with a limit argument of 10. When that list is empty, a list
            // built by fillWithPrevious from all stored daily entries is shown with the progress
            // view visible, and the progress view hides once valid days arrive.
            List<DailyWeather> list = weather.selector.getValidDaily(10);
            if (list.isEmpty()) {
                WeatherData.DataSelector s =  weather.selector;
                list = s.fillWithPrevious(s.weatherData.getDailyWeathers(), 10);
                binding.progress.setVisibility(View.VISIBLE);
            } else {
                binding.progress.setVisibility(View.GONE);
            }
            // The result of syncGeneration is passed as force, which makes the adapter rescale and
            // reset its items even when the size and last day are unchanged.
            adapter.setWeatherData(weather, syncGeneration(), list);
        }
    }
}
