/*
 * Click handler that empties the city search box in place. The null check skips the clear when the
 * field holds no Editable.
 */
package app.ui.pager;

import android.view.View;

import fenvaro.lib.weather.base.base_activity.CitySearchActivityBase;

public class ClearSearchListener implements View.OnClickListener {

    public final CitySearchActivityBase activity;

    public ClearSearchListener(CitySearchActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.searchEditText.getText() != null) {
            activity.searchEditText.getText().clear();
        }
    }
}
