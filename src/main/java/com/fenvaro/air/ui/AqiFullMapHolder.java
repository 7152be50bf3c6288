/*
 * Shows a full-screen Google map of air-quality stations, with a settings dialog for marker style,
 * map style and a level-tips panel. Without Google Play Services the view hides itself, and init,
 * bindData and updateMapUI each stop early. bindData finds the map fragment and requests the map,
 * and onMapReady styles the map, positions the camera and registers this view as its camera-idle
 * listener and info-window adapter. On each camera idle, onCameraIdle builds a bounds string from
 * the visible corners and fetches station data, and addMarkersToMap draws one marker per new
 * station uid. The map, the mMarkerSet field and the stored preferences are shared state that
 * every settings handler reads or resets.
 */
package com.fenvaro.air.ui;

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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import app.aqi.res.ColorRes;
import app.aqi.res.IdRes;
import app.aqi.res.AqiLayoutIds;
import app.aqi.res.MapStyleIds;
import app.weather.data.StringIds;
import app.aqi.res.StyleIds;

import app.aqi.network2.MapBoundsService;
import app.aqi.ui.FullMapScrollLockListener;
import app.aqi.ui.FullMapTipsExpandListener;
import app.aqi.ui.FullMapBackListener;
import app.aqi.ui.FullMapDismissAlertTask;
import app.aqi.ui.FullMapLocateListener;
import app.aqi.ui.FullMapTipsToggleListener;
import app.air.dashboard.util.AirQualityHelper;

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

import java.util.HashSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AqiFullMapHolder extends FrameLayout implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener, GoogleMap.InfoWindowAdapter {
    private static final String TAG = "AqiMapHolder";

    /**
     * Zoom level used for the first camera move in onMapReady.
     */
    private static final int DEFAULT_ZOOM = 12;
    public View mMapTitleTv;
    public MapBounds mapBounds;
    /**
     * Uids of stations that already have a marker, so repeated fetches for overlapping bounds add
     * no duplicates; every place that calls mGoogleMap.clear() also clears this set, or cleared
     * stations would never be drawn again.
     */
    public HashSet<Integer> mMarkerSet;
    public TableLayout aqi_map_tips_view;
    public View aqi_map_tips_parent;
    public SwitchCompat mTipsSwitchView;
    public RadioButton mMapSignBtn1, mMapSignBtn2;
    public TabLayout mTabLayout;

    /**
     * Last visible bounds as "topLat,topLng,bottomLat,bottomLng"; it stays null until the first
     * camera idle, so a marker-style switch before then requests nothing.
     */
    public String mLatLng;
    public GoogleMap mGoogleMap;
    public double mLat, mLng;
    public double mMyLat, mMyLng;
    public MapBoundsService airModel;
    public AlertDialog mAlertDialog;

    public AqiSupportMapFragment mapFragment;
    /**
     * Marker style in use when the markers were drawn, compared in updateMapUI against the stored
     * style to decide whether the map must be cleared.
     */
    public int mMarkerStyle;

    public View mMarkerInfoWindowView;
    public AppCompatImageView aqi_map_expand_btn, mapSetting, back2CurrentLocation, exitFullMap;

    public boolean showTips = true;
    /**
     * Set by bindData and read only by updateMapStyle, where the auto style (0) chooses the light
     * or night map from it.
     */
    public boolean isLight;
    public static final int ZERO = 0;

    public AqiFullMapHolder(Context context) {
        this(context, null);
    }

    public AqiFullMapHolder(Context context, AttributeSet attrs ) {
        this(context, attrs, ZERO);
    }

    public AqiFullMapHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Without Play Services the layout is never inflated, so all the view fields stay null.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) != ConnectionResult.SUCCESS) {
            setVisibility(GONE);
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(AqiLayoutIds.layout_aqi_full_map, this, false);
        addView(view);
        mMarkerStyle = WeatherUtils.getAirMarkerStyle();
        mMapTitleTv = view.findViewById(IdRes.aqi_map_title_tv);
        aqi_map_tips_view = view.findViewById(IdRes.aqi_map_tips_view);
        aqi_map_tips_parent = view.findViewById(IdRes.aqi_map_tips_parent);
        mapSetting = view.findViewById(IdRes.aqi_map_setting_btn);
        back2CurrentLocation = view.findViewById(IdRes.aqi_map_location_btn);
        exitFullMap = view.findViewById(IdRes.aqi_map_min_btn);
        aqi_map_expand_btn = view.findViewById(IdRes.aqi_map_expand_btn);

        mMarkerSet = new HashSet<>();

        initDialog();
        aqi_map_expand_btn.setOnClickListener(new FullMapTipsToggleListener(this));
        aqi_map_tips_view.setOnClickListener(new FullMapTipsExpandListener(this));

        // Both buttons grow to full scale after a 500 ms delay, and exit() shrinks them back to
        // zero.
        mapSetting.animate().scaleY(1.f).scaleX(1.f).setDuration(300).setStartDelay(500).start();
        mapSetting.setOnClickListener(v -> {
            if (getContext() != null)
                showDialogView();
        });

        back2CurrentLocation.animate().scaleY(1.f).scaleX(1.f).setDuration(300).setStartDelay(500).start();
        back2CurrentLocation.setOnClickListener(new FullMapLocateListener(this));

        exitFullMap.setOnClickListener(new FullMapBackListener(this));
    }

    /**
     * Builds the settings dialog once and wires its three sections. Each section reads the stored
     * preferences for its starting state.
     */
    private void initDialog() {
        View dialogView = LayoutInflater.from(getContext()).inflate(AqiLayoutIds.layout_map_setting_dialog, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), StyleIds.Air_Dialog_Tips);
        builder.setView(dialogView);
        builder.setCancelable(true);

        mAlertDialog = builder.create();
        Window window = mAlertDialog.getWindow();
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(1280);
            window.addFlags(-2147483648);
            window.setStatusBarColor(0);
            window.setWindowAnimations(StyleIds.AppTheme_FullScreenDialogFragment_Anim);
        }

        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog takes three quarters of the display width, so a 1080 px wide display gives a
        // width of 810 px.
        lp.width = (int) (display.getWidth() * 0.75);
        window.setAttributes(lp);

        switchTipsContent(dialogView);

        switchMapSignStyle(dialogView);

        switchMapStyleTabBar(dialogView);
    }

    /**
     * A null body leaves the previous mapBounds and the drawn markers in place.
     */
    private void onMapBoundsDataBack(MapBounds mapBounds) {
        if (mapBounds == null) return;

        this.mapBounds = mapBounds;
        addMarkersToMap();
    }

    /**
     * Fetches stations for a bounds string asynchronously, handing a successful body to
     * onMapBoundsDataBack. Failed calls and unsuccessful responses are dropped silently.
     */
    private void requestAirMapData(String latLng) {
        if (TextUtils.isEmpty(latLng)) return;

        if (airModel == null)
            airModel = new MapBoundsService();
        airModel.fetchBounds(latLng).enqueue(new Callback<MapBounds>() {
            @Override
            public void onResponse(Call<MapBounds> call, Response<MapBounds> response) {
                if (response.isSuccessful())
                    onMapBoundsDataBack(response.body());
            }

            @Override
            public void onFailure(Call<MapBounds> call, Throwable t) {}
        });
    }

    /**
     * Recreates the dialog if it is missing, or otherwise syncs the existing dialog's controls
     * with the stored preferences before showing it.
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
     * The two marker-style rows act as a radio pair: stored style 0 checks the first button, and
     * any other value checks the second.
     */
    private void switchMapSignStyle(View dialogView) {
        View aqiStyle1 = dialogView.findViewById(IdRes.view_marker_1);
        View aqiStyle2 = dialogView.findViewById(IdRes.view_marker_2);
        mMapSignBtn1 = dialogView.findViewById(IdRes.marker_radio_btn_1);
        mMapSignBtn2 = dialogView.findViewById(IdRes.marker_radio_btn_2);
        int markerStyle = WeatherUtils.getAirMarkerStyle();
        if (markerStyle == 0) {
            mMapSignBtn1.setChecked(true);
            mMapSignBtn2.setChecked(false);
        } else {
            mMapSignBtn1.setChecked(false);
            mMapSignBtn2.setChecked(true);
        }

        aqiStyle1.setOnClickListener(v -> {
            // Tapping the style that is already checked does nothing. A change stores the new
            // style, removes all markers, clears the uid set so every station is drawn again,
            // refetches the last bounds and closes the dialog.
            if (!mMapSignBtn1.isChecked()) {
                mMapSignBtn1.setChecked(true);
                mMapSignBtn2.setChecked(false);
                WeatherUtils.setAirMarkerStyle(0);
                if (mGoogleMap != null)
                    mGoogleMap.clear();
                if (mMarkerSet != null)
                    mMarkerSet.clear();
                requestAirMapData(mLatLng);
                dismissDialogView();
            }
        });

        aqiStyle2.setOnClickListener(v -> {
            if (!mMapSignBtn2.isChecked()) {
                mMapSignBtn1.setChecked(false);
                mMapSignBtn2.setChecked(true);
                WeatherUtils.setAirMarkerStyle(1);
                if (mGoogleMap != null)
                    mGoogleMap.clear();
                if (mMarkerSet != null)
                    mMarkerSet.clear();
                requestAirMapData(mLatLng);
                dismissDialogView();
            }
        });
    }

    /**
     * Tab positions 0 to 3 are auto, light, night and pale, in the same order as the style numbers
     * that updateMapStyle reads.
     */
    private void switchMapStyleTabBar(View dialogView) {
        if (getContext() == null) return;
        mTabLayout = dialogView.findViewById(IdRes.tab_layout);
        mTabLayout.removeAllTabs();
        mTabLayout.addTab(mTabLayout.newTab().setText(getContext().getString(StringIds.co_map_auto_style)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getContext().getString(StringIds.co_light)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getContext().getString(StringIds.co_night_light)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getContext().getString(StringIds.co_map_pale_style)));
        int mapStyle = WeatherUtils.getAirMapStyle();
        // The stored style selects its tab before the listener below is attached, so this initial
        // selection doesn't write a preference or close the dialog.
        mTabLayout.getTabAt(mapStyle).select();

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int selectedTabPos = WeatherUtils.getAirMapStyle();
                // Returning when the tab equals the stored style stops updateSettingDialogUI's
                // tab.select() from writing the preference and dismissing the dialog again.
                if (selectedTabPos == tab.getPosition()) return;

                int position = tab.getPosition();
                // The preference is written to the context held by WeatherUtils.contextRef, or to
                // WeatherUtils.application when there is no reference.
                WeatherUtils.putIntPref(WeatherUtils.contextRef == null ? WeatherUtils.application : WeatherUtils.contextRef.get(),
                        "air_map_style", position);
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
    }

    private void switchTipsContent(View dialogView) {
        View tipsToggleBtn = dialogView.findViewById(IdRes.view_show_tips);
        mTipsSwitchView = dialogView.findViewById(IdRes.setting_sw_1);
        updateTipsUI(mTipsSwitchView);
        tipsToggleBtn.setOnClickListener(this::toggleTips);

    }

    /**
     * Picks a raw JSON style resource for the stored map style and applies it, returning
     * setMapStyle's result. It returns false when the map isn't ready yet or when the resource
     * can't be found.
     */
    private boolean updateMapStyle() {
        try {
            int airMapStyle = WeatherUtils.getAirMapStyle();
            if (mGoogleMap != null) {
                int styleKey = MapStyleIds.map_style_json;
                // Style 0 follows the caller's theme: the light JSON when isLight is true,
                // otherwise the night JSON. Values outside 0 to 3 keep the light default.
                if (airMapStyle == 0) {
                    if (!isLight) {
                        styleKey = MapStyleIds.map_night_style_json;
                    }
                } else if (airMapStyle == 1) {
                    styleKey = MapStyleIds.map_style_json;
                } else if (airMapStyle == 2) {
                    styleKey = MapStyleIds.map_night_style_json;
                } else if (airMapStyle == 3) {
                    styleKey = MapStyleIds.map_pale_dawn_style_json;
                }
                return mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), styleKey));
            }
        } catch (Resources.NotFoundException e) {
            Log.e("MainActivity", "Can't find style. Error: ", e);
        }
        return false;
    }

    /**
     * Re-applies the stored tips, marker and map-style settings to an already built dialog, and
     * skips any control that hasn't been created.
     */
    private void updateSettingDialogUI() {
        if (mTipsSwitchView != null) {
            updateTipsUI(mTipsSwitchView);
        }
        if (mMapSignBtn1 != null && mMapSignBtn2 != null) {
            int markerStyle = WeatherUtils.getAirMarkerStyle();
            if (markerStyle == 0) {
                mMapSignBtn1.setChecked(true);
                mMapSignBtn2.setChecked(false);
            } else {
                mMapSignBtn1.setChecked(false);
                mMapSignBtn2.setChecked(true);
            }
        }

        if (mTabLayout != null) {
            int mapStyle = WeatherUtils.getAirMapStyle();
            TabLayout.Tab tab = mTabLayout.getTabAt(mapStyle);
            if (tab != null)
                tab.select();
        }
    }

    /**
     * Keeps the dialog switch and the on-map tips panel in step. The panel's visibility and the
     * switch's track colour both follow the stored tips flag, and the thumb stays white in both
     * states.
     */
    private void updateTipsUI(SwitchCompat tipsSwitchView) {
        boolean shouldShowTips = WeatherUtils.isAirLevelTipsShown();
        tipsSwitchView.setChecked(shouldShowTips);
        if (shouldShowTips) {
            aqi_map_tips_parent.setVisibility(VISIBLE);
            tipsSwitchView.setTrackTintList(ColorStateList.valueOf(getContext().getResources().getColor(ColorRes.tract_color)));
        } else {
            aqi_map_tips_parent.setVisibility(GONE);
            tipsSwitchView.setTrackTintList(ColorStateList.valueOf(Color.GRAY));
        }
        tipsSwitchView.setThumbTintList(ColorStateList.valueOf(Color.WHITE));
    }

    /**
     * Must run before onMapReady, which moves the camera to the mLat/mLng stored here;
     * mMyLat/mMyLng get the same coordinates.
     */
    public void bindData(FragmentManager fragmentManager, double lat, double lng, boolean isLight) {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) != ConnectionResult.SUCCESS) {
            setVisibility(GONE);
            return;
        }
        this.isLight = isLight;
        this.mLat = lat;
        this.mLng = lng;
        mMyLat = lat;
        mMyLng = lng;

        // The fragment is looked up only once; later calls reuse it and just ask for the map
        // again.
        if (mapFragment == null)
            mapFragment = (AqiSupportMapFragment) fragmentManager.findFragmentById(IdRes.aqi_map_view);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
            if (mapFragment.getView() != null)
                mapFragment.getView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void toggleTips(View v) {
        // The new value is the inverse of what the switch currently shows. It is stored under
        // "tips_air_level", and updateTipsUI then reads the flag back to redraw both the switch
        // and the panel.
        boolean checked = !mTipsSwitchView.isChecked();
        WeatherUtils.putBoolPref(WeatherUtils.contextRef == null ? WeatherUtils.application : WeatherUtils.contextRef.get(), "tips_air_level", checked);
        updateTipsUI(mTipsSwitchView);
    }

    public void dismissDialogView() {
        if (mAlertDialog != null)
            postDelayed(new FullMapDismissAlertTask(this), 500);
    }

    public void exit() {
        // Removes the markers from the map and clears mMarkerSet with them.
        if (mGoogleMap != null)
            mGoogleMap.clear();
        if (mMarkerSet != null)
            mMarkerSet.clear();

        // Only the settings and locate buttons shrink; the tips and exit controls are left as they
        // are.
        mapSetting.animate().scaleY(0.f).scaleX(0.f).setDuration(300).start();
        back2CurrentLocation.animate().scaleY(0.f).scaleX(0.f).setDuration(300).start();
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // One inflated view is reused for every marker, and each call refills its two text fields.
        if (mMarkerInfoWindowView == null) {
            mMarkerInfoWindowView = LayoutInflater.from(getContext()).inflate(AqiLayoutIds.layout_aqi_marker_info, null);
        }
        TextView airDesc = mMarkerInfoWindowView.findViewById(IdRes.tv_air_desc);
        TextView address = mMarkerInfoWindowView.findViewById(IdRes.tv_address);

        String snippet = marker.getSnippet();
        // The snippet has the form "name_-_aqi" (see addMarkersToMap), so "Central Park_-_42"
        // shows "Central Park" as the address.
        String locName = snippet.split("_-_")[0];
        address.setText(locName);
        airDesc.setText(marker.getTitle());

        return mMarkerInfoWindowView;
    }

    /**
     * Returning null here has no effect because getInfoWindow always returns a view, and the map
     * then uses that whole window.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onCameraIdle() {
        Log.d(TAG, "The camera has stopped moving.");
        // 获取地图可见区域左上角和右下角的经纬度
        Point topLeftPoint = new Point();
        topLeftPoint.x = 0;
        topLeftPoint.y = 0;
        LatLng topLeftPos = mGoogleMap.getProjection().fromScreenLocation(topLeftPoint);  // topLeft
        Point bottomRightPoint = new Point();
        bottomRightPoint.x = mapFragment.getView().getWidth();
        bottomRightPoint.y = mapFragment.getView().getHeight();
        LatLng bottomRightPos = mGoogleMap.getProjection().fromScreenLocation(bottomRightPoint); // bottomRight

        double topLeftLat = topLeftPos.latitude;
        double topLeftLng = topLeftPos.longitude;
        double bottomRightLat = bottomRightPos.latitude;
        double bottomRightLng = bottomRightPos.longitude;

        Log.d(TAG, topLeftPoint.x + " " + topLeftPoint.y + "    " + bottomRightPoint.x + " " + bottomRightPoint.y);
        Log.d(TAG, topLeftLat + " " + topLeftLng + "    " + bottomRightLat + " " + bottomRightLng);

        mLatLng = topLeftLat + "," + topLeftLng + "," + bottomRightLat + "," + bottomRightLng;
        requestAirMapData(mLatLng);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The field is assigned before the null check, so a null map also leaves mGoogleMap null.
        mGoogleMap = googleMap;

        if (googleMap == null) return;
        // The style is applied before the first camera move, so the map is already styled when it
        // is first shown.
        updateMapStyle();

        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLat, mLng), DEFAULT_ZOOM));

        googleMap.getUiSettings().setMapToolbarEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(true);

        googleMap.setMinZoomPreference(5);
        // Stations are fetched only after this listener is registered, through onCameraIdle;
        // onMapReady never requests data itself.
        googleMap.setOnCameraIdleListener(this);
        googleMap.setInfoWindowAdapter(this);
    }

    /**
     * Does nothing if bindData hasn't yet found the map fragment.
     */
    public void resolveScrollProblem(NestedScrollView scrollView) {
        if (mapFragment != null) {
            mapFragment.setListener(new FullMapScrollLockListener(scrollView));
        }
    }

    /**
     * Re-syncs the map with stored settings that may have changed elsewhere. It clears the markers
     * if the marker style differs, refreshes the dialog, the map style and the tips panel, then
     * redraws the last fetched stations.
     */
    public void updateMapUI() {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) != ConnectionResult.SUCCESS) {
            setVisibility(GONE);
            return;
        }

        if (mMarkerStyle != WeatherUtils.getAirMarkerStyle()) {
            if (mGoogleMap != null)
                mGoogleMap.clear();
            if (mMarkerSet != null) {
                mMarkerSet.clear();
                // Recording the new style here means later calls won't clear the map again until
                // the style changes once more.
                mMarkerStyle = WeatherUtils.getAirMarkerStyle();
            }
        }

        updateSettingDialogUI();
        updateMapStyle();

        if (aqi_map_tips_parent != null) {
            boolean showTips = WeatherUtils.isAirLevelTipsShown();
            if (showTips) {
                aqi_map_tips_parent.setVisibility(VISIBLE);
            } else {
                aqi_map_tips_parent.setVisibility(GONE);
            }
        }

        // Because the uid set was just cleared on a style change, this redraws every station from
        // the cached mapBounds in the new style.
        if (mapBounds != null && mGoogleMap != null)
            addMarkersToMap();
    }

    /**
     * Adds markers only for uids not in mMarkerSet, and records each uid before drawing. A station
     * that appears in several fetches is drawn once until the set is cleared.
     */
    private void addMarkersToMap() {
        if (mGoogleMap == null || mapBounds == null || mapBounds.getData() == null) return;

        for (MapBounds.DataBean data : mapBounds.getData()) {
            if (data == null) continue;

            if (mMarkerSet.contains(data.getUid())) continue;
            mMarkerSet.add(data.getUid());

            LatLng locLatLng = new LatLng(data.getLat(), data.getLon());
            // An AQI of "-" shows as "INV". Any other value is parsed as an integer and mapped to
            // a level description string for the marker title.
            String aqiDesc = "-".equals(data.getAqi()) ? "INV" : getContext().getString(AirQualityHelper.getLevelTextRes(Integer.parseInt(data.getAqi()), 0));
            String locName = data.getStation().getName();

            // The station name and raw AQI are joined with "_-_", and getInfoWindow splits on the
            // same separator to show the name.
            String desc = locName + "_-_" + data.getAqi();
            MarkerOptions markerOption = new MarkerOptions()
                    .position(locLatLng)
                    .title(aqiDesc)
                    .snippet(desc)
                    .zIndex(.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(AirQualityHelper.createMarkerBitmap(getContext().getResources(), data.getAqi(), true, 0)));

            mGoogleMap.addMarker(markerOption);
        }
    }
}
