/*
 * Binds one row of the city-management list. It collects the row's child views into a
 * SwipeCardBinding, then shows the city's name, its first hourly temperature and weather icon, and
 * its favourite and notification-city marks. The row is a swipe-to-expand card; expandOffset
 * mirrors the card's reported expansion, with 0 meaning closed, and the adapter's setExpandedItem
 * keeps only one row open. The notify and delete buttons first open a closed card and only reach
 * the CityItemListener once the card is partly or fully open. The adapter must assign city before
 * updateContent or updateNotify run, because both dereference it.
 */
package app.raldatra.item;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.LocationIndexHelper;
import app.lifeindex.cache.CityData;
import app.lifeindex.cache.HourlyWeather;
import app.ui.binding.SwipeCardBinding;
import app.ui.popup.list.PageViewHolder;
import ui.pool.ViewUtils;
import app.weather.data.WeatherData;
import app.weather.data.WeatherDataModule;

import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.swipe_expand_view.SwipeExpandConstraintLayout;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.MarqueeTextView;

import weather.solar.weatherchannel.live.R;
import weather.util.WeatherUtils;

/**
 * 城市管理列表子项 UI 更新逻辑
 */
public class CityItemViewHolder extends PageViewHolder {
    // ──── Fields ──────────────────────────────────────────

    public final CityManagementAdapter adapter;
    /**
     * Built once in the constructor. The item view fills both the root slot and the swipe-card
     * slot.
     */
    public final SwipeCardBinding binding;
    /**
     * The last fraction passed to onExpandChange. It is 0 when the card is closed, and expandItem
     * treats 1 as fully open.
     */
    public float expandOffset;
    /**
     * The adapter assigns this right after creating the holder. While it is null, taps that would
     * reach it do nothing.
     */
    public CityItemListener listener;
    /**
     * Assigned by the adapter in bindItem and null until the first bind. Each listener callback
     * receives this current value.
     */
    public WeatherData city;

    // ──── Listener Interface ──────────────────────────────

    public interface CityItemListener {
        /**
         * Called for a tap on the card body once the throttle allows it.
         */
        void onAnchorClick(WeatherData city);

        /**
         * Called for a tap on the notify button, but only when the card is already open.
         */
        void onNotifyClick(WeatherData city);

        /**
         * Called for a tap on the delete button, but only when the card is already open.
         */
        void onRemoveClick(WeatherData city);
    }

    // ──── Construction ────────────────────────────────────

    public CityItemViewHolder(View itemView, CityManagementAdapter adapter) {
        super(itemView);
        // The item view must itself be a SwipeExpandConstraintLayout, otherwise this cast throws
        // ClassCastException before any lookup runs.
        SwipeExpandConstraintLayout rightCard = (SwipeExpandConstraintLayout) itemView;
        // 逐个查找子 View，缺失时抛出异常
        int missingId = R.id.anchor_city_item;
        View anchorCityItem = itemView.findViewById(R.id.anchor_city_item);
        if (anchorCityItem != null) {
            missingId = R.id.btn_city_item_delete;
            CachedImageView rightEndButton = itemView.findViewById(R.id.btn_city_item_delete);
            if (rightEndButton != null) {
                missingId = R.id.btn_city_item_notify;
                CachedImageView rightNavigationButton = itemView.findViewById(R.id.btn_city_item_notify);
                if (rightNavigationButton != null) {
                    missingId = R.id.div_city_item;
                    ConstraintLayout divider = itemView.findViewById(R.id.div_city_item);
                    if (divider != null) {
                        missingId = R.id.iv_city_item_located_city;
                        CachedImageView iconOne = itemView.findViewById(R.id.iv_city_item_located_city);
                        if (iconOne != null) {
                            missingId = R.id.iv_city_item_notify_city;
                            CachedImageView iconTwo = itemView.findViewById(R.id.iv_city_item_notify_city);
                            if (iconTwo != null) {
                                missingId = R.id.iv_city_item_weatherIcon;
                                CachedImageView iconThree = itemView.findViewById(R.id.iv_city_item_weatherIcon);
                                if (iconThree != null) {
                                    missingId = R.id.tv_city_item_cityName;
                                    MarqueeTextView titleText = itemView.findViewById(R.id.tv_city_item_cityName);
                                    if (titleText != null) {
                                        missingId = R.id.tv_city_item_temp;
                                        FontScaleTextView subtitleText = itemView.findViewById(R.id.tv_city_item_temp);
                                        if (subtitleText != null) {
                                            // Both final fields are assigned before the init
                                            // methods run, because the listeners they install read
                                            // binding and adapter.
                                            binding = new SwipeCardBinding((SwipeExpandConstraintLayout) itemView, rightCard,
                                                    anchorCityItem, rightEndButton, rightNavigationButton, divider,
                                                    iconOne, iconTwo, iconThree, titleText, subtitleText);
                                            this.adapter = adapter;
                                            initSwipeExpandLayout();
                                            initViewListeners();
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full "package:type/entry" name, which makes the message
        // readable. It throws Resources.NotFoundException if the ID is unknown.
        String resourceName = itemView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // ──── Content Update ──────────────────────────────────

    public void updateNotify() {
        // The code is 0 only when the city is not a favourite and more than one city exists; in
        // that case the delete button shows. For example, a favourite city, or the only remaining
        // city, gives 1, and the delete button is hidden.
        int code = !city.cityData.isFavorite && WeatherDataModule.getCityCount() > 1 ? 0 : 1;

        binding.itemIv.setVisibility(code == 0 ? View.VISIBLE : View.GONE);
        // The row whose cityId equals the current index gets the disabled notify icon and shows
        // errorIv (the notification-city mark); every other row gets the normal icon.
        int cityId = LocationIndexHelper.getCurrentIndex();
        int resid = (cityId == city.cityData.cityId) ? R.drawable.ic_ac_management_item_notify_disable : R.drawable.ic_ac_management_item_notify;
        binding.swCardIv.setImageResource(resid);
        // 0 and 8 are the values of View.VISIBLE and View.GONE.
        int state = (cityId == city.cityData.cityId) ? 0 : 8;
        binding.errorIv.setVisibility(state);
    }

    /**
     * The first hourly entry from the selector supplies both the temperature and the icon. Reading
     * the name and favourite mark from cityData does not depend on weather being available.
     */
    public void updateContent() {
        CityData city = this.city.cityData;
        HourlyWeather weather = this.city.selector.getFirstHourlyWeather();
        binding.titleText.setText(city.cityName);
        binding.iconIv.setVisibility(city.isFavorite ? View.VISIBLE : View.GONE);

        // With no hourly data yet, the row shows "--" and the unknown-weather icon, so a recycled
        // row never keeps the previous city's values.
        if (weather == null) {
            binding.subtitleText.setText("--");
            binding.secondIcon.setImageResource(R.drawable.ic_weather_code_00_unknown);
        } else {
            binding.subtitleText.setText(WeatherUtils.formatTempUnit(weather.temperature, false));
            binding.secondIcon.setImageResource(weather.weatherIcon);
        }
    }

    // ──── Initialization ──────────────────────────────────

    private void initViewListeners() {
        // 点击整个item卡片
        binding.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isThrottled()) {
                    return;
                }
                if (listener != null) {
                    listener.onAnchorClick(city);
                }
            }
        });
        // 点击通知icon
        binding.swCardIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isThrottled()) {
                    return;
                }
                // Any nonzero offset counts as open, so a half-open card already passes the notify
                // tap to the listener. A closed card only opens.
                if (expandOffset == 0) {
                    expandItem(CityItemViewHolder.this);
                } else if (listener != null) {
                    listener.onNotifyClick(city);
                }
            }
        });

        // 点击删除icon
        binding.itemIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isThrottled()) {
                    return;
                }
                // Same open-first rule as the notify button. Deletion can only start from a card
                // that is at least partly open.
                if (expandOffset == 0) {
                    expandItem(CityItemViewHolder.this);
                } else if (listener != null) {
                    listener.onRemoveClick(city);
                }
            }
        });
    }

    private void initSwipeExpandLayout() {
        // 配置侧滑展开距离
        binding.swCardOne.setCalculateExpandDistanceCallback(new SwipeExpandConstraintLayout.CalculateExpandDistanceCallback() {
            @Override
            public float avoid() {
                // The expand distance is the root width minus the divider width. For example, a
                // 1080 px root and a 900 px divider let the card slide 180 px. The value is read
                // on each callback, so it follows later size changes.
                return binding.rootView.getWidth() - binding.divider.getWidth();
            }
        });
        binding.swCardOne.setExpandDirection(1);
        binding.swCardOne.setOnExpandChangeListener(new SwipeExpandConstraintLayout.OnExpandChangeListener() {
            @Override
            public void onExpandChange(float expandSch) {
                // A row that starts opening becomes the adapter's open row, which closes the
                // others.
                if (expandOffset == 0 && expandSch > 0) {
                    // The adapter is told before expandOffset changes, while this row still reads
                    // as closed.
                    adapter.setExpandedItem(CityItemViewHolder.this);
                }
                // This is stored after the check, so the check compares against the previous value
                // and fires only on the transition from 0.
                expandOffset = expandSch;
            }
        });

        // anchor_city_item 布局变化时，恢复当前展开程度
        binding.divider.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The expand distance is derived from the view widths, so re-applying the stored
                // fraction after a layout pass keeps the card at the same relative position under
                // the new sizes.
                binding.swCardOne.setExpandSch(expandOffset);
            }
        });
    }

    // ──── Business Logic ──────────────────────────────────

    public static void expandItem(CityItemViewHolder item) {
        // A fully open card is left alone. Otherwise the row is first registered as the adapter's
        // open row, which closes the others, and then told to animate open.
        if (item.expandOffset != 1f) {
            item.adapter.setExpandedItem(item);
            item.binding.swCardOne.setDoExpandOrCollapse(true);
        }
    }
}
