package app.aqi.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvaro.air.ui.BaseAqiMainFragment;

/**
 * Holds the main fragment; this class declares nothing more.
 */
public final class MainRefreshListener implements SwipeRefreshLayout.j_2 {
    public final BaseAqiMainFragment fragment;

    public MainRefreshListener(BaseAqiMainFragment fragment) {
        this.fragment = fragment;
    }
}
