/*
 * Click handler that opens BaseAqiMapActivity for the holder's coordinates and light flag, with a
 * scene transition that shares three views: the full-map button, the map container and the tips
 * panel. Each view is first paired with its own transition name in an androidx Pair, then copied
 * into an android.util.Pair, the type ActivityOptions.makeSceneTransitionAnimation takes, and the
 * resulting options bundle goes to startActivity.
 */
package app.aqi.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvaro.air.ui.AqiMapHolder;
import com.fenvaro.air.ui.BaseAqiMapActivity;

public final class MapFullScreenListener implements View.OnClickListener {
    public final AqiMapHolder holder;

    public MapFullScreenListener(AqiMapHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(holder.getContext(), BaseAqiMapActivity.class);
        // The extras are keyed LAT, LNG and isLight; whatever reads them has to use exactly these
        // strings.
        intent.putExtra("LAT", holder.mLat);
        intent.putExtra("LNG", holder.mLng);
        intent.putExtra("isLight", holder.isLight);
        // Scene transitions need an Activity, so the holder's context must be one or this cast
        // throws ClassCastException.
        Activity activity = (Activity) holder.getContext();
        // views shared with the full-screen map through the scene transition
        androidx.core.util.Pair[] sharedViews = new androidx.core.util.Pair[3];
        ImageView goFullMap = holder.mGo2FullMap;
        sharedViews[0] = new androidx.core.util.Pair<>(goFullMap, goFullMap.getTransitionName());
        FrameLayout mapViewParent = holder.mMapViewParent;
        sharedViews[1] = new androidx.core.util.Pair<>(mapViewParent, mapViewParent.getTransitionName());
        View tipsParent = holder.aqi_map_tips_parent;
        sharedViews[2] = new androidx.core.util.Pair<>(tipsParent, tipsParent.getTransitionName());
        Pair[] pairs = new Pair[3];
        // Copies pair i field for field; the loop bound of 3 must match the size of both arrays.
        for (int i = 0; i < 3; i++) {
            pairs[i] = Pair.create(sharedViews[i].first, sharedViews[i].second);
        }
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, pairs);
        Context context = holder.getContext();
        Bundle bundle = options.toBundle();
        context.startActivity(intent, bundle);
    }
}
