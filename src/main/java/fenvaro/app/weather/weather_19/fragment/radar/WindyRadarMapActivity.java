/*
 * Hosts the radar map screen. onCreate sets the window background and the toolbar, asks
 * createMapView to build a WindyMapView inside the fg_radar_parent frame, and loads it. onDestroy
 * tears that map down again. The two methods share the radarMap field, which is null when creation
 * failed or after teardown, and onDestroy skips cleanup in that case.
 */
package fenvaro.app.weather.weather_19.fragment.radar;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.radar.WindyMapView;

import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.lib.weather.base.base_activity.WindyRadarMapActivityBase;
import fenvaro.lib.weather.ui_component.activity.DataNotAvailableException;

import ui.pool.ViewUtils;

import weather.solar.weatherchannel.live.R;

public class WindyRadarMapActivity extends WindyRadarMapActivityBase {
    /**
     * Set in onCreate and cleared in onDestroy; it is also null when createMapView threw.
     */
    public WindyMapView radarMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window background comes from a static value in MainActivity. It is set before the
        // content view so the screen shows it from the first frame. A currentBackgroundId of 0
        // means no background has been chosen yet, so the sunny-day one is used.
        getWindow().setBackgroundDrawableResource(MainActivity.currentBackgroundId == 0 ? R.drawable.bg_main_sunny_day : MainActivity.currentBackgroundId);
        setContentView(R.layout.fragment_radar_map);
        View btnBack = findViewById(R.id.toolbar_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is ignored whenever ViewUtils.isThrottled() returns true, so only
                // unthrottled taps reach onBackPressed.
                if (ViewUtils.isThrottled()) {
                    return;
                }
                onBackPressed();
            }
        });
        AppCompatTextView tvTitle = (AppCompatTextView) findViewById(R.id.toolbar_tv_title);
        tvTitle.setText(getResources().getString(R.string.w_Radar_title));

        try {
            radarMap = createMapView((FrameLayout) findViewById(R.id.fg_radar_parent));
            // reload is skipped if the map is already flagged as destroyed, which is the same flag
            // onDestroy sets.
            if (!radarMap.destroyed) {
                radarMap.reload();
            }
        } catch (DataNotAvailableException | ClassNotFoundException ignore) {
            radarMap = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (radarMap != null) {
            // The flag is set first, so any later check of destroyed, such as the one guarding
            // reload, treats the map as gone.
            radarMap.destroyed = true;
            if (radarMap.webView != null) {
                radarMap.webView.stopLoading();
                // The WebView is detached from its parent before destroy() because Android expects
                // destroy to be called only after the view has been removed from the view system.
                if (radarMap.webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) radarMap.webView.getParent()).removeView(radarMap.webView);
                }
                radarMap.webView.destroy();
            }
            if (radarMap.revealAnimator != null) {
                // Cancelling the reveal animator keeps it from running on after the map's WebView
                // has been destroyed.
                radarMap.revealAnimator.cancel();
            }
            radarMap = null;
        }
    }
}
