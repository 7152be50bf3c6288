/*
 * Shows three life-index entries for one forecast day on a card, and opens a full life-index
 * screen when any of them is tapped. bind stores the page's day offset and the weather data, then
 * applyList picks the entries whose 24-hour window contains the current time shifted by that many
 * days. Refresh and pending callbacks with bit 0x10 set rerun applyList. Each new binding restarts
 * the shared animator, whose frames drive onAnimationFrame to grow the three rows.
 */
package app.weather.daily;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;

import app.lifeindex.cache.LifeIndexCacheEntry;
import app.ui.binding.LifeIndexItemBinding;
import app.ui.binding.TimelineHolderBinding;
import app.ui.pager.PageItemHolder;
import app.weather.data.WeatherData;
import ui.pool.ViewUtils;

import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.app.weather.weather_19.fragment.life_index.LifeIndexFragment;
import fenvaro.app.weather.weather_19.fragment.main.WeatherPagerFragment;
import fenvaro.lib.weather.base.base_activity.WeatherActivityBase;
import fenvaro.lib.weather.ui_component.activity.BaseLoadingFragment;

import java.util.ArrayList;
import java.util.Objects;

import weather.solar.weatherchannel.live.R;

public class LifeIndexHolder extends BaseCardHolder<TimelineHolderBinding> {
    public static final String TAG = "m";
    public WeatherData weather;
    public int dayIndex = -1;
    /**
     * Starts as a fresh Object so that it equals no entry, which makes the first applyList that
     * finds three entries bind and animate them.
     */
    public Object lastItem = new Object();

    @SuppressLint("SetTextI18n")
    public LifeIndexHolder(TimelineHolderBinding binding, MainActivity activity) {
        super(binding, activity);
        this.binding.header.iconImage.setImageResource(R.drawable.ic_ac_main_timeline_icon_life_index);
        
        // One listener serves all three rows. It reads weather.cityData, so bind must have set
        // weather before a tap, and rapid repeat taps are dropped by the throttle check.
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isThrottled()) {
                    return;
                }

                WeatherActivityBase weatherActivity = LifeIndexHolder.this.activity;
                int cityId = weather.cityData.cityId;
                BaseLoadingFragment<WeatherActivityBase> fragment =
                        new LifeIndexFragment();
                BaseLoadingFragment.ArgumentBuilder argumentBuilder =
                        BaseLoadingFragment.argumentBuilder();
                // The city id travels in the argument bundle under "cityId", and initNow receives
                // that bundle before the fragment is started.
                argumentBuilder.bundle.putInt("cityId", cityId);
                fragment.initNow(weatherActivity, argumentBuilder.bundle);
                weatherActivity.startFragmentWithAd(fragment);
            }
        };
        
        this.binding.firstItem.rootView.setOnClickListener(itemClickListener);
        this.binding.secondItem.rootView.setOnClickListener(itemClickListener);
        this.binding.thirdItem.rootView.setOnClickListener(itemClickListener);
    }

    @Override
    public void bind(PageItemHolder.ItemType itemType, int pos, WeatherData weather) {
        WeatherPagerFragment.PageHolderItem holderItem = (WeatherPagerFragment.PageHolderItem) itemType;
        this.dayIndex = holderItem.pageIndex;
        this.weather = weather;
        applyList();
        applyCardStyle(holderItem);
    }

    @Override
    public void onRefreshFlags(int refreshFlags) {
        if ((refreshFlags & 0x10) == 0) {
            return;
        }
        applyList();
    }

    @Override
    public void onPendingFlags(int pendingFlags) {
        if ((pendingFlags & 0x10) == 0) {
            return;
        }
        applyList();
    }

    @Override
    public void onAnimationFrame(ValueAnimator animator) {
        // Raising the fraction to the first, second and third power staggers the rows: at a
        // fraction of 0.5 the scales are 0.5, 0.25 and 0.125, and all three reach 1 when the
        // animation ends.
        float percentage = animator.getAnimatedFraction();
        float percentage2 = percentage * percentage;
        float percentage3 = percentage2 * percentage;
        View view0 = this.binding.firstItem.rootView;
        view0.setScaleX(percentage);
        view0.setScaleY(percentage);
        View view1 = this.binding.secondItem.rootView;
        view1.setScaleX(percentage2);
        view1.setScaleY(percentage2);
        View view2 = this.binding.thirdItem.rootView;
        view2.setScaleX(percentage3);
        view2.setScaleY(percentage3);
    }

    @Override
    public void setAttached(boolean larged) {

    }

    /**
     * The entry's level is used directly as the icon's drawable resource, and title and summary
     * fill the two texts.
     */
    public final void bindLifeIndexItem(LifeIndexCacheEntry data, LifeIndexItemBinding binding) {
        binding.icon.setImageResource(data.level);
        binding.keyText.setText(data.title);
        binding.valueText.setText(data.summary);
    }

    public final void applyList() {
        long currTime = System.currentTimeMillis();
        // Shifts the current time by dayIndex whole days, so a dayIndex of 2 puts the target
        // 172,800,000 ms ahead.
        long oneDayTime = dayIndex * 24L * 3600 * 1000;
        long targetTime = currTime + oneDayTime;
        ArrayList<LifeIndexCacheEntry> lifeIndexDataList = new ArrayList<>();
        // When no weather has been bound, the rows and the header are left untouched.
        if (weather != null) {
            ArrayList<LifeIndexCacheEntry> allLifeIndexDatas = weather.getLifeIndexes();
            for (int i = 0; i < allLifeIndexDatas.size(); i++) {
                LifeIndexCacheEntry wd = allLifeIndexDatas.get(i);
                // An entry qualifies when the target falls in the half-open window from its
                // timestamp to 24 hours later. With a timestamp of 1,000, a target of 50,000,000
                // qualifies but a target of 86,401,000 does not. Only the first three matches in
                // list order are kept.
                if ((wd.timestamp + 24 * 3600000L) > targetTime && wd.timestamp <= targetTime) {
                    lifeIndexDataList.add(wd);
                    if (lifeIndexDataList.size() >= 3) {
                        break;
                    }
                }
            }

            // With fewer than three matches the header shows its progress bar, and the rows keep
            // whatever they showed before.
            if (lifeIndexDataList.size() < 3) {
                this.binding.header.progressBar.setVisibility(View.VISIBLE);
                this.binding.header.iconImage.setVisibility(View.INVISIBLE);
                Log.d(TAG, "applyList: lifeIndexDataList.size() < 3");
                return;
            }

            this.binding.header.progressBar.setVisibility(View.GONE);
            this.binding.header.iconImage.setVisibility(View.VISIBLE);
            LifeIndexCacheEntry lastData = lifeIndexDataList.get(0);
            // Only the first match is compared with the last bound one; when they are equal,
            // rebinding and the animation are both skipped.
            if (Objects.equals(lastData, this.lastItem)) {
                return;
            }
            this.lastItem = lastData;
            bindLifeIndexItem(lifeIndexDataList.get(0), this.binding.firstItem);
            bindLifeIndexItem(lifeIndexDataList.get(1), this.binding.secondItem);
            bindLifeIndexItem(lifeIndexDataList.get(2), this.binding.thirdItem);

            // Cancelling first restarts the 500 ms scale-in from zero even if a previous run is
            // still going.
            this.animator.cancel();
            this.animator.setDuration(500);
            this.animator.start();
        }
    }

    @Override
    public int getCityIndex() {
        return 16;
    }

}
