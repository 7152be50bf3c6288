/*
 * Click handler that opens the soft keyboard for city search, ignoring clicks while ViewUtils
 * reports throttling.
 */
package app.ui.pager;

import android.view.View;

import fenvaro.lib.weather.base.base_activity.CitySearchActivityBase;

import ui.pool.ViewUtils;

public class SearchClickListener implements View.OnClickListener {

    public final CitySearchActivityBase activity;

    public SearchClickListener(CitySearchActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (ViewUtils.isThrottled()) {
            return;
        }
        activity.showInputMethod();
    }
}
