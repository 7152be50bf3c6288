/*
 * Handles the search action from the city search box. Search, none and enter-key (IME_NULL)
 * actions are consumed, and the work is posted to the view to run later on its thread. That posted
 * step checks the activity again and trims the query, then does one of three things. Empty input
 * shows the no-result state, and no active network shows a network error toast. Otherwise it hides
 * the keyboard, shows the loading message, records pendingQuery and runs CitySearchRunnable on
 * WeatherDataHolder.executor. Other action ids return false, so default handling applies.
 */
package app.ui.pager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.lifeindex.cache.CityInfo;
import app.res.StringRes;
import app.weather.data.CitySearchRunnable;
import app.weather.data.WeatherDataHolder;
import app.weather.data.WeatherDataModule;

import fenvaro.lib.weather.base.base_activity.CitySearchActivityBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import ui.pool.ViewUtils;

public class SearchEditorListener implements TextView.OnEditorActionListener {

    public final CitySearchActivityBase activity;

    public SearchEditorListener(CitySearchActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (activity.isFinishing()) {
            return false;
        }
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NONE || actionId == EditorInfo.IME_NULL) {
            // Throttled actions still return true, so they are swallowed rather than passed on.
            if (ViewUtils.isThrottled()) {
                return true;
            }
            v.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the activity may finish between posting and running.
                    if (activity.isFinishing()) {
                        return;
                    }
                    Editable editable = activity.searchEditText.getText();
                    // For example, "  Paris " becomes "Paris". Input that is only whitespace
                    // becomes empty and leads to the no-result state.
                    String query = editable == null ? null : editable.toString().trim();
                    if (TextUtils.isEmpty(query)) {
                        activity.showNoResult();
                        return;
                    }
                    ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // A null ConnectivityManager or no active network both count as offline.
                    boolean isOffline = manager == null || manager.getActiveNetworkInfo() == null;
                    if (isOffline) {
                        activity.showToast(activity.getString(StringRes.w_common_network_error));
                    } else {
                        activity.hideInputMethod();
                        activity.onSearchError(1, activity.getString(StringRes.w_common_loading));
                        activity.pendingQuery = query;
                        WeatherDataModule.TopCityCache.TopCityCallback callback = activity.queryCallback;
                        HashMap<String, ArrayList<CityInfo>> cache = WeatherDataModule.TopCityCache.topCityMap;
                        WeakReference<WeatherDataModule.TopCityCache.TopCityCallback> callbackReference = new WeakReference<>(callback);
                        // The search runs on WeatherDataHolder.executor and is given the
                        // activity's queryCallback, both directly and through a weak reference.
                        WeatherDataHolder.executor.execute(new CitySearchRunnable(query, callbackReference, callback));
                    }
                }
            });
            return true;
        }
        return false;
    }
}
