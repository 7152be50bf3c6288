/*
 * Full-screen map screen. It reads a position and a light flag from the intent extras and hands
 * them, with the support fragment manager, to an AqiFullMapHolder. The holder's map UI is
 * refreshed on each onResume, and its exit is called before the finish transition starts.
 */
package com.fenvaro.air.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.aqi.res.AqiLayoutIds;
import app.aqi.res.IdRes;

public class BaseAqiMapActivity extends AppCompatActivity {

    public AqiFullMapHolder mapHolder;

    @Override
    public void finishAfterTransition() {
        if (mapHolder != null) {
            // exit is called before super.finishAfterTransition starts the exit transition.
            mapHolder.exit();
        }

        super.finishAfterTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AqiLayoutIds.layout_aqi_map_base);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1d1d1d")));

        mapHolder = findViewById(IdRes.base_aqi_map_holder);

        double lat
                = getIntent().getDoubleExtra("LAT", -1);
        double lng = getIntent().getDoubleExtra("LNG", -1);
        // Defaults to true when the extra is absent.
        boolean isLight = getIntent().getBooleanExtra("isLight", true);

        // Finishes only when both values are -1, for example when both extras are missing; lat -1
        // with a real lng still binds.
        if (lat == -1 && lng == -1) {
            finish();
            return;
        }

        mapHolder.bindData(getSupportFragmentManager(), lat, lng, isLight);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mapHolder != null) {
            mapHolder.updateMapUI();
        }
    }

}
