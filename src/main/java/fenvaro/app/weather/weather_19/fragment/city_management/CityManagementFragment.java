/*
 * Builds the city list screen. It binds the layout's views, fills a vertical RecyclerView through
 * CityManagementAdapter from WeatherDataModule's city list, and wires the toolbar, search,
 * locating and back controls through base-class setup methods. While the screen is attached, a
 * main-thread heartbeat refreshes the list rows every 3000 ms and a unit-settings listener
 * refreshes them on each change; both are registered in onAttachedToUi and removed in
 * onDetachedFromUi. Child attach, child detach and layout changes all funnel into one posted check
 * that hides the two unit views when the list grows tall enough to reach them. onCreateContentView
 * must run first, because the callbacks read mViewBinding and mAdapter.
 */
package fenvaro.app.weather.weather_19.fragment.city_management;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.SettingsStore;
import ui.pool.ViewUtils;
import app.weather.data.WeatherData;
import app.weather.data.WeatherDataHolder;
import app.weather.data.WeatherDataModule;
import app.weather.data.CitySwitchEvent;
import app.ui.binding.HomeBinding;
import app.raldatra.item.CityManagementAdapter;

import fenvaro.lib.weather.base.WeatherAppBase;
import fenvaro.lib.weather.base.base_activity.CityManagementFragmentBase;
import fenvaro.lib.weather.base.base_view.ads.BannerAdsLayout;
import fenvaro.lib.weather.ui_component.cos_view.cf_switch_view.CFTextView;
import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.MarqueeTextView;

import java.util.ArrayList;

import weather.solar.weatherchannel.live.R;

public class CityManagementFragment extends CityManagementFragmentBase {
    private static final String TAG = CityManagementFragment.class.getSimpleName();

    /**
     * Created in onCreateContentView from the shared city list; both the heartbeat and the unit
     * listener call refreshItemContents on it.
     */
    private CityManagementAdapter mAdapter;

    /**
     * Assigned only once every required view is found; it stays null if onCreateContentView
     * throws.
     */
    private HomeBinding mViewBinding;

    private void updateTempUnitSettingsVisibility() {
        // Removing the runnable before posting it collapses a burst of triggers, such as one
        // attach call per row during a layout pass, into a single pending check. Posting also
        // defers the check until the current layout finishes, so the scroll range it reads
        // includes the new rows.
        mViewBinding.recyclerView.removeCallbacks(updateTempUnitSettingsVisibilityRunnable);
        mViewBinding.recyclerView.post(updateTempUnitSettingsVisibilityRunnable);
    }

    // Hides the unit switch when the list content would overlap it
    private final Runnable updateTempUnitSettingsVisibilityRunnable = new Runnable() {
        @Override
        public void run() {
            // Content counts as overlapping when its total scroll range exceeds the list height
            // minus the subtitle height. For example, with a 1000 px list, an 80 px subtitle and a
            // 950 px range, 950 > 920, so both views turn invisible; a 900 px range keeps them
            // visible. INVISIBLE, unlike GONE, keeps their space in the layout.
            if (mViewBinding.recyclerView.computeVerticalScrollRange() > mViewBinding.recyclerView.getHeight() - mViewBinding.cfSubtitle.getHeight()) {
                mViewBinding.cfSubtitle.setVisibility(View.INVISIBLE);
                mViewBinding.cfTitle.setVisibility(View.INVISIBLE);
            } else {
                mViewBinding.cfSubtitle.setVisibility(View.VISIBLE);
                mViewBinding.cfTitle.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onAttachedToUi() {
        super.onAttachedToUi();

        // The first heartbeat fires 3000 ms after attaching, and heartBeat then reschedules
        // itself.
        handler.postDelayed(heartBeat, 3000);

        // Paired with the removeListener call in onDetachedFromUi.
        SettingsStore.UnitSettings.addListener(mOnUnitSettingsChangeListener);
    }

    @Override
    public void onCityListChange(ArrayList<WeatherData> cityList) {
        super.onCityListChange(cityList);

        // The group bound from fg_management_group_no_city is shown only for an empty list and is
        // GONE otherwise.
        mViewBinding.group.setVisibility(cityList.isEmpty() ? View.VISIBLE : View.GONE);
    }


    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_city_management, container, false);
        // i always holds the ID about to be looked up, so when a lookup returns null the exception
        // after the nested checks names exactly that view; for example, a missing fg_management_F
        // view is reported as fg_management_F.
        int i = R.id.div_toolbar;
        ConstraintLayout div_toolbar = root.findViewById(R.id.div_toolbar);
        if (div_toolbar != null) {
            i = R.id.fg_management_C;
            CFTextView cfTitle = root.findViewById(R.id.fg_management_C);
            if (cfTitle != null) {
                i = R.id.fg_management_F;
                CFTextView cfSubtitle = root.findViewById(R.id.fg_management_F);
                if (cfSubtitle != null) {
                    i = R.id.fg_management_group_no_city;
                    Group group = root.findViewById(R.id.fg_management_group_no_city);
                    if (group != null) {
                        i = R.id.fg_management_iv_no_city;
                        CachedImageView ivNoCity = root.findViewById(R.id.fg_management_iv_no_city);
                        if (ivNoCity != null) {
                            i = R.id.fg_management_RecyclerView;
                            RecyclerView recyclerView = root.findViewById(R.id.fg_management_RecyclerView);
                            if (recyclerView != null) {
                                i = R.id.fg_management_tv_datasource_debug;
                                FontScaleTextView tvDatasourceDebug = root.findViewById(R.id.fg_management_tv_datasource_debug);
                                if (tvDatasourceDebug != null) {
                                    i = R.id.fg_management_tv_no_city;
                                    FontScaleTextView tvNoCity = root.findViewById(R.id.fg_management_tv_no_city);
                                    if (tvNoCity != null) {
                                        i = R.id.layout_banner_ads;
                                        BannerAdsLayout layout_banner_ads = root.findViewById(R.id.layout_banner_ads);
                                        if (layout_banner_ads != null) {
                                            i = R.id.toolbar_btn_add;
                                            CachedImageView toolbar_btn_add = root.findViewById(R.id.toolbar_btn_add);
                                            if (toolbar_btn_add != null) {
                                                i = R.id.toolbar_btn_back;
                                                CachedImageView toolbar_btn_back = root.findViewById(R.id.toolbar_btn_back);
                                                if (toolbar_btn_back != null) {
                                                    i = R.id.toolbar_btn_locating;
                                                    CachedImageView toolbar_btn_locating = root.findViewById(R.id.toolbar_btn_locating);
                                                    if (toolbar_btn_locating != null) {
                                                        i = R.id.toolbar_btn_start_locating;
                                                        CachedImageView toolbar_btn_start_locating = root.findViewById(R.id.toolbar_btn_start_locating);
                                                        if (toolbar_btn_start_locating != null) {
                                                            i = R.id.toolbar_tv_title;
                                                            MarqueeTextView toolbar_tv_title = root.findViewById(R.id.toolbar_tv_title);
                                                            if (toolbar_tv_title != null) {
                                                                mViewBinding = new HomeBinding((ConstraintLayout) root, div_toolbar, cfTitle, cfSubtitle, group, ivNoCity, recyclerView, tvDatasourceDebug, tvNoCity, layout_banner_ads, toolbar_btn_add, toolbar_btn_back, toolbar_btn_locating, toolbar_btn_start_locating, toolbar_tv_title);

                                                                mViewBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
                                                                // The adapter gets this fragment, the RecyclerView
                                                                // and WeatherDataModule's city list; mAdapter has to
                                                                // be assigned here before the heartbeat or the unit
                                                                // listener can use it.
                                                                mAdapter = new CityManagementAdapter(this, mViewBinding.recyclerView, WeatherDataModule.getCityList());
                                                                mViewBinding.recyclerView.setAdapter(mAdapter);

                                                                // Only the view bound from fg_management_F gets
                                                                // setViewTempC(false); the one bound from
                                                                // fg_management_C keeps its default.
                                                                mViewBinding.cfSubtitle.setViewTempC(false);

                                                                // The base class attaches back, title, search and
                                                                // locating behavior to these bound views;
                                                                // setupLocatingButton takes two views and then four
                                                                // drawables, in the order idle, updating, succeed,
                                                                // failed.
                                                                setupBackButton(mViewBinding.iconThree);
                                                                setupTitleTextView(mViewBinding.titleText);
                                                                setupSearchButton(mViewBinding.iconTwo);
                                                                setupLocatingButton(mViewBinding.iconFive, mViewBinding.iconFour,
                                                                        R.drawable.ic_ac_management_locate_idle,
                                                                        R.drawable.ic_ac_management_locate_updating,
                                                                        R.drawable.ic_ac_management_locate_succeed,
                                                                        R.drawable.ic_ac_management_locate_failed
                                                                );

                                                                // Called after the layout manager and adapter are
                                                                // both set, so the base class receives a fully
                                                                // configured RecyclerView.
                                                                setupAdapter(mAdapter, mViewBinding.recyclerView);

                                                                // A row attaching or detaching can change the scroll
                                                                // range, so both events re-run the overlap check.
                                                                mViewBinding.recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                                                                    @Override
                                                                    public void onChildViewAttachedToWindow(View view) {
                                                                        updateTempUnitSettingsVisibility();
                                                                    }

                                                                    @Override
                                                                    public void onChildViewDetachedFromWindow(View view) {
                                                                        updateTempUnitSettingsVisibility();
                                                                    }
                                                                });
                                                                // Covers size changes of the list itself, such as
                                                                // its first layout, which change the height the
                                                                // check compares against.
                                                                mViewBinding.recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                                                    @Override
                                                                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                                                        updateTempUnitSettingsVisibility();
                                                                    }
                                                                });

                                                                // One listener is shared by two views; when
                                                                // ViewUtils.isThrottled returns true, the tap is
                                                                // dropped without opening search.
                                                                final View.OnClickListener startSearchFragment = new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        if (ViewUtils.isThrottled()) {
                                                                            return;
                                                                        }
                                                                        startSearchFragment();
                                                                    }
                                                                };
                                                                mViewBinding.unitText.setOnClickListener(startSearchFragment);
                                                                mViewBinding.iconOne.setOnClickListener(startSearchFragment);

                                                                // The debug view and its click handler are set up
                                                                // only when WeatherAppBase.isDebug is true;
                                                                // otherwise the view keeps the visibility from the
                                                                // layout.
                                                                if (WeatherAppBase.isDebug) {
                                                                    mViewBinding.valueText.setVisibility(View.VISIBLE);
                                                                    mViewBinding.valueText.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            if (ViewUtils.isThrottled()) {
                                                                                return;
                                                                            }
                                                                            // Debug only: toggle the data source between 3 and 1
                                                                            WeatherDataModule.waitWhileLoading();
                                                                            // Any source other than 3 maps to 3, so 1 becomes 3,
                                                                            // 3 becomes 1, and 2 would become 3.
                                                                            int target = WeatherDataModule.getDataSource() == 3 ? 1 : 3;
                                                                            WeatherDataModule.waitWhileLoading();
                                                                            // The shared loading flag is set on this thread
                                                                            // before the CitySwitchEvent for the target source
                                                                            // is handed to WeatherDataHolder's executor.
                                                                            WeatherDataModule.loading = true;
                                                                            WeatherDataHolder.executor.execute(new CitySwitchEvent(target));
                                                                            Toast.makeText(mActivity, "切换到：" + WeatherDataModule.getDataSource(), Toast.LENGTH_SHORT).show();

                                                                        }
                                                                    });
                                                                }

                                                                return mViewBinding.rootView;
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
        // getResourceName gives the package:type/name form of the ID recorded in i.
        String missingId = root.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onDetachedFromUi() {
        super.onDetachedFromUi();
        // Removing the pending heartbeat stops the 3000 ms refresh loop while the fragment is
        // detached.
        handler.removeCallbacks(heartBeat);

        SettingsStore.UnitSettings.removeListener(mOnUnitSettingsChangeListener);
    }

    /**
     * Bound to the main looper, so heartBeat runs on the UI thread, where the adapter and its
     * views can be touched.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable heartBeat = new Runnable() {
        @Override
        public void run() {
            mAdapter.refreshItemContents();

            // Clearing before re-posting keeps at most one heartbeat queued, even if run is called
            // while another post is still pending.
            handler.removeCallbacks(heartBeat);
            handler.postDelayed(heartBeat, 3000);
        }
    };

    private final SettingsStore.UnitSettings.UnitSettingsListener mOnUnitSettingsChangeListener = new SettingsStore.UnitSettings.UnitSettingsListener() {
        @Override
        public void onUnitSettingsChange() {
            // A unit change refreshes the rows at once instead of waiting for the next heartbeat.
            mAdapter.refreshItemContents();
        }
    };

}
