/*
 * Hides the city search keyboard whenever the results list scrolls vertically. Calls with a dy of
 * 0 leave it open, including RecyclerView's post-layout call with zero deltas.
 */
package app.ui.pager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fenvaro.lib.weather.base.base_activity.CitySearchActivityBase;

public class SearchScrollListener extends RecyclerView.OnScrollListener {
    public final CitySearchActivityBase activity;

    public SearchScrollListener(CitySearchActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy != 0) {
            activity.hideInputMethod();
        }
    }
}
