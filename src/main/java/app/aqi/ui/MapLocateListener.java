package app.aqi.ui;

import android.view.View;

import com.fenvaro.air.ui.AqiMapHolder;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Click handler that centres the embedded map on the holder's own latitude and longitude at zoom
 * level 12.
 */
public final class MapLocateListener implements View.OnClickListener {
    public final AqiMapHolder holder;

    public MapLocateListener(AqiMapHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        GoogleMap map = holder.mGoogleMap;
        // Does nothing until the map is set on the holder; moveCamera jumps straight to the target
        // without animating.
        if (map != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(holder.mMyLat, holder.mMyLng), 12.0F));
        }
    }
}
