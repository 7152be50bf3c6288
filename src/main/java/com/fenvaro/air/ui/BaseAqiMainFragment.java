/*
 * Shows one city's full AQI page: arc, dash, daily, description and detail holders, a map when
 * Google Play services are available, and a large banner ad. onCreateView finds the views,
 * attaches the swipe-to-refresh listener, then calls setCityId with the argument id; that runs
 * loadData, which pushes the id into each holder. loadData leaves through the activity's back when
 * the city is unknown, and requests an update when no air-quality data is cached. ObserverRegistry
 * events switch the city on onSelected and end the refresh spinner on onDeselected.
 */
package com.fenvaro.air.ui;

import weather.util.WeatherUtils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.aqi.res.AqiLayoutIds;
import app.aqi.res.IdRes;
import app.aqi.observer.ObserverRegistry;
import app.aqi.observer.SelectionListener;
import app.aqi.ui.MainRefreshListener;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import promo.lib.ads.core.admob.AdsHelper;

import app.lifeindex.cache.AirQuality;
import app.lifeindex.cache.CityData;

public class BaseAqiMainFragment extends Fragment {
    public static final String TAG = "BaseAqiMainFragment";

    public static final String CITY_ID = "CITY_ID";
    // views
    public View container_cities_view_id;
    public SwipeRefreshLayout base_aqi_refresh;
    public NestedScrollView base_aqi_scroll_view;
    public AqiArcHolder base_aqi_arc_holder;
    public AqiDashHolder base_aqi_dash_holder;
    public AqiDailyHolder base_aqi_daily_holder;
    public AqiMapHolder base_aqi_map_holder;
    public AqiArcDescHolder base_aqi_arc_dash_holder;
    public AqiDetailHolder base_aqi_detail_holder;
    /**
     * Returned by AdsHelper and released through appConfigStore in onDestroyView.
     */
    public View adLargeBannerView;

    // fields
    public int cityId = -1;

    // observers
    private final SelectionListener refreshListener = new SelectionListener() {

        @Override
        public void onSelected(int cityId) {
            // A repeat selection of the current city is ignored, so the page does not reload.
            if (BaseAqiMainFragment.this.cityId == cityId) return;

            setCityId(cityId);
        }

        @Override
        public void onDeselected(int cityId) {
            // data refreshed: hide the swipe refresh indicator
            base_aqi_refresh.setRefreshing(false);
        }
    };

    public static BaseAqiMainFragment createFragment(int cityId) {
        BaseAqiMainFragment fragment = new BaseAqiMainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CITY_ID, cityId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        ObserverRegistry.register(refreshListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ObserverRegistry.listeners.remove(refreshListener);
    }

    @Override
    public void onDestroyView() {
        // Released before super destroys the view hierarchy.
        WeatherUtils.appConfigStore.releaseAdView(adLargeBannerView);

        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AqiLayoutIds.fragment_aqi_main_base, container, false);

        // Order matters: the views and refresh listener must exist before setCityId, which uses
        // them through loadData.
        initViews(view);
        initListener();

        if (getArguments() != null) {
            cityId = getArguments().getInt(CITY_ID, -1);
        }
        // Runs even when cityId is -1; loadData then finds no city and backs out through the
        // activity.
        setCityId(cityId);

        return view;
    }

    private void initViews(View view) {
        container_cities_view_id = view.findViewById(IdRes.container_cities_view_id);
        base_aqi_refresh = view.findViewById(IdRes.base_aqi_refresh);
        base_aqi_scroll_view = view.findViewById(IdRes.base_aqi_scroll_view);
        base_aqi_arc_holder = view.findViewById(IdRes.base_aqi_arc_holder);
        base_aqi_dash_holder = view.findViewById(IdRes.base_aqi_dash_holder);
        base_aqi_daily_holder = view.findViewById(IdRes.base_aqi_daily_holder);
        base_aqi_map_holder = view.findViewById(IdRes.base_aqi_map_holder);
        base_aqi_arc_dash_holder = view.findViewById(IdRes.base_aqi_arc_dash_holder);
        base_aqi_detail_holder = view.findViewById(IdRes.base_aqi_detail_holder);

        FrameLayout base_aqi_large_banner_ad_view = view.findViewById(IdRes.base_aqi_large_banner_ad_view);
        // the banner is created with the application that owns the AQI config
        adLargeBannerView = AdsHelper.getInstance().createLargeBannerView(getActivity().getApplication(), base_aqi_large_banner_ad_view, null);
        // Made visible whatever createLargeBannerView returned.
        base_aqi_large_banner_ad_view.setVisibility(View.VISIBLE);
    }

    private void initListener() {
        base_aqi_refresh.setOnRefreshListener(new MainRefreshListener(BaseAqiMainFragment.this));
    }

    private void loadData() {
        CityData cityData = WeatherUtils.appConfigStore.getCityData(cityId);
        if (cityData == null) {
            Log.d(TAG, "cityData is null");
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
            return;
        }

        AirQuality airQuality = WeatherUtils.appConfigStore.getAirQuality(cityId);
        if (airQuality == null) {
            Log.d(TAG, "airQualityData is null");
            // The spinner stays on until an onDeselected event arrives after requestUpdate. The
            // holders below still receive the id even without data.
            base_aqi_refresh.setRefreshing(true);

            WeatherUtils.appConfigStore.requestUpdate(cityId);
        }

        base_aqi_arc_holder.setCityId(cityId);

        base_aqi_dash_holder.setCityId(cityId);

        base_aqi_daily_holder.setCityId(cityId);

        base_aqi_arc_dash_holder.setCityId(cityId);

        base_aqi_detail_holder.setCityId(cityId);

        // The map is set up only when this check returns ConnectionResult.SUCCESS and an activity
        // is present; otherwise the map holder is left untouched.
        int googlePlayServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext());
        if (getActivity() != null && googlePlayServicesAvailable == ConnectionResult.SUCCESS) {
            //  加载地图
            base_aqi_map_holder.setData(cityId, true);
            // The map is attached through the parent fragment manager, not this fragment's child
            // manager.
            base_aqi_map_holder.mapAsync(getParentFragmentManager());
            base_aqi_map_holder.resolveScrollProblem(base_aqi_scroll_view);
        }
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;

        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Null before onCreateView; only a visible map holder is refreshed.
        if (base_aqi_map_holder != null
                && base_aqi_map_holder.getVisibility() == View.VISIBLE) {
            base_aqi_map_holder.updateMapUI();
        }
    }

}
