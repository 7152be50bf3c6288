/*
 * Shows a Google map of air-quality station markers for one city, with a settings dialog for the
 * marker style, the map style and a level-tips panel. setData and the refresh listener load the
 * city's coordinates through loadData. mapAsync attaches the map fragment, and onMapReady centres
 * the camera on those coordinates. Each onCameraIdle turns the visible corners into a bounds
 * string for MapBoundsService, and addMarkersToMap draws the returned stations whose uids are not
 * yet in mMarkerSet. The map and mMarkerSet are cleared together whenever the marker style
 * changes, and WeatherUtils preferences hold the three settings that the dialog and updateMapUI
 * read.
 */
package com.fenvaro.air.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import weather.util.WeatherUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.aqi.res.AqiLayoutIds;
import app.aqi.res.ColorRes;
import app.aqi.res.IdRes;
import app.aqi.res.MapStyleIds;
import app.weather.data.StringIds;
import app.aqi.res.StyleIds;
import app.aqi.observer.ObserverRegistry;
import app.aqi.observer.SelectionListener;
import app.aqi.network2.MapBoundsService;
import app.aqi.ui.MapDismissAlertTask;
import app.aqi.ui.MapFullScreenListener;
import app.aqi.ui.MapTipsExpandListener;
import app.aqi.ui.MapScrollLockListener;
import app.aqi.ui.MapLocateListener;
import app.aqi.ui.MapTipsToggleListener;
import app.air.dashboard.util.AirQualityHelper;
import app.lifeindex.cache.CityData;

import com.fenvaro.air.bean.MapBounds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.tabs.TabLayout;


import java.lang.ref.WeakReference;
import java.util.HashSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The holder is its own map-ready callback, camera-idle listener and info-window adapter;
 * onMapReady registers the last two on the map.
 */
public class AqiMapHolder extends FrameLayout implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener, GoogleMap.InfoWindowAdapter {

    private static final String TAG = "AqiMapHolder";

    public static final int NO_VALUE = 0;

    /**
     * Zoom level used for the first camera move in onMapReady.
     */
    private final static int DEFAULT_ZOOM = 12;


    /**
     * -1 means no city has been set, so loadData does nothing.
     */
    public int cityId = -1;
    public boolean isLight;
    /**
     * mLat/mLng centre the camera in onMapReady; loadData writes the same city coordinates into
     * both this pair and mMyLat/mMyLng.
     */
    public double mLat;
    public double mLng;
    public double mMyLat;
    public double mMyLng;
    public AppCompatImageView mMapSetting;
    public TableLayout aqi_map_tips_view;
    public AppCompatImageView mBack2CurrentLocation;
    public AppCompatImageView mGo2FullMap;
    public AppCompatImageView aqi_map_expand_btn;
    public View aqi_map_tips_parent;

    public boolean showTips = true;
    public View mMapTitleTv;
    public CardView mMapViewParent;
    public AqiSupportMapFragment mMapFragment;
    public GoogleMap mGoogleMap;

    /**
     * Uids of stations already drawn, so overlapping bounds responses after each camera stop add
     * no duplicate markers; it must be emptied whenever the map is cleared, or those stations
     * would never be drawn again.
     */
    public HashSet<Integer> mMarkerSet;
    /**
     * Last visible-bounds string from onCameraIdle, reused to refetch stations after the marker
     * style is switched.
     */
    public String mLatLng;
    /**
     * Only the latest successful response is kept; updateMapUI redraws from it without a new
     * request.
     */
    public MapBounds mapBounds;

    public TabLayout mTabLayout;
    public RadioButton mMapSignBtn1;
    public RadioButton mMapSignBtn2;
    public AlertDialog mAlertDialog;
    public SwitchCompat mTipsSwitchView;
    public MapBoundsService airModel;
    public View mMarkerInfoWindowView;
    /**
     * The WeatherUtils.getAirMarkerStyle() value the current markers were drawn with; updateMapUI compares against it.
     */
    public int mMarkerStyle;

    /**
     * Registered on attach and removed on detach; it reacts only to events for this holder's
     * cityId, reloading the coordinates and then refreshing the whole UI.
     */
    private final SelectionListener refreshListener = new SelectionListener() {
        @Override
        public void onDeselected(int cityId) {
            if (AqiMapHolder.this.cityId != cityId) return;
            loadData();
            updateMapUI();
        }
    };


    public AqiMapHolder(@NonNull Context context) {
        this(context, null);
    }

    public AqiMapHolder(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AqiMapHolder(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A uid goes into mMarkerSet before its marker is built, so if building throws (for example a
     * non-numeric aqi in parseInt), the catch ends the loop, the later stations wait for the next
     * pass and that station stays skipped until the set is cleared.
     */
    private void addMarkersToMap() {
        try {
            if (mGoogleMap == null) return;
            for (MapBounds.DataBean dataBean : mapBounds.getData()) {
                if (mMarkerSet.contains(dataBean.getUid())) continue;
                mMarkerSet.add(dataBean.getUid());

                LatLng latLng = new LatLng(dataBean.getLat(), dataBean.getLon());
                String title;
                // "-" marks a station without a reading; it gets the fixed title instead of a
                // level text.
                if ("-".equals(dataBean.getAqi())) {
                    title = "INV";
                } else {
                    title = getContext().getString(AirQualityHelper.getLevelTextRes(Integer.parseInt(dataBean.getAqi()), 0));
                }
                // The "_-_" separator is split again in getInfoWindow; for example "Central_-_57"
                // shows "Central" as the address.
                String desc = dataBean.getStation().getName() + "_-_" + dataBean.getAqi();
                MarkerOptions markerOptions = new MarkerOptions().position(latLng);
                markerOptions.title(title).snippet(desc).zIndex(0.5f);
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(AirQualityHelper.createMarkerBitmap(getContext().getResources(),
                        dataBean.getAqi(), true, 0)));
                mGoogleMap.addMarker(markerOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without Google Play services the view is hidden and nothing is inflated, leaving every view
     * field null.
     */
    private void init() {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) != ConnectionResult.SUCCESS) {
            setVisibility(GONE);
            return;
        }

        View rootView = LayoutInflater.from(getContext()).inflate(AqiLayoutIds.layout_aqi_map, this, false);
        addView(rootView);
        // Records the marker style these markers are drawn with, for comparison in updateMapUI.
        mMarkerStyle = WeatherUtils.getAirMarkerStyle();
        mMapTitleTv = rootView.findViewById(IdRes.aqi_map_title_tv);
        mMapViewParent = rootView.findViewById(IdRes.aqi_map_parent);

        aqi_map_tips_view = rootView.findViewById(IdRes.aqi_map_tips_view);
        mMapSetting = rootView.findViewById(IdRes.aqi_map_setting_btn);
        mBack2CurrentLocation = rootView.findViewById(IdRes.aqi_map_location_btn);
        mGo2FullMap = rootView.findViewById(IdRes.aqi_map_full_btn);
        aqi_map_expand_btn = rootView.findViewById(IdRes.aqi_map_expand_btn);
        aqi_map_tips_parent = rootView.findViewById(IdRes.aqi_map_tips_parent);

        mMarkerSet = new HashSet<>();
        // Must follow the lookup of aqi_map_tips_parent, because initDialog reaches updateTipsUI,
        // which sets that view's visibility.
        initDialog();

        aqi_map_expand_btn.setOnClickListener(new MapTipsExpandListener(this));
        aqi_map_tips_view.setOnClickListener(new MapTipsToggleListener(this));

        mMapSetting.setOnClickListener(v -> {
            if (getContext() != null) {
                showDialogView();
            }
        });

        mBack2CurrentLocation.setOnClickListener(new MapLocateListener(this));
        mGo2FullMap.setOnClickListener(new MapFullScreenListener(this));
    }


    /**
     * Builds the settings dialog once and binds its three sections to the current preferences.
     */
    private void initDialog() {
        View view = LayoutInflater.from(getContext()).inflate(AqiLayoutIds.layout_map_setting_dialog, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), StyleIds.Air_Dialog_Tips);
        builder.setView(view);
        builder.setCancelable(true);
        mAlertDialog = builder.create();

        Window window = mAlertDialog.getWindow();
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setWindowAnimations(StyleIds.AppTheme_FullScreenDialogFragment_Anim);
        }

        //获取屏幕宽度
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog takes three quarters of the display width; a 1080 px wide display gives 810
        // px.
        lp.width = (int) (d.getWidth() * 0.75);
        window.setAttributes(lp);

        switchTipsContent(view);
        switchMapSignStyle(view);
        switchMapStyleTabBar(view);
    }

    /**
     * Copies the city's coordinates into both coordinate pairs; with no city set or no stored data
     * the previous values stay.
     */
    private void loadData() {
        if (cityId == -1) return;
        CityData city = WeatherUtils.appConfigStore.getCityData(cityId);
        if (city == null) return;

        mMyLat = mLat = city.latitude;
        mMyLng = mLng = city.longitude;
    }

    /**
     * A null body is ignored; a new body replaces mapBounds, while the markers already on the map
     * remain.
     */
    private void onMapBoundsDataBack(MapBounds bounds) {
        if (bounds == null) return;
        this.mapBounds = bounds;
        addMarkersToMap();
    }

    /**
     * Nothing is sent while latLng is empty, which is the case before the first camera stop; the
     * service is created on first use and reused, and failed or unsuccessful responses are
     * dropped.
     */
    private void requestAirMapData(String latLng) {
        try {
            if (TextUtils.isEmpty(latLng)) return;
            if (airModel == null) airModel = new MapBoundsService();

            airModel.fetchBounds(latLng).enqueue(new Callback<MapBounds>() {
                @Override
                public void onResponse(Call<MapBounds> call, Response<MapBounds> response) {
                    if (response.isSuccessful()) {
                        onMapBoundsDataBack(response.body());
                    }
                }

                @Override
                public void onFailure(Call<MapBounds> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is normally already built by init, so this path re-syncs its controls with the
     * stored preferences before showing it.
     */
    private void showDialogView() {
        if (mAlertDialog == null) {
            initDialog();
        } else {
            updateSettingDialogUI();
        }
        if (mAlertDialog != null) {
            mAlertDialog.show();
            mAlertDialog.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Marker style 0 checks the first radio button and any other value the second. A click on the
     * row of the already-checked style does nothing; otherwise the row saves the new style, clears
     * the map and the uid set, refetches the last bounds and closes the dialog.
     */
    private void switchMapSignStyle(@NonNull View view) {
        View v1 = view.findViewById(IdRes.view_marker_1);
        View v2 = view.findViewById(IdRes.view_marker_2);
        mMapSignBtn1 = view.findViewById(IdRes.marker_radio_btn_1);
        mMapSignBtn2 = view.findViewById(IdRes.marker_radio_btn_2);

        if (WeatherUtils.getAirMarkerStyle() == 0) {
            mMapSignBtn1.setChecked(true);
            mMapSignBtn2.setChecked(false);
        } else {
            mMapSignBtn1.setChecked(false);
            mMapSignBtn2.setChecked(true);
        }

        v1.setOnClickListener(v -> {
            if (!mMapSignBtn1.isChecked()) {
                mMapSignBtn1.setChecked(true);
                mMapSignBtn2.setChecked(false);
                WeatherUtils.setAirMarkerStyle(0);

                //清除之前标记
                if (mGoogleMap != null) mGoogleMap.clear();
                // Clearing the set with the map is what lets the refetch redraw every station in
                // the new style.
                if (mMarkerSet != null) mMarkerSet.clear();
                requestAirMapData(mLatLng);

                dismissDialogView();
            }
        });

        v2.setOnClickListener(v -> {
            try {
                if (!mMapSignBtn2.isChecked()) {
                    mMapSignBtn1.setChecked(false);
                    mMapSignBtn2.setChecked(true);
                    WeatherUtils.setAirMarkerStyle(1);

                    //清除之前标记
                    if (mGoogleMap != null) mGoogleMap.clear();
                    if (mMarkerSet != null) mMarkerSet.clear();
                    requestAirMapData(mLatLng);

                    dismissDialogView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The four tabs are added in the order of the stored style values that updateMapStyle reads: 0
     * auto, 1 light, 2 night, 3 pale; a tab's position is what gets saved.
     */
    private void switchMapStyleTabBar(@NonNull View view) {
        try {
            if (getContext() == null) return;

            mTabLayout = view.findViewById(IdRes.tab_layout);
            mTabLayout.removeAllTabs();

            mTabLayout.addTab(mTabLayout.newTab().setText(
                    getContext().getString(StringIds.co_map_auto_style)));
            mTabLayout.addTab(mTabLayout.newTab().setText(
                    getContext().getString(StringIds.co_light)));
            mTabLayout.addTab(mTabLayout.newTab().setText(
                    getContext().getString(StringIds.co_night_light)));
            mTabLayout.addTab(mTabLayout.newTab().setText(
                    getContext().getString(StringIds.co_map_pale_style)));
            // The stored tab is selected before the listener is added, so this first selection
            // neither writes the preference nor closes the dialog.
            mTabLayout.getTabAt(WeatherUtils.getAirMapStyle()).select();

            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Selecting the tab that is already stored does nothing; this also covers the
                    // selection made in updateSettingDialogUI.
                    if (WeatherUtils.getAirMapStyle() == tab.getPosition()) return;
                    int position = tab.getPosition();
                    WeakReference<Context> contextRef = WeatherUtils.contextRef;
                    // The preference is written with the context from contextRef, or with the
                    // application context when there is no reference.
                    WeatherUtils.putIntPref(contextRef == null ? WeatherUtils.application : contextRef.get(), "air_map_style", position);
                    updateMapStyle();
                    dismissDialogView();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void switchTipsContent(@NonNull View view) {
        View v = view.findViewById(IdRes.view_show_tips);
        mTipsSwitchView = view.findViewById(IdRes.setting_sw_1);
        updateTipsUI(mTipsSwitchView);
        v.setOnClickListener(this::onTipsSwitchClick);
    }

    /**
     * Maps the stored style to a raw JSON style: 0 follows isLight (for example isLight false
     * gives the night style), 1 light, 2 night, 3 pale, and any other value falls back to the
     * light style. Returns false when there is no map or the style resource is missing.
     */
    private boolean updateMapStyle() {
        try {
            int style = WeatherUtils.getAirMapStyle();
            if (mGoogleMap != null) {
                int shouldStyle = MapStyleIds.map_style_json;
                if (style == 0) {
                    if (!isLight) shouldStyle = MapStyleIds.map_night_style_json;
                } else if (style == 1) {
                    shouldStyle = MapStyleIds.map_style_json;
                } else if (style == 2) {
                    shouldStyle = MapStyleIds.map_night_style_json;
                } else if (style == 3) {
                    shouldStyle = MapStyleIds.map_pale_dawn_style_json;
                }
                return mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), shouldStyle));
            }
        } catch (Resources.NotFoundException e) {
            Log.e("MainActivity", "Can't find style. Error: ", e);
        }

        return false;
    }

    /**
     * Pushes the stored preferences back into whichever dialog controls exist; a stored map style
     * outside the four tab positions leaves the tabs unchanged.
     */
    private void updateSettingDialogUI() {
        if (mTipsSwitchView != null) updateTipsUI(mTipsSwitchView);
        if (mMapSignBtn1 != null && mMapSignBtn2 != null) {
            if (WeatherUtils.getAirMarkerStyle() == 0) {
                mMapSignBtn1.setChecked(true);
                mMapSignBtn2.setChecked(false);
            } else {
                mMapSignBtn1.setChecked(false);
                mMapSignBtn2.setChecked(true);
            }
        }

        if (mTabLayout != null) {
            TabLayout.Tab tab = mTabLayout.getTabAt(WeatherUtils.getAirMapStyle());
            if (tab == null) return;
            tab.select();
        }
    }

    /**
     * The tips panel and the switch are both set from WeatherUtils.isAirLevelTipsShown(), not from the switch's own state.
     */
    private void updateTipsUI(@NonNull SwitchCompat switchCompat) {
        boolean flag = WeatherUtils.isAirLevelTipsShown();
        switchCompat.setChecked(flag);
        if (flag) {
            aqi_map_tips_parent.setVisibility(VISIBLE);
            switchCompat.setTrackTintList(ColorStateList.valueOf(getContext().getResources().getColor(ColorRes.tract_color)));
        } else {
            aqi_map_tips_parent.setVisibility(GONE);
            switchCompat.setTrackTintList(ColorStateList.valueOf(Color.GRAY));
        }
        switchCompat.setThumbTintList(ColorStateList.valueOf(Color.WHITE));
    }

    /**
     * The new value is the inverse of the switch's current state; it is saved first and then
     * updateTipsUI sets the switch and the panel from the saved value.
     */
    public void onTipsSwitchClick(View View) {
        boolean flag = !mTipsSwitchView.isChecked();
        WeakReference<Context> contextRef = WeatherUtils.contextRef;
        WeatherUtils.putBoolPref(contextRef == null ? WeatherUtils.application : contextRef.get(), "tips_air_level", flag);
        updateTipsUI(mTipsSwitchView);
    }

    public void dismissDialogView() {
        if (mAlertDialog != null) {
            // Closing is posted 500 ms later on this view through MapDismissAlertTask, which
            // receives this holder.
            postDelayed(new MapDismissAlertTask(this), 500);
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        if (mMarkerInfoWindowView == null) {
            mMarkerInfoWindowView = LayoutInflater.from(getContext()).inflate(AqiLayoutIds.layout_aqi_marker_info, null);
        }
        TextView descTv = mMarkerInfoWindowView.findViewById(IdRes.tv_air_desc);
        TextView addressTv = mMarkerInfoWindowView.findViewById(IdRes.tv_address);
        String snippet = marker.getSnippet();
        addressTv.setText(snippet.split("_-_")[0]);


        descTv.setText(marker.getTitle());
        return mMarkerInfoWindowView;
    }

    @Nullable
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Reuses one fragment across calls and places it in the map container; onMapReady is called
     * back once the map exists.
     */
    public void mapAsync(FragmentManager fragmentManager) {
        if (mMapFragment == null) mMapFragment = new AqiSupportMapFragment();

        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(IdRes.aqi_map_view, mMapFragment, null);
        trans.commitAllowingStateLoss();
        mMapFragment.getMapAsync(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadData();
        ObserverRegistry.register(refreshListener);
    }

    @Override
    public void onCameraIdle() {
        // Needs the map and the fragment's laid-out view, because the view size defines the corner
        // that is projected.
        if (mGoogleMap == null || mMapFragment == null || mMapFragment.getView() == null) return;

        Log.d(TAG, "The camera has stopped moving.");

        Point point1 = new Point();
        point1.x = 0;
        point1.y = 0;
        // Screen point (0,0) is the top-left corner of the map view.
        LatLng latLng1 = mGoogleMap.getProjection().fromScreenLocation(point1);

        Point point2 = new Point();
        // The view's width and height give the bottom-right corner; a 1080×600 view projects point
        // (1080,600).
        point2.x = mMapFragment.getView().getWidth();
        point2.y = mMapFragment.getView().getHeight();
        LatLng latLng2 = mGoogleMap.getProjection().fromScreenLocation(point2);

        double bottomLat = latLng1.latitude;
        double leftLng = latLng1.longitude;
        double topLat = latLng2.latitude;
        double rightLng = latLng2.longitude;
        Log.d(TAG, point1.x + " " + point1.y + "    " + point2.x + " " + point2.y);
        Log.d(TAG, bottomLat + " " + leftLng + "    " + topLat + " " + rightLng);

        // The string holds the top-left latitude and longitude, then the bottom-right latitude and
        // longitude, separated by commas.
        mLatLng = bottomLat + "," + leftLng + "," + topLat + "," + rightLng;
        requestAirMapData(mLatLng);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the listener straight from the registry's collection, so no events reach a
        // detached holder.
        ObserverRegistry.listeners.remove(refreshListener);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        if (mGoogleMap == null) return;
        updateMapStyle();

        //定位到当前城市中心
        LatLng sydney = new LatLng(mLat, mLng);
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(sydney, DEFAULT_ZOOM));
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.setMinZoomPreference(5f);
        mGoogleMap.setOnCameraIdleListener(this);
        mGoogleMap.setInfoWindowAdapter(this);
    }

    /**
     * Takes effect only once mapAsync has created the fragment; before that, the call does
     * nothing.
     */
    public void resolveScrollProblem(NestedScrollView svPanel) {
        if (mMapFragment != null)
            mMapFragment.setListener(new MapScrollLockListener(svPanel));
    }

    /**
     * isLight is read only for the auto map style, so the map is not restyled until onMapReady or
     * updateMapUI calls updateMapStyle.
     */
    public void setData(int cityId, boolean isLight) {
        this.cityId = cityId;
        this.isLight = isLight;
        loadData();
    }

    /**
     * Rechecks Play services, then resyncs everything with the stored preferences. A changed
     * marker style clears the map and the uid set, so the redraw from the cached mapBounds at the
     * end uses the new style without a network request.
     */
    public void updateMapUI() {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) != ConnectionResult.SUCCESS) {
            setVisibility(GONE);
            return;
        }

        if (this.mMarkerStyle != WeatherUtils.getAirMarkerStyle()) {
            if (mGoogleMap != null) {
                mGoogleMap.clear();
            }
            if (mMarkerSet != null) {
                mMarkerSet.clear();
                mMarkerStyle = WeatherUtils.getAirMarkerStyle();
            }
        }

        updateSettingDialogUI();
        updateMapStyle();
        if (aqi_map_tips_parent != null) {
            if (WeatherUtils.isAirLevelTipsShown()) {
                aqi_map_tips_parent.setVisibility(VISIBLE);
            } else {
                aqi_map_tips_parent.setVisibility(GONE);
            }
        }

        if (mapBounds != null && mGoogleMap != null) {
            addMarkersToMap();
        }
    }

}
