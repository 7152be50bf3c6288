package app.aqi.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvaro.air.ui.BaseAqiMainFragment;

import weather.util.WeatherUtils;

/**
 * Holds the main fragment; a pull asks for the fragment's city to be updated.
 */
public final class MainRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final BaseAqiMainFragment fragment;

    public MainRefreshListener(BaseAqiMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        WeatherUtils.appConfigStore.requestUpdate(fragment.cityId);
    }
}
