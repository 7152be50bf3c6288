/*
 * Builds the main weather screen, a ViewPager of city pages where each page is a RecyclerView of
 * cards. onCreateContentView finds the toolbar views, fills the two card-type lists through
 * computeHolderList, passes them to setupViewPager, links the title and point navigators to the
 * pager and builds the popup menu. As WeatherPagerFragmentBase overrides, onPrepareWeatherPage
 * builds one WeatherPagePresenter per page, and onPreparePageItemHolder builds one card holder per
 * view type through createWeatherCityPageItemHolder. onSetNewData and the popup menu read
 * mViewBinding and mPopupMenu, so both rely on onCreateContentView having run first.
 */
package fenvaro.app.weather.weather_19.fragment.main;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ui.binding2.UvIndexItemBinding;
import app.lib.weather.base.config.AppConfig;
import app.ui.pager.PageListController;
import app.ui.pager.PageItemHolder;
import app.weather.data.WeatherData;
import app.weather.data.WeatherDataModule;
import app.lifeindex.cache.CityData;
import app.lifeindex.cache.HourlyWeather;
import app.lifeindex.cache.WeatherAlert;
import app.ui.binding3.MenuItemBinding;
import app.ui.popup.PopupMenu;
import app.settings.SettingsStore;
import ui.pool.ViewUtils;
import app.ui.binding.TimelineAqiBinding;
import app.ui.binding.CardLayoutBinding;
import app.ui.binding.DetailBinding;
import app.ui.binding.ImageGridBinding;
import app.ui.binding.LifeIndexItemBinding;
import app.ui.binding.PagerNavigatorBinding;
import app.ui.binding.RadarShortcutBinding;
import app.ui.binding.RecyclerBannerBinding;
import app.ui.binding.RecyclerLoadingBinding;
import app.ui.binding.SunMoonBinding;
import app.ui.binding.SwipeRefreshBinding;
import app.ui.binding.TimelineHolderBinding;
import app.ui.binding.TimelineDetailsBinding;
import app.ui.binding.TimelineItemBinding;
import app.ui.binding.WeatherDetailBinding;
import app.weather.daily.AqiHolder;
import app.weather.daily.CloudMapPresenter;
import app.weather.daily.HourlyTopSection;
import app.weather.daily.LargeBannerPresenter;
import app.weather.daily.LifeIndexHolder;
import app.main.weather.ui.fragment.holder.RadarHolder;
import app.weather.daily.SampleIconHolder;
import app.weather.daily.SunriseHolder;
import app.weather.daily.TimelineDetailsHolder;
import app.weather.daily.UnitToggleHolder;
import app.weather.daily.UvIndexHolder;
import app.weather.daily.WeatherPagePresenter;

import com.fenvaro.air.ui.AqiDetailHolder;

import weather.util.WeatherUtils;

import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.app.weather.weather_19.cos_view.CFIconSwitchView;
import fenvaro.app.weather.weather_19.cos_view.MainSunMoonView;
import fenvaro.app.weather.weather_19.cos_view.WeatherAnimView;
import fenvaro.lib.weather.base.base_activity.WeatherActivityBase;
import fenvaro.lib.weather.base.base_activity.WeatherPagerFragmentBase;
import fenvaro.lib.weather.base.base_view.WindyRadarMapShortcutView;
import fenvaro.lib.weather.base.base_view.ads.RecyclerBannerGmsAdsView;
import fenvaro.lib.weather.base.base_view.uv_index.UvIndexBarView;
import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.navigator.PointNavigatorView;
import fenvaro.lib.weather.ui_component.cos_view.navigator.TitleNavigatorView;
import fenvaro.lib.weather.ui_component.cos_view.nest_scroll.SwipeRefreshConstrainLayout;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.MarqueeTextView;

import java.util.ArrayList;
import java.util.Objects;

import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity;

import weather.solar.weatherchannel.live.R;

/**
 * Fills in the hooks of WeatherPagerFragmentBase. It supplies the root view, one presenter per
 * city page and one holder per card view type, and it reacts to weather changes. It reads the host
 * through mActivity and casts it to MainActivity wherever it needs MainActivity methods, so a host
 * of any other activity class fails with ClassCastException at the first such call.
 */
public class WeatherPagerFragment extends WeatherPagerFragmentBase {

    /**
     * Card types for banner ad slots. They are negative on purpose: computeHolderList drops every
     * entry with a negative type from the plain list, so these two appear only in the ads list.
     * Any new ad slot type must also be negative to be filtered the same way.
     */
    public static final int HOLDER_LARGE_BANNER_ADS_1 = -1;
    public static final int HOLDER_LARGE_BANNER_ADS_2 = -2;
    /**
     * Positive card types. Each value has its own case in createWeatherCityPageItemHolder and
     * selects the layout and holder class for a card. A value with no case falls to the default
     * branch, which builds the sample icon grid.
     */
    public static final int HOLDER_TOP = 1;
    public static final int HOLDER_DAILY = 2;
    public static final int HOLDER_TIMELINE_DETAILS = 3;
    public static final int HOLDER_TIMELINE_AQI = 4;
    public static final int HOLDER_TIMELINE_UV_INDEX = 5;
    public static final int HOLDER_TIMELINE_SUN_MOON = 6;
    public static final int HOLDER_TIMELINE_LIFE_INDEX = 7;
    public static final int HOLDER_RADAR = 8;
    public static final int HOLDER_CLOUD_MAP = 9;

    /**
     * Ids of the popup menu entries, matched by the switch in the menu click listener. The ids do
     * not match the display order: the menu lists MENU_TEMP_UNIT first, then WIDGET, SETTINGS,
     * SHARE, RATE_US and HOT_APPS.
     */
    public static final int MENU_SETTINGS = 1;
    public static final int MENU_WIDGET = 2;
    public static final int MENU_SHARE = 3;
    public static final int MENU_HOT_APPS = 4;
    public static final int MENU_RATE_US = 5;
    public static final int MENU_TEMP_UNIT = 6;
    private static final String TAG = WeatherPagerFragment.class.getSimpleName();
    /**
     * Assigned in onCreateContentView only after all seven toolbar views are found. It stays null
     * until then, so onSetNewData and every listener that reads it depend on that call having
     * succeeded.
     */
    public PagerNavigatorBinding mViewBinding;
    /**
     * Created near the end of onCreateContentView. The menu button's click listener reads this
     * field only when a click arrives, by which time the assignment has already run.
     */
    private PopupMenu mPopupMenu;
    private int onPreparePageItemHolderCount = 0;
    /**
     * Card types shown on a page without ads: the ads list with its negative-type entries removed,
     * in the same order.
     */
    private final ArrayList<PageItemHolder.ItemType> mRvItemEntities = new ArrayList<>();
    /**
     * Full card sequence including the two banner ad slots. computeHolderList fills it before the
     * plain list is derived from it.
     */
    private final ArrayList<PageItemHolder.ItemType> mRvItemEntities_ads = new ArrayList<>();

    /**
     * Fills the ads list in page order, then copies every entry whose type is zero or more into
     * the plain list. It appends to both lists, so it must run once before setupViewPager receives
     * them.
     */
    private void computeHolderList() {

        // The top card, the daily card and the first ad slot take positions 0, 1 and 2 of the ads
        // list.
        mRvItemEntities_ads.add(new PageItemHolder.ItemType(HOLDER_TOP));//0
        mRvItemEntities_ads.add(new PageItemHolder.ItemType(HOLDER_DAILY));//1
        mRvItemEntities_ads.add(new PageItemHolder.ItemType(HOLDER_LARGE_BANNER_ADS_1));//2

        // One timeline-details row per day for day 0 to day 5. The row is tagged with its day as
        // pageIndex and with a side value that marks where the row sits in the timeline.
        for (int day = 0; day < 6; day++) {
            // The first and last rows get distinct side values: day 0 gets -1, day 5 gets 1 and
            // days 1 to 4 get 0. For example, day 3 becomes PageHolderItem(3, 0,
            // HOLDER_TIMELINE_DETAILS).
            if (day == 0) {
                mRvItemEntities_ads.add(new PageHolderItem(day, -1, HOLDER_TIMELINE_DETAILS));
            } else if (day == 5) {
                mRvItemEntities_ads.add(new PageHolderItem(day, 1, HOLDER_TIMELINE_DETAILS));
            } else {
                mRvItemEntities_ads.add(new PageHolderItem(day, 0, HOLDER_TIMELINE_DETAILS));
            }
            // Only day 0 gets the AQI, UV index, sun-and-moon and life-index cards. They follow
            // the day-0 details row directly, so the day-1 row lands at ads-list position 8.
            if (day == 0) {
                mRvItemEntities_ads.add(new PageHolderItem(day, 0, HOLDER_TIMELINE_AQI));
                mRvItemEntities_ads.add(new PageHolderItem(day, 0, HOLDER_TIMELINE_UV_INDEX));
                mRvItemEntities_ads.add(new PageHolderItem(day, 0, HOLDER_TIMELINE_SUN_MOON));
                mRvItemEntities_ads.add(new PageHolderItem(day, 0, HOLDER_TIMELINE_LIFE_INDEX));
            }
        }
        // The second ad slot, radar and cloud map close the list at positions 13, 14 and 15.
        mRvItemEntities_ads.add(new PageItemHolder.ItemType(HOLDER_LARGE_BANNER_ADS_2));
        mRvItemEntities_ads.add(new PageItemHolder.ItemType(HOLDER_RADAR));
        mRvItemEntities_ads.add(new PageItemHolder.ItemType(HOLDER_CLOUD_MAP));

        // The filter works out as follows. The ads list holds 16 entries: TOP, DAILY, ADS_1, six
        // day rows, four extra day-0 cards, ADS_2, RADAR and CLOUD_MAP. The plain list keeps 14 of them,
        // dropping the ad entries at positions 2 and 13. Both lists hold the same entry objects;
        // entries are not copied.
        for (int i = 0, s = mRvItemEntities_ads.size(); i < s; i++) {
            PageItemHolder.ItemType entity = mRvItemEntities_ads.get(i);
            // The sign of type is the only filter. An entry is shared by both lists, not copied,
            // so changing an entry object affects both lists.
            if (entity.type >= 0) mRvItemEntities.add(entity);
        }
    }

    @Override
    public void notifyCurrentCityChange(int cityIndex, WeatherData currentCity) {
    }

    @Override
    public void notifyCurrentWeatherChange(int cityIndex, WeatherData currentCity, HourlyWeather currentWeather) {
        // The host is cast on every call, so this callback needs MainActivity as the host.
        MainActivity mA = (MainActivity) mActivity;
        // Passes the current hourly weather to the activity, which picks the screen background
        // from it. This runs on each current-weather change, whichever city page sent it.
        mA.applyWeatherBackground(currentWeather);
    }

    @Override
    public void notifyWeatherAlterChange(int cityIndex, WeatherData currentCity, ArrayList<WeatherAlert> newAlerts) {

    }

    @Override
    public void notifyUpdateStateChange(int cityIndex, WeatherData currentCity, int updateState) {
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflated against the container without attaching. The fragment machinery attaches the
        // returned root, and the container supplies the layout params.
        View view = inflater.inflate(R.layout.fragment_weather_pager, container, false);

        // id always holds the last id looked up. If a lookup returns null, the nested ifs fall
        // through to the throw at the end, which reports the id of the first missing view.
        int id = R.id.div_toolbar;
        ConstraintLayout divToolbar = view.findViewById(id);
        if (divToolbar != null) {
            id = R.id.fg_weather_menu_anchor;
            View btnMenu = view.findViewById(id);
            if (btnMenu != null) {
                id = R.id.fg_weather_ViewPager;
                ViewPager weatherPager = view.findViewById(id);
                if (weatherPager != null) {
                    id = R.id.toolbar_btn_management;
                    CachedImageView ciBtnManagement = view.findViewById(id);
                    if (ciBtnManagement != null) {
                        id = R.id.toolbar_btn_menu;
                        CachedImageView ciBtnMenu = view.findViewById(id);
                        if (ciBtnMenu != null) {
                            id = R.id.toolbar_PointNavigatorView;
                            PointNavigatorView pnvPointNav = view.findViewById(id);
                            if (pnvPointNav != null) {
                                id = R.id.toolbar_TitleNavigatorView;
                                TitleNavigatorView tnvTitleNav = view.findViewById(id);
                                if (tnvTitleNav != null) {
                                    // The binding is built only when all seven views exist, and
                                    // the root is cast to ConstraintLayout. A layout whose root is
                                    // another type fails here with ClassCastException rather than
                                    // with the missing-view error.
                                    mViewBinding = new PagerNavigatorBinding((ConstraintLayout) view, divToolbar, btnMenu, weatherPager, ciBtnManagement, ciBtnMenu, pnvPointNav, tnvTitleNav);

                                    // The lists must be filled before setupViewPager receives
                                    // them, because they are passed by reference and are empty
                                    // until computeHolderList runs.
                                    computeHolderList();
                                    // Both lists go to the base class, the plain list first and
                                    // the ads list second. Which one a page uses is decided in
                                    // WeatherPagerFragmentBase.
                                    setupViewPager(mViewBinding.pager, mRvItemEntities, mRvItemEntities_ads);

                                    // The second colour is white with a zero alpha byte, so it is
                                    // fully transparent.
                                    mViewBinding.titleNavigator.setColors(Color.WHITE, 0x00FFFFFF);
                                    // Both navigators follow the same pager, which keeps the
                                    // titles and the page dots on the same page index.
                                    mViewBinding.titleNavigator.setupWithViewPager(mViewBinding.pager);
                                    mViewBinding.pointNavigator.setupWithViewPager(mViewBinding.pager);

                                    mViewBinding.titleNavigator.setOnItemClickListener(new TitleNavigatorView.OnItemClickListener() {});

                                    // Tapping this view opens the city management fragment through
                                    // startFragmentWithAd.
                                    mViewBinding.bgImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // ViewUtils.isThrottled screens out rapid repeat taps,
                                            // so a double tap does not start the fragment twice.
                                            if (ViewUtils.isThrottled()) return;
                                            mActivity.startFragmentWithAd(mActivity.createCityManagementFragment());
                                        }
                                    });

                                    // keeps the pager's top padding in line with the toolbar's bottom edge
                                    mViewBinding.contentLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                        @Override
                                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                            // bottom is the view's bottom edge in its parent's
                                            // coordinates after layout. Comparing it first skips
                                            // setPadding when nothing changed; setPadding requests
                                            // a new layout, so calling it each time would trigger
                                            // another layout pass. Example: bottom 168 with
                                            // padding 0 sets a top padding of 168, and the next
                                            // pass with bottom still 168 does nothing.
                                            if (bottom != mViewBinding.pager.getPaddingTop()) {
                                                mViewBinding.pager.setPadding(0, bottom, 0, 0);
                                            }
                                        }
                                    });

                                    // Opens the popup menu anchored to the divider view of the
                                    // binding.
                                    mViewBinding.iconImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (ViewUtils.isThrottled()) return;

                                            // The field is read here at click time, not when the
                                            // listener is created. At creation mPopupMenu is still
                                            // null, and it is assigned further down in the same
                                            // method.
                                            PopupMenu menu = mPopupMenu;
                                            View targetView = mViewBinding.divider;
                                            // The menu width is measured before showing, so the
                                            // window has its size when it is positioned against
                                            // the anchor.
                                            menu.measureWidth();
                                            // The zero offsets and Gravity.END align the popup's
                                            // end edge with the anchor's end edge, just below the
                                            // divider.
                                            menu.popupWindow.showAsDropDown(targetView, 0, 0, Gravity.TOP | Gravity.END);
                                        }
                                    });

                                    // The list order is the order the rows appear in the menu. The
                                    // temperature unit row comes first and uses a custom layout
                                    // instead of a title and icon.
                                    ArrayList<PopupMenu.MenuItem> menuItems = new ArrayList<>();
                                    // Inflated with no parent because the root is handed to
                                    // PopupMenu as a finished view and is not attached here.
                                    MenuItemBinding tempUnitLayout = MenuItemBinding.inflate(inflater, null, false);
                                    tempUnitLayout.title.setText(R.string.co_temp_unit);
                                    // The standard icon is removed and replaced by a
                                    // CFIconSwitchView. The switch copies the icon's id and layout
                                    // params, so any layout rule in the row that refers to the
                                    // icon's id or position now applies to the switch.
                                    tempUnitLayout.root.removeView(tempUnitLayout.icon);
                                    CFIconSwitchView cfIconSwitchView = new CFIconSwitchView(mActivity);
                                    cfIconSwitchView.setId(tempUnitLayout.icon.getId());
                                    cfIconSwitchView.setLayoutParams(tempUnitLayout.icon.getLayoutParams());
                                    tempUnitLayout.root.addView(cfIconSwitchView);

                                    // This MenuItem uses the custom view constructor. The
                                    // remaining items pass a title string and a drawable resource.
                                    menuItems.add(new PopupMenu.MenuItem(MENU_TEMP_UNIT, tempUnitLayout.root));
                                    menuItems.add(new PopupMenu.MenuItem(MENU_WIDGET, mActivity.getString(R.string.w_Widget_settings), R.drawable.ic_ac_main_menu_widget));
                                    menuItems.add(new PopupMenu.MenuItem(MENU_SETTINGS, mActivity.getString(R.string.w_Settings_title), R.drawable.ic_ac_main_menu_settings));
                                    menuItems.add(new PopupMenu.MenuItem(MENU_SHARE, mActivity.getString(R.string.w_Settings_share), R.drawable.ic_ac_main_menu_share));
                                    menuItems.add(new PopupMenu.MenuItem(MENU_RATE_US, mActivity.getString(R.string.w_Settings_RateThisApp), R.drawable.ic_ac_main_menu_rate_us));
                                    menuItems.add(new PopupMenu.MenuItem(MENU_HOT_APPS, mActivity.getString(R.string.hot_app), R.drawable.ic_ac_main_menu_ads));

                                    // The menu is built only after every item exists, and the
                                    // click listener is set right after. A click that arrives
                                    // before this point cannot find a menu, but the button's
                                    // listener only runs once onCreateContentView has returned.
                                    mPopupMenu = new PopupMenu(mActivity, menuItems);
                                    mPopupMenu.itemClickListener = new PopupMenu.OnItemClickListener() {
                                        @Override
                                        public boolean onItemClick(PopupMenu menu, int id, View itemView) {
                                            switch (id) {
                                                case MENU_SETTINGS:
                                                    mActivity.startFragmentWithAd(mActivity.createSettingsFragment());
                                                    break;
                                                case MENU_WIDGET:
                                                    mActivity.startFragmentWithAd(mActivity.createRemoteThemeFragment(0));
                                                    break;
                                                case MENU_SHARE:
                                                    // Share needs the weather data of the visible page.
                                                    // When getCurrentPageWeatherData returns null, for
                                                    // example before any data has loaded, the tap does
                                                    // nothing.
                                                    WeatherData nowCity = getCurrentPageWeatherData();
                                                    if (nowCity != null) {
                                                        mActivity.startFragmentWithAd(mActivity.createShareWeatherFragment(nowCity.cityData.cityId));
                                                    }
                                                    break;
                                                case MENU_RATE_US:
                                                    // getActivity returns null once the fragment is
                                                    // detached. In that case the Play Store page is not
                                                    // opened.
                                                    if (getActivity() != null) {
                                                        FragmentActivity activity = getActivity();
                                                        String configValue = AppConfig.configValue;
                                                        WeatherUtils.openPlayStoreAppPage(activity);
                                                    }
                                                    break;
                                                case MENU_HOT_APPS: {
                                                    String configValue = AppConfig.configValue;
                                                    // Starts the activity directly, not through
                                                    // startFragmentWithAd, so this entry does not go
                                                    // through that call.
                                                    mActivity.startActivity(new Intent(mActivity, GiftWithGameActivity.class));
                                                    break;
                                                }
                                                case MENU_TEMP_UNIT: {
                                                    // Reads the stored unit and writes back its
                                                    // opposite. Two taps restore the original setting.
                                                    SettingsStore.UnitSettings.setTempCelsius(!SettingsStore.UnitSettings.isTempCelsius());
                                                    // This is the only branch that returns false, and it
                                                    // skips the shared return true below.
                                                    return false;
                                                }
                                                default:
                                                    break;
                                            }
                                            return true;
                                        }
                                    };
                                    // Called once all views and listeners are wired and just
                                    // before the root is returned, so it cannot delay anything set
                                    // up above it.
                                    WeatherDataModule.waitWhileLoading();
                                    return mViewBinding.rootView;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName gives the full
        // "package:type/entry" name, so a missing menu button produces a message ending in
        // "id/toolbar_btn_menu".
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public PageItemHolder onPreparePageItemHolder(LayoutInflater inflater, RecyclerView parent, int viewType) {
        // Every view type is built by createWeatherCityPageItemHolder. A missing required view
        // throws from there rather than returning null.
        return createWeatherCityPageItemHolder(inflater, parent, viewType);
    }

    @Override
    public PageListController onPrepareWeatherPage(LayoutInflater inflater, ViewPager pager) {
        // Each call inflates a new page layout against the pager without attaching it, so every
        // city page gets its own view tree and presenter.
        View view = inflater.inflate(R.layout.fragment_weather_page, pager, false);
        int id = R.id.fg_weather_div_banner;
        RecyclerBannerGmsAdsView divBanner = view.findViewById(id);
        if (divBanner != null) {
            id = R.id.fg_weather_iv_loading;
            CachedImageView ivLoading_7_4 = view.findViewById(id);
            if (ivLoading_7_4 != null) {
                // The page layout's root is cast to SwipeRefreshConstrainLayout and passed to the
                // binding twice: once as the root and once as the refresh layout.
                SwipeRefreshConstrainLayout swipeRefreshLayout = (SwipeRefreshConstrainLayout) view;
                id = R.id.fg_weather_RecyclerView;
                RecyclerView rvMain = view.findViewById(id);
                if (rvMain != null) {
                    id = R.id.fg_weather_tv_loading;
                    FontScaleTextView tvLoading = view.findViewById(id);
                    if (tvLoading != null) {
                        // The binding is built only when the banner, the loading image, the
                        // RecyclerView and the loading text all exist. Otherwise the throw below
                        // names the first missing one.
                        SwipeRefreshBinding mViewBinding = new SwipeRefreshBinding(swipeRefreshLayout, divBanner, ivLoading_7_4, swipeRefreshLayout, rvMain, tvLoading);

                        // The presenter receives this fragment as well as the activity, which
                        // gives it a way back to fragment methods.
                        return new WeatherPagePresenter(mViewBinding, (MainActivity) mActivity, this);
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onSetNewData(ArrayList<WeatherData> weatherDataList) {
        // Builds one title per city, in list order. An empty list gives an empty title array and
        // an index of -1.
        ArrayList<String> titles = new ArrayList<>();
        int currentIndex = -1;
        for (int i = 0, s = weatherDataList.size(); i < s; i++) {
            CityData nowCity = weatherDataList.get(i).cityData;
            // Each favorite overwrites currentIndex, so the last favorite wins. For cities A, B
            // (favorite) and C (favorite), the index is 2; with no favorite it stays -1.
            if (nowCity.isFavorite) {
                currentIndex = i;
            }
            titles.add(nowCity.cityName);
        }
        // Needs mViewBinding, so onSetNewData must not be called before onCreateContentView has
        // finished.
        mViewBinding.titleNavigator.setTitleArray(titles, currentIndex);
    }

    /**
     * Maps a view type to its layout, its view binding and its holder class. Each branch inflates
     * against the RecyclerView without attaching, looks up the required views in a fixed order and
     * throws NullPointerException naming the first missing id. With the lists from
     * computeHolderList the types are -2, -1 and 1 to 9; any other value, 0 included, falls to the
     * default icon grid.
     */
    private PageItemHolder createWeatherCityPageItemHolder(LayoutInflater inflater, RecyclerView parent, int viewType) {
        switch (viewType) {
            case HOLDER_TOP: {
                MainActivity mA = (MainActivity) mActivity;
                // Inflating against parent gives the card RecyclerView layout params, and
                // attachToRoot false leaves attaching to the RecyclerView.
                View contentView = inflater.inflate(R.layout.fragment_weather_holder_top, parent, false);

                int id = R.id.holder_title_ProgressBar;
                ContentLoadingProgressBar holderTitleProgressBar = contentView.findViewById(id);
                if (holderTitleProgressBar != null) {
                    id = R.id.holder_top_AnimView;
                    WeatherAnimView holderTopAnimView = contentView.findViewById(id);
                    if (holderTopAnimView != null) {
                        id = R.id.holder_top_btn_hourly_more;
                        ConstraintLayout holderTopBtnHourlyMore = contentView.findViewById(id);
                        if (holderTopBtnHourlyMore != null) {
                            id = R.id.holder_top_div_alert;
                            ConstraintLayout holderTopDivAlert = contentView.findViewById(id);
                            if (holderTopDivAlert != null) {
                                id = R.id.holder_top_div_aqi;
                                ConstraintLayout holderTopDivAqi = contentView.findViewById(id);
                                if (holderTopDivAqi != null) {
                                    id = R.id.holder_top_div_banner;
                                    FrameLayout holderTopDivBanner = contentView.findViewById(id);
                                    if (holderTopDivBanner != null) {
                                        id = R.id.holder_top_div_current;
                                        ConstraintLayout holderTopDivCurrent = contentView.findViewById(id);
                                        if (holderTopDivCurrent != null) {
                                            id = R.id.holder_top_group_headline;
                                            Group holderTopGroupHeadline = contentView.findViewById(id);
                                            if (holderTopGroupHeadline != null) {
                                                id = R.id.holder_top_group_hourly_RecyclerView;
                                                Group holderTopGroupHourlyRecyclerView = contentView.findViewById(id);
                                                if (holderTopGroupHourlyRecyclerView != null) {
                                                    id = R.id.holder_top_hourly_RecyclerView;
                                                    RecyclerView holderTopHourlyRecyclerView = contentView.findViewById(id);
                                                    if (holderTopHourlyRecyclerView != null) {
                                                        id = R.id.holder_top_iv_alert;
                                                        CachedImageView holderTopIvAlert = contentView.findViewById(id);
                                                        if (holderTopIvAlert != null) {
                                                            id = R.id.holder_top_iv_aqi;
                                                            CachedImageView holderTopIvAqi = contentView.findViewById(id);
                                                            if (holderTopIvAqi != null) {
                                                                id = R.id.holder_top_iv_current_humidity;
                                                                CachedImageView holderTopIvCurrentHumidity = contentView.findViewById(id);
                                                                if (holderTopIvCurrentHumidity != null) {
                                                                    id = R.id.holder_top_iv_current_more;
                                                                    CachedImageView holderTopIvCurrentMore = contentView.findViewById(id);
                                                                    if (holderTopIvCurrentMore != null) {
                                                                        id = R.id.holder_top_iv_current_wind;
                                                                        CachedImageView holderTopIvCurrentWind = contentView.findViewById(id);
                                                                        if (holderTopIvCurrentWind != null) {
                                                                            id = R.id.holder_top_iv_headline;
                                                                            CachedImageView holderTopIvHeadline = contentView.findViewById(id);
                                                                            if (holderTopIvHeadline != null) {
                                                                                id = R.id.holder_top_iv_hourly_more;
                                                                                CachedImageView holderTopIvHourlyMore = contentView.findViewById(id);
                                                                                if (holderTopIvHourlyMore != null) {
                                                                                    id = R.id.holder_top_tv_alert;
                                                                                    FontScaleTextView holderTopTvAlert = contentView.findViewById(id);
                                                                                    if (holderTopTvAlert != null) {
                                                                                        id = R.id.holder_top_tv_aqi;
                                                                                        FontScaleTextView holderTopTvAqi = contentView.findViewById(id);
                                                                                        if (holderTopTvAqi != null) {
                                                                                            id = R.id.holder_top_tv_current_humidity;
                                                                                            FontScaleTextView holderTopTvCurrentHumidity = contentView.findViewById(id);
                                                                                            if (holderTopTvCurrentHumidity != null) {
                                                                                                id = R.id.holder_top_tv_current_wind;
                                                                                                FontScaleTextView holderTopTvCurrentWind = contentView.findViewById(id);
                                                                                                if (holderTopTvCurrentWind != null) {
                                                                                                    id = R.id.holder_top_tv_headline;
                                                                                                    FontScaleTextView holderTopTvHeadline = contentView.findViewById(id);
                                                                                                    if (holderTopTvHeadline != null) {
                                                                                                        id = R.id.holder_top_tv_headline_anchor;
                                                                                                        FontScaleTextView holderTopTvHeadlineAnchor = contentView.findViewById(id);
                                                                                                        if (holderTopTvHeadlineAnchor != null) {
                                                                                                            id = R.id.holder_top_tv_hourly_more;
                                                                                                            FontScaleTextView holderTopTvHourlyMore = contentView.findViewById(id);
                                                                                                            if (holderTopTvHourlyMore != null) {
                                                                                                                id = R.id.holder_top_tv_main_des;
                                                                                                                FontScaleTextView holderTopTvMainDes = contentView.findViewById(id);
                                                                                                                if (holderTopTvMainDes != null) {
                                                                                                                    id = R.id.holder_top_tv_main_temp;
                                                                                                                    FontScaleTextView holderTopTvMainTemp = contentView.findViewById(id);
                                                                                                                    if (holderTopTvMainTemp != null) {
                                                                                                                        id = R.id.holder_top_tv_main_temp_degree;
                                                                                                                        FontScaleTextView holderTopTvMainTempDegree = contentView.findViewById(id);
                                                                                                                        if (holderTopTvMainTempDegree != null) {
                                                                                                                            id = R.id.holder_tv_title;
                                                                                                                            MarqueeTextView tvTitle = contentView.findViewById(id);
                                                                                                                            if (tvTitle != null) {
                                                                                                                                ConstraintLayout rootTop = (ConstraintLayout) contentView;
                                                                                                                                // The constructor takes 29 views, including long
                                                                                                                                // runs of CachedImageView and FontScaleTextView.
                                                                                                                                // Arguments must follow the constructor's order,
                                                                                                                                // because swapping two views of the same type still
                                                                                                                                // compiles and binds the wrong view silently.
                                                                                                                                // The current block takes the layoutHeader slot, whose
                                                                                                                                // tap opens the current weather as its texts do, and the
                                                                                                                                // hourly "more" button the layoutTop slot, which opens
                                                                                                                                // the hourly page.
                                                                                                                                WeatherDetailBinding headerViewBinding = new WeatherDetailBinding(rootTop, holderTitleProgressBar, holderTopAnimView, holderTopDivCurrent, holderTopDivAlert,
                                                                                                                                        holderTopDivAqi, holderTopDivBanner, holderTopBtnHourlyMore, holderTopGroupHeadline, holderTopGroupHourlyRecyclerView,
                                                                                                                                        holderTopHourlyRecyclerView, holderTopIvAlert, holderTopIvAqi, holderTopIvCurrentHumidity, holderTopIvCurrentMore,
                                                                                                                                        holderTopIvCurrentWind, holderTopIvHeadline, holderTopIvHourlyMore, holderTopTvAlert, holderTopTvAqi,
                                                                                                                                        holderTopTvCurrentHumidity, holderTopTvCurrentWind, holderTopTvHeadline, holderTopTvHeadlineAnchor, holderTopTvHourlyMore,
                                                                                                                                        holderTopTvMainDes, holderTopTvMainTemp, holderTopTvMainTempDegree, tvTitle);

                                                                                                                                // HourlyTopSection is the holder for the top card.
                                                                                                                                // It takes the binding and the activity only, not
                                                                                                                                // this fragment.
                                                                                                                                return new HourlyTopSection(headerViewBinding, mA);
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Same error path as in the other branches. id holds the last id tried, so the
                // message names the first view that was not found.
                String missingId = contentView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
            // Daily card: two toggle buttons with their icons, a RecyclerView, and the title and
            // progress bar that every card header uses.
            case HOLDER_DAILY: {
                MainActivity mA = (MainActivity) mActivity;
                View contentView = inflater.inflate(R.layout.fragment_weather_holder_daily, parent, false);
                int id = R.id.holder_daily_btn_bar;
                ConstraintLayout holderDailyBtnBar = contentView.findViewById(id);
                if (holderDailyBtnBar != null) {
                    id = R.id.holder_daily_btn_curve;
                    ConstraintLayout holderDailyBtnCurve = contentView.findViewById(id);
                    if (holderDailyBtnCurve != null) {
                        id = R.id.holder_daily_iv_icon_bar;
                        CachedImageView holderDailyIvIconBar = contentView.findViewById(id);
                        if (holderDailyIvIconBar != null) {
                            id = R.id.holder_daily_iv_icon_curve;
                            CachedImageView holderDailyIvIconCurve = contentView.findViewById(id);
                            if (holderDailyIvIconCurve != null) {
                                id = R.id.holder_daily_RecyclerView;
                                RecyclerView holderDailyRecyclerView = contentView.findViewById(id);
                                if (holderDailyRecyclerView != null) {
                                    id = R.id.holder_title_ProgressBar;
                                    ContentLoadingProgressBar holderTitleProgressBar = contentView.findViewById(id);
                                    if (holderTitleProgressBar != null) {
                                        id = R.id.holder_tv_title;
                                        MarqueeTextView tvTitle = contentView.findViewById(id);
                                        if (tvTitle != null) {
                                            ConstraintLayout root = (ConstraintLayout) contentView;
                                            // The arguments follow the same order as the lookups
                                            // above, from the button bar through to the title.
                                            RecyclerLoadingBinding viewBinding = new RecyclerLoadingBinding(root, holderDailyBtnBar, holderDailyBtnCurve, holderDailyIvIconBar, holderDailyIvIconCurve, holderDailyRecyclerView, holderTitleProgressBar, tvTitle);
                                            return new UnitToggleHolder(viewBinding, mA);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                String missingId = contentView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
            // One layout serves all six day rows. The day and position of a row are carried by the
            // PageHolderItem entries, not by the holder built here.
            case HOLDER_TIMELINE_DETAILS: {
                MainActivity mA = (MainActivity) mActivity;
                View contentView = inflater.inflate(R.layout.fragment_weather_holder_timeline_details, parent, false);
                int id = R.id.guideline;
                View guideline = contentView.findViewById(id);
                if (guideline != null) {
                    id = R.id.holder_timeline_axis;
                    View holderTimelineAxis = contentView.findViewById(id);
                    if (holderTimelineAxis != null) {
                        // The timeline axis is a nested layout, bound through
                        // TimelineItemBinding.bind. The AQI, UV index, sun-and-moon and life-index
                        // cards bind it the same way.
                        TimelineItemBinding binding = TimelineItemBinding.bind(holderTimelineAxis);
                        id = R.id.holder_timeline_details_div_1;
                        LinearLayout holderTimelineDetailsDiv1 = contentView.findViewById(id);
                        if (holderTimelineDetailsDiv1 != null) {
                            id = R.id.holder_timeline_details_div_2;
                            LinearLayout holderTimelineDetailsDiv2 = contentView.findViewById(id);
                            if (holderTimelineDetailsDiv2 != null) {
                                id = R.id.holder_timeline_details_tv_title;
                                MarqueeTextView holderTimelineDetailsTvTitle = contentView.findViewById(id);
                                if (holderTimelineDetailsTvTitle != null) {
                                    // The root cast to ConstraintLayout assumes the layout's root
                                    // type, and a different root fails with ClassCastException.
                                    TimelineDetailsBinding viewBinding = new TimelineDetailsBinding((ConstraintLayout) contentView, guideline, binding, holderTimelineDetailsDiv1, holderTimelineDetailsDiv2, holderTimelineDetailsTvTitle);
                                    return new TimelineDetailsHolder(viewBinding, mA);
                                }
                            }
                        }
                    }
                }
                String missingId = contentView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
            // AqiDetailHolder here is a view found in the layout, not a holder, and it is passed
            // into the binding like any other view.
            case HOLDER_TIMELINE_AQI: {
                MainActivity mA = (MainActivity) mActivity;
                View contentView = inflater.inflate(R.layout.fragment_weather_holder_timeline_aqi, parent, false);
                int id = R.id.holder_timeline_aqi_AqiDetailHolder;
                AqiDetailHolder holderTimelineAqiAqiDetailHolder = contentView.findViewById(id);
                if (holderTimelineAqiAqiDetailHolder != null) {
                    id = R.id.holder_timeline_aqi_tv_title;
                    MarqueeTextView holderTimelineAqiTvTitle = contentView.findViewById(id);
                    if (holderTimelineAqiTvTitle != null) {
                        id = R.id.holder_timeline_axis;
                        View holderTimelineAxis = contentView.findViewById(id);
                        if (holderTimelineAxis != null) {
                            TimelineItemBinding binding = TimelineItemBinding.bind(holderTimelineAxis);
                            // The constructor takes the AQI detail view and the title before the
                            // axis binding, which differs from the lookup order above.
                            TimelineAqiBinding viewBinding = new TimelineAqiBinding((ConstraintLayout) contentView, holderTimelineAqiAqiDetailHolder, holderTimelineAqiTvTitle, binding);
                            return new AqiHolder(viewBinding, mA);
                        }
                    }
                }
                String missingId = contentView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
            // The UV index card has three error exits because its lookups run in two view trees:
            // the card root and the nested base view.
            case HOLDER_TIMELINE_UV_INDEX: {
                MainActivity mA = (MainActivity) mActivity;
                View contentView = inflater.inflate(R.layout.fragment_weather_holder_timeline_uv_index, parent, false);
                int id = R.id.holder_timeline_axis;
                View holderTimelineAxis = contentView.findViewById(id);
                if (holderTimelineAxis != null) {
                    TimelineItemBinding binding = TimelineItemBinding.bind(holderTimelineAxis);
                    id = R.id.holder_timeline_uv_index_Barrier;
                    // Looked up as a plain View, while the sun-and-moon card looks up its barrier
                    // as Barrier. Either works because the binding takes the value as given.
                    View holderTimelineUvIndexBarrier = contentView.findViewById(id);
                    if (holderTimelineUvIndexBarrier != null) {
                        id = R.id.holder_timeline_uv_index_base_view;
                        View holderTimelineUvIndexBaseView = contentView.findViewById(id);
                        if (holderTimelineUvIndexBaseView != null) {
                            // These three ids are searched inside the nested base view, not the
                            // card root, so they must belong to that nested layout.
                            id = R.id.base_uv_index_iv_info;
                            CachedImageView baseUvIndexIvInfo = holderTimelineUvIndexBaseView.findViewById(id);
                            if (baseUvIndexIvInfo != null) {
                                id = R.id.base_uv_index_tv_des;
                                FontScaleTextView baseUvIndexTvDes = holderTimelineUvIndexBaseView.findViewById(id);
                                if (baseUvIndexTvDes != null) {
                                    id = R.id.base_uv_index_UvIndexBarView;
                                    UvIndexBarView baseUvIndexUvIndexBarView = holderTimelineUvIndexBaseView.findViewById(id);
                                    if (baseUvIndexUvIndexBarView != null) {
                                        // The nested base view is cast to ConstraintLayout to
                                        // become the root of its own UvIndexItemBinding, which
                                        // then goes into DetailBinding as a single argument.
                                        ConstraintLayout rootUv = (ConstraintLayout) holderTimelineUvIndexBaseView;
                                        UvIndexItemBinding uvIndexViewBinding = new UvIndexItemBinding(rootUv, baseUvIndexIvInfo, baseUvIndexTvDes, baseUvIndexUvIndexBarView);
                                        id = R.id.holder_timeline_uv_index_tv_title;
                                        MarqueeTextView holderTimelineUvIndexTvTitle = contentView.findViewById(id);
                                        if (holderTimelineUvIndexTvTitle != null) {
                                            DetailBinding viewBinding = new DetailBinding((ConstraintLayout) contentView, binding, holderTimelineUvIndexBarrier, uvIndexViewBinding, holderTimelineUvIndexTvTitle);
                                            return new UvIndexHolder(viewBinding, mA);
                                        }
                                        // Reached when the title is missing. id then holds the
                                        // title's id, which lives in the card root.
                                        String missingId = contentView.getResources().getResourceName(id);
                                        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                                    }
                                }
                            }
                            // Reached when one of the three nested lookups fails. The name is
                            // resolved through the nested view's resources, which are the same app
                            // resources as the card root's.
                            String missingId = holderTimelineUvIndexBaseView.getResources().getResourceName(id);
                            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                        }
                    }
                }
                // Reached when the axis, the barrier or the base view is missing from the card
                // root.
                String missingId = contentView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
            case HOLDER_TIMELINE_SUN_MOON: {
                MainActivity mA = (MainActivity) mActivity;
                // Uses the sunrise_bridge layout. Every sun, moon and title view comes from the
                // card root, with no nested lookup except the axis binding.
                View contentView = inflater.inflate(R.layout.fragment_weather_holder_timeline_sunrise_bridge, parent, false);
                int id = R.id.holder_timeline_axis;
                View holderTimelineAxis = contentView.findViewById(id);
                if (holderTimelineAxis != null) {
                    TimelineItemBinding binding = TimelineItemBinding.bind(holderTimelineAxis);
                    id = R.id.holder_timeline_sunrise_Barrier;
                    Barrier holderTimelineSunriseBarrier = contentView.findViewById(id);
                    if (holderTimelineSunriseBarrier != null) {
                        id = R.id.holder_timeline_sunrise_iv_moonrise;
                        CachedImageView holderTimelineSunriseIvMoonrise = contentView.findViewById(id);
                        if (holderTimelineSunriseIvMoonrise != null) {
                            id = R.id.holder_timeline_sunrise_iv_moonset;
                            CachedImageView holderTimelineSunriseIvMoonset = contentView.findViewById(id);
                            if (holderTimelineSunriseIvMoonset != null) {
                                id = R.id.holder_timeline_sunrise_iv_sunrise;
                                CachedImageView holderTimelineSunriseIvSunrise = contentView.findViewById(id);
                                if (holderTimelineSunriseIvSunrise != null) {
                                    id = R.id.holder_timeline_sunrise_iv_sunset;
                                    CachedImageView holderTimelineSunriseIvSunset = contentView.findViewById(id);
                                    if (holderTimelineSunriseIvSunset != null) {
                                        id = R.id.holder_timeline_sunrise_MainSunMoonView;
                                        MainSunMoonView holderTimelineSunriseMainSunMoonView = contentView.findViewById(id);
                                        if (holderTimelineSunriseMainSunMoonView != null) {
                                            id = R.id.holder_timeline_sunrise_tv_moonrise;
                                            FontScaleTextView holderTimelineSunriseTvMoonrise = contentView.findViewById(id);
                                            if (holderTimelineSunriseTvMoonrise != null) {
                                                id = R.id.holder_timeline_sunrise_tv_moonset;
                                                FontScaleTextView holderTimelineSunriseTvMoonset = contentView.findViewById(id);
                                                if (holderTimelineSunriseTvMoonset != null) {
                                                    id = R.id.holder_timeline_sunrise_tv_sunrise;
                                                    FontScaleTextView holderTimelineSunriseTvSunrise = contentView.findViewById(id);
                                                    if (holderTimelineSunriseTvSunrise != null) {
                                                        id = R.id.holder_timeline_sunrise_tv_sunset;
                                                        FontScaleTextView holderTimelineSunriseTvSunset = contentView.findViewById(id);
                                                        if (holderTimelineSunriseTvSunset != null) {
                                                            id = R.id.holder_timeline_sunrise_tv_title;
                                                            MarqueeTextView holderTimelineSunriseTvTitle = contentView.findViewById(id);
                                                            if (holderTimelineSunriseTvTitle != null) {
                                                                // Twelve views after the root, in lookup order.
                                                                // Several neighbours share a type, such as four
                                                                // CachedImageView and four FontScaleTextView in a
                                                                // row, so swapping two still compiles and binds the
                                                                // wrong view.
                                                                SunMoonBinding viewBinding = new SunMoonBinding((ConstraintLayout) contentView,
                                                                        binding,
                                                                        holderTimelineSunriseBarrier,
                                                                        holderTimelineSunriseIvMoonrise,
                                                                        holderTimelineSunriseIvMoonset,
                                                                        holderTimelineSunriseIvSunrise,
                                                                        holderTimelineSunriseIvSunset,
                                                                        holderTimelineSunriseMainSunMoonView,
                                                                        holderTimelineSunriseTvMoonrise,
                                                                        holderTimelineSunriseTvMoonset,
                                                                        holderTimelineSunriseTvSunrise,
                                                                        holderTimelineSunriseTvSunset,
                                                                        holderTimelineSunriseTvTitle);
                                                                return new SunriseHolder(viewBinding, mA);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                String missingId = contentView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
            // The life index card holds three fixed item slots. Each slot is a nested layout bound
            // with LifeIndexItemBinding.bind.
            case HOLDER_TIMELINE_LIFE_INDEX: {
                MainActivity mA = (MainActivity) mActivity;
                View contentView = inflater.inflate(R.layout.fragment_weather_holder_timeline_life_index, parent, false);
                int id = R.id.holder_timeline_axis;
                View holderTimelineAxis = contentView.findViewById(id);
                if (holderTimelineAxis != null) {
                    TimelineItemBinding binding = TimelineItemBinding.bind(holderTimelineAxis);
                    id = R.id.holder_timeline_life_index_anchor;
                    View holderTimelineLifeIndexAnchor = contentView.findViewById(id);
                    if (holderTimelineLifeIndexAnchor != null) {
                        id = R.id.holder_timeline_life_index_div_item;
                        LinearLayout holderTimelineLifeIndexDivItem = contentView.findViewById(id);
                        if (holderTimelineLifeIndexDivItem != null) {
                            id = R.id.holder_timeline_life_index_item_1;
                            View firstItemView = contentView.findViewById(id);
                            if (firstItemView != null) {
                                // Each item binding is created right after its view is found,
                                // before the next lookup. A failure in a later lookup therefore
                                // still throws with that later id.
                                LifeIndexItemBinding firstItem = LifeIndexItemBinding.bind(firstItemView);
                                id = R.id.holder_timeline_life_index_item_2;
                                View secondItemView = contentView.findViewById(id);
                                if (secondItemView != null) {
                                    LifeIndexItemBinding secondItem = LifeIndexItemBinding.bind(secondItemView);
                                    id = R.id.holder_timeline_life_index_item_3;
                                    View thirdItemView = contentView.findViewById(id);
                                    if (thirdItemView != null) {
                                        LifeIndexItemBinding thirdItem = LifeIndexItemBinding.bind(thirdItemView);
                                        id = R.id.holder_timeline_life_index_tv_title;
                                        MarqueeTextView lifeIndexTitle = contentView.findViewById(id);
                                        if (lifeIndexTitle != null) {
                                            // The three item bindings go in first, second, third
                                            // order, matching the ids item_1 to item_3.
                                            TimelineHolderBinding viewBinding = new TimelineHolderBinding((ConstraintLayout) contentView, binding, holderTimelineLifeIndexAnchor, holderTimelineLifeIndexDivItem, firstItem, secondItem, thirdItem, lifeIndexTitle);
                                            return new LifeIndexHolder(viewBinding, mA);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                String missingId = contentView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
            // The radar card's root is a CardView, unlike the ConstraintLayout roots of the
            // timeline cards. The cast below relies on that.
            case HOLDER_RADAR: {
                MainActivity mA = (MainActivity) mActivity;
                View contentView = inflater.inflate(R.layout.fragment_weather_holder_radar, parent, false);
                int id = R.id.holder_tv_title;
                MarqueeTextView tvTitle = contentView.findViewById(id);
                if (tvTitle != null) {
                    id = R.id.windy_map_holder_iv_map;
                    WindyRadarMapShortcutView windyMapHolderIvMap = contentView.findViewById(id);
                    if (windyMapHolderIvMap != null) {
                        // A layout root of another type fails here with ClassCastException, after
                        // both lookups have succeeded.
                        CardView rootRadar = (CardView)contentView;
                        RadarShortcutBinding viewBinding = new RadarShortcutBinding(rootRadar, tvTitle, windyMapHolderIvMap);
                        return new RadarHolder(viewBinding, mA);
                    }
                }
                String missingId = contentView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
            // Only one required view, so this branch checks it with an early throw instead of
            // nested ifs.
            case HOLDER_CLOUD_MAP: {
                MainActivity mA = (MainActivity) mActivity;
                View contentView = inflater.inflate(R.layout.fragment_weather_holder_cloud_map, parent, false);
                int id = R.id.cloud_map_holder;
                ConstraintLayout cloudMapHolder = contentView.findViewById(id);
                if (cloudMapHolder == null) {
                    String missingId = contentView.getResources().getResourceName(id);
                    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                }
                CardView rootContent = (CardView)contentView;
                // The binding takes the CardView root and the single holder layout.
                // CloudMapPresenter receives only that binding and the activity.
                CardLayoutBinding viewBinding = new CardLayoutBinding(rootContent, cloudMapHolder);
                return new CloudMapPresenter(viewBinding, mA);
            }
            // Both ad slot types share one layout and one presenter class. They are separate types
            // only so that the negative-type filter can remove them from the plain list.
            case HOLDER_LARGE_BANNER_ADS_2:
            case HOLDER_LARGE_BANNER_ADS_1: {
                MainActivity mA = (MainActivity) mActivity;
                View contentView = inflater.inflate(R.layout.fragment_weather_holder_ads, parent, false);
                // The layout root is itself the ad view, so no child lookups are needed. The null
                // check guards the root and throws with the message "rootView".
                Objects.requireNonNull(contentView, "rootView");
                RecyclerBannerGmsAdsView bannerGmsAds = (RecyclerBannerGmsAdsView) contentView;
                RecyclerBannerBinding viewBinding = new RecyclerBannerBinding(bannerGmsAds);
                // The presenter receives this fragment as well as the activity, as
                // WeatherPagePresenter does.
                return new LargeBannerPresenter(viewBinding, mA, this);
            }

            // Reached by any view type without its own case. It builds a grid of sixteen image
            // views and a debug text view, and the lookup order runs from FastImageView_01 to
            // FastImageView_16 with the text last.
            default: {
                MainActivity mA = (MainActivity) mActivity;
                View contentView = inflater.inflate(R.layout.fragment_weather_holder_default, parent, false);
                int id = R.id.FastImageView_01;
                CachedImageView iv_01 = contentView.findViewById(id);
                if (iv_01 != null) {
                    id = R.id.FastImageView_02;
                    CachedImageView iv_02 = contentView.findViewById(id);
                    if (iv_02 != null) {
                        id = R.id.FastImageView_03;
                        CachedImageView iv_03 = contentView.findViewById(id);
                        if (iv_03 != null) {
                            id = R.id.FastImageView_04;
                            CachedImageView iv_04 = contentView.findViewById(id);
                            if (iv_04 != null) {
                                id = R.id.FastImageView_05;
                                CachedImageView iv_05 = contentView.findViewById(id);
                                if (iv_05 != null) {
                                    id = R.id.FastImageView_06;
                                    CachedImageView iv_06 = contentView.findViewById(id);
                                    if (iv_06 != null) {
                                        id = R.id.FastImageView_07;
                                        CachedImageView iv_07 = contentView.findViewById(id);
                                        if (iv_07 != null) {
                                            id = R.id.FastImageView_08;
                                            CachedImageView iv_08 = contentView.findViewById(id);
                                            if (iv_08 != null) {
                                                id = R.id.FastImageView_09;
                                                CachedImageView iv_09 = contentView.findViewById(id);
                                                if (iv_09 != null) {
                                                    id = R.id.FastImageView_10;
                                                    CachedImageView iv_10 = contentView.findViewById(id);
                                                    if (iv_10 != null) {
                                                        id = R.id.FastImageView_11;
                                                        CachedImageView iv_11 = contentView.findViewById(id);
                                                        if (iv_11 != null) {
                                                            id = R.id.FastImageView_12;
                                                            CachedImageView iv_12 = contentView.findViewById(id);
                                                            if (iv_12 != null) {
                                                                id = R.id.FastImageView_13;
                                                                CachedImageView iv_13 = contentView.findViewById(id);
                                                                if (iv_13 != null) {
                                                                    id = R.id.FastImageView_14;
                                                                    CachedImageView iv_14 = contentView.findViewById(id);
                                                                    if (iv_14 != null) {
                                                                        id = R.id.FastImageView_15;
                                                                        CachedImageView iv_15 = contentView.findViewById(id);
                                                                        if (iv_15 != null) {
                                                                            id = R.id.FastImageView_16;
                                                                            CachedImageView iv_16 = contentView.findViewById(id);
                                                                            if (iv_16 != null) {
                                                                                id = R.id.holder_default_tv_debug;
                                                                                FontScaleTextView tv_debug = contentView.findViewById(id);
                                                                                if (tv_debug != null) {
                                                                                    ConstraintLayout rootDebug = (ConstraintLayout)contentView;
                                                                                    // The sixteen image views are passed in numeric
                                                                                    // order. The cast assumes a ConstraintLayout root.
                                                                                    ImageGridBinding viewBinding = new ImageGridBinding(rootDebug, iv_01, iv_02, iv_03, iv_04, iv_05, iv_06, iv_07, iv_08, iv_09, iv_10, iv_11, iv_12, iv_13, iv_14, iv_15, iv_16, tv_debug);
                                                                                    return new SampleIconHolder(viewBinding, mA);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                String missingId = contentView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
    }

    /**
     * A card-type entry that also records which day row it belongs to and its side value.
     * computeHolderList creates these for the timeline cards, and it uses plain ItemType entries
     * for the top, daily, ad, radar and cloud map cards.
     */
    public static class PageHolderItem extends PageItemHolder.ItemType {
        /**
         * The day number, 0 to 5 as set by computeHolderList. All four extra cards carry 0, since
         * they belong to day 0.
         */
        public final int pageIndex;

        /**
         * 记录当前子条目的位置
         */
        public final int side;

        /**
         * As used by computeHolderList, side is -1 for the day-0 details row, 1 for the day-5
         * details row and 0 for every other entry, including the four day-0 extra cards. The view
         * type goes to the base ItemType.
         */
        public PageHolderItem(int pageIndex, int side, int type) {
            super(type);
            this.pageIndex = pageIndex;
            this.side = side;
        }
    }
}
