/*
 * Runs the city search screen: it builds the toolbar, the search field with its clear button and a
 * vertical result list. Each search listener is handed the activity itself, and the list starts
 * with the base class's searchResults. Picking a city calls requestWeather, which reuses the
 * progress dialog as its status display and runs a weather request on the shared executor. The
 * dismiss handler, onSearchError and requestWeather all work through searchTask, so closing the
 * dialog cancels any lookup in progress.
 */
package fenvaro.app.weather.weather_19.fragment.city_search;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.citysearch.item.CitySearchAdapter;
import app.lifeindex.cache.CityInfo;
import app.res.StringRes;
import app.ui.pager.ClearSearchListener;
import app.ui.pager.SearchClickListener;
import app.ui.pager.SearchEditorListener;
import app.ui.pager.SearchScrollListener;
import app.ui.pager.SearchTextWatcher;
import app.ui.popup.dialog.BaseDialog;
import app.ui.popup.dialog.ProgressDialog;
import app.weather.data.CityWeatherRequest;
import app.weather.data.WeatherDataHolder;
import app.weather.data.WeatherDataModule;
import ui.pool.ViewUtils;

import fenvaro.app.weather.weather_19.MainActivity;
import fenvaro.lib.weather.base.base_activity.CitySearchActivityBase;

import weather.solar.weatherchannel.live.R;

public class CitySearchActivity extends CitySearchActivityBase {
    public static final int DEFAULT_TYPE = 0;
    public ProgressDialog loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A currentBackgroundId of 0 is treated as unset and falls back to the sunny-day drawable;
        // any other value gives this screen the same background as the main screen.
        getWindow().setBackgroundDrawableResource(MainActivity.currentBackgroundId == 0 ? R.drawable.bg_main_sunny_day : MainActivity.currentBackgroundId);
        setContentView(R.layout.fragment_city_search);

        //toolbarView
        findViewById(R.id.toolbar_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttling drops rapid repeat taps, so one burst of taps does not trigger back
                // handling more than once.
                if (ViewUtils.isThrottled()) {
                    return;
                }
                onBackPressed();
            }
        });

        //searchView
        final View div_search_EditText = findViewById(R.id.div_search_EditText);
        final AppCompatEditText et_search_EditText = findViewById(R.id.et_search_EditText);
        final AppCompatImageView btn_search_clear = findViewById(R.id.btn_search_clear);
        // Stored in the base class's fields, because each listener below receives the activity
        // rather than the view.
        searchEditText = et_search_EditText;
        clearButton = btn_search_clear;
        div_search_EditText.setOnClickListener(new SearchClickListener(this));
        et_search_EditText.setShowSoftInputOnFocus(true);
        et_search_EditText.addTextChangedListener(new SearchTextWatcher(this));
        et_search_EditText.setOnEditorActionListener(new SearchEditorListener(this));
        btn_search_clear.setOnClickListener(new ClearSearchListener(this));

        //recycler_view
        showInputMethod();
        RecyclerView recyclerView = findViewById(R.id.rv_search_result);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        CitySearchAdapter cityAdapter = new CitySearchAdapter(this, recyclerView, 10);
        recyclerView.setAdapter(cityAdapter);
        // Fixed size and no item animator let result updates redraw without resizing the list or
        // animating rows; making the list unfocusable keeps focus, and the keyboard, on the search
        // field.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        this.cityAdapter = cityAdapter;
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.addOnScrollListener(new SearchScrollListener(this));
        // Fills the list from the results the base class already holds, which can be empty.
        cityAdapter.setItems(searchResults, false);

        loadingView = new ProgressDialog(this);
        // Closing the dialog stops the current work: a running lookup is cancelled, and with none
        // running the pending query is dropped and the dialog is dismissed.
        loadingView.dismissListener = new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(BaseDialog dialog) {
                CitySearchActivity activity = CitySearchActivity.this;
                WeatherDataModule.CityLookupTask searchTask = activity.searchTask;
                if (searchTask != null) {
                    searchTask.cancel();
                } else {
                    activity.pendingQuery = null;
                    activity.hideLoading();
                }
            }
        };
    }

    @Override
    public void hideLoading() {
        loadingView.dismiss();
    }

    @Override
    public void onSearchError(int type, String message) {
        // The progress dialog doubles as a message box; requestWeather also calls this to show its
        // updating text, and blockDismissFor is given 5000 ms.
        loadingView.messageView.setText(message);
        loadingView.show();
        loadingView.blockDismissFor(5000L);
    }

    //selected item
    public void requestWeather(CityInfo cityInfo) {
        // When an earlier lookup exists and cancel reports failure, the new selection is ignored,
        // so searchTask is not replaced while the old task could not be stopped.
        if (searchTask != null && !searchTask.cancel()) {
            return;
        }
        hideInputMethod();
        // The dialog is shown before the request starts, so dismissing it during the request
        // reaches the cancel path in the dismiss listener.
        onSearchError(2, getString(StringRes.w_common_updating_weather));

        selectedCity = cityInfo;
        // The lookup task, created with emptyCallback, is passed into the request as its callback,
        // and it is stored in searchTask only after the request has been queued.
        WeatherDataModule.CityLookupTask searchTask = new WeatherDataModule.CityLookupTask(cityInfo,
                emptyCallback);
        WeatherDataHolder.executor.execute(new CityWeatherRequest(cityInfo, false, searchTask));
        this.searchTask = searchTask;
    }
}
