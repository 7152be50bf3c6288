/*
 * Base for the city search page. On creation it registers searchCallback weakly with the top-city
 * cache on WeatherDataHolder.executor and lays the window out edge to edge behind transparent
 * bars. searchCallback keeps the latest cache list in searchResults and shows it only while the
 * search box is empty, while queryCallback applies lookup results only when their name equals
 * pendingQuery. Subclasses supply loading and error handling, and must set searchEditText before
 * the keyboard helpers or onDestroy run.
 */
package fenvaro.lib.weather.base.base_activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import app.lifeindex.cache.CityInfo;
import app.res.StringRes;
import app.weather.data.WeakCallbackRegistration;
import app.weather.data.WeatherDataModule;
import app.weather.data.WeatherDataHolder;
import app.ui.popup.list.BaseListAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Search for weather content
 */
public abstract class CitySearchActivityBase extends AppCompatActivity {

    public static final String TAG = CitySearchActivityBase.class.getSimpleName();

    /**
     * Last toast shown; showToast cancels it before showing a new one.
     */
    public Toast currentToast;

    public CityInfo selectedCity;
    public BaseListAdapter<CityInfo> cityAdapter;
    public WeatherDataModule.CityLookupTask searchTask;

    public final ArrayList<CityInfo> searchResults = new ArrayList<>();
    /**
     * Name of the lookup awaited by queryCallback; it is cleared once its result is applied, so
     * later results for that name are ignored.
     */
    public String pendingQuery;

    public AppCompatEditText searchEditText;
    public AppCompatImageView clearButton;

    /**
     * Kept in a final field because onCreate registers it only through a WeakReference; the field
     * keeps it reachable while the activity lives.
     */
    public final WeatherDataModule.TopCityCache.TopCityCallback searchCallback = new WeatherDataModule.TopCityCache.TopCityCallback() {
        @Override
        public void onResult(String cityName, ArrayList<CityInfo> cityInfos) {
            searchResults.clear();
            searchResults.addAll(cityInfos);
            Log.d(TAG, new StringBuilder("mSearchCityCallback: ").append(searchResults.size()).toString());
            if (cityAdapter == null) {
                return;
            }
            // Skips when the box is missing or has text, so a typed query's results are not
            // replaced; the list is still stored in searchResults.
            if (searchEditText == null || !TextUtils.isEmpty(searchEditText.getText())) {
                return;
            }
            cityAdapter.setItems(searchResults);
        }
    };

    public final WeatherDataModule.TopCityCache.TopCityCallback queryCallback = new WeatherDataModule.TopCityCache.TopCityCallback() {
        @Override
        public void onResult(String cityName, ArrayList<CityInfo> cityInfos) {
            // Ignores results that arrive after finish() and results for a query other than
            // pendingQuery.
            if (isFinishing()) return;
            if (!Objects.equals(pendingQuery, cityName)) return;
            hideLoading();
            // An empty result shows the no-result toast and brings the keyboard back for another
            // attempt.
            if (cityInfos.isEmpty()) {
                showNoResult();
                showInputMethod();
            } else {
                cityAdapter.setItems(cityInfos);
            }
            pendingQuery = null;
        }
    };

    public final WeatherDataModule.SearchCallback emptyCallback = new CitySearchCallback(this);

    /**
     * The lookup callback of a search page: it only names the page, whose progress is closed when
     * the lookup ends or is cancelled.
     */
    public static class CitySearchCallback implements WeatherDataModule.SearchCallback {
        public final CitySearchActivityBase activity;

        public CitySearchCallback(CitySearchActivityBase activity) {
            this.activity = activity;
        }
    }

    public abstract void onSearchError(int errorCode, String errorMsg);

    public abstract void hideLoading();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // reading the cache makes sure the city repository is initialised before the task is queued
        HashMap<String, ArrayList<CityInfo>> cache = WeatherDataModule.TopCityCache.topCityMap;
        WeakReference<WeatherDataModule.TopCityCache.TopCityCallback> reference = new WeakReference<>(searchCallback);
        WeatherDataHolder.executor.execute(new WeakCallbackRegistration(reference));
        Window window = getWindow();
        // Transparent bars plus the LAYOUT flags below let content draw behind the status and
        // navigation bars.
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Then strips the hide-navigation, fullscreen and immersive-sticky bits so both bars stay
        // visible over the content.
        int flags = decorView.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) & (~View.SYSTEM_UI_FLAG_FULLSCREEN) & (~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        decorView.setSystemUiVisibility(flags);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the keyboard and loading view and cancels any pending lookup.
        hideInputMethod();
        hideLoading();
        if (searchTask != null) searchTask.cancel();
    }

    public final void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        Log.d(TAG, new StringBuilder("hideInputMethod: ")
                .append("hasWindowFocus=").append(hasWindowFocus()).append(", ")
                .append("isFocused=").append(searchEditText.isFocused()).append(", ")
                .append("isActive=").append(imm.isActive(searchEditText))
                .toString());
        // Hides the keyboard through the edit text's window token, then clears its focus.
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        searchEditText.clearFocus();
    }

    public void closeSearch() {
        finish();
    }

    public final void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        Log.d(TAG, new StringBuilder("showInputMethod: ")
                .append("hasWindowFocus=").append(hasWindowFocus()).append(", ")
                .append("isFocused=").append(searchEditText.isFocused()).append(", ")
                .append("isActive=").append(imm.isActive(searchEditText))
                .toString());
        // A focused box gets the keyboard directly; otherwise only focus is requested and this
        // call does not show the keyboard.
        if (searchEditText.isFocused()) {
            imm.showSoftInput(searchEditText, 0);
        } else {
            searchEditText.requestFocus();
        }
    }

    public final void showNoResult() {
        // Joins the no-result and check-spelling strings on two lines.
        String msgFormat = getString(StringRes.w_Manager_search_no_result)
                + "\n"
                + getString(StringRes.w_Manager_search_check_spell);
        showToast(msgFormat);
    }

    /**
     * Cancels the previous toast so only the newest message is visible.
     */
    public final void showToast(String message) {
        if (currentToast != null)currentToast.cancel();
        currentToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        currentToast.setText(message);
        currentToast.show();
    }

}
