/*
 * Watches the city search text. When it becomes empty, it hides the clear button and puts the
 * activity's stored searchResults back into the city adapter. Any non-empty text shows the clear
 * button. Only onTextChanged acts; the other two callbacks are empty.
 */
package app.ui.pager;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import fenvaro.lib.weather.base.base_activity.CitySearchActivityBase;

public class SearchTextWatcher implements TextWatcher {

    public final CitySearchActivityBase activity;

    public SearchTextWatcher(CitySearchActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The check uses the whole current text, so any edit that leaves the box empty resets the
        // list, not only deleting the last character.
        if (s.length() == 0) {
            activity.clearButton.setVisibility(View.GONE);
            activity.cityAdapter.setItems(activity.searchResults, false);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
