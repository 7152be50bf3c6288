/*
 * Brings a finished lookup back to the search page: it reads the page from the task's callback and
 * the added city's id from task.result.
 */
package app.weather.data;

import android.app.Activity;
import android.content.Intent;

import fenvaro.lib.weather.base.base_activity.CitySearchActivityBase;

/**
 * Posted to the main thread once a lookup with a callback has added its city. The callback is the
 * search page's; if the page still waits for that city it closes its progress and itself, since
 * the city is in the list now.
 */
public class SearchResultRunnable implements Runnable {
    public final WeatherDataModule.CityLookupTask task;

    public SearchResultRunnable(WeatherDataModule.CityLookupTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The cast requires the task's callback to be a CitySearchCallback; any other callback
        // type throws ClassCastException here.
        CitySearchActivityBase activity = ((CitySearchActivityBase.CitySearchCallback) task.callback).activity;
        // The identity check leaves the page open when the user picked another city in the
        // meantime.
        if (!activity.isFinishing() && activity.selectedCity == task.city) {
            activity.hideLoading();
            // Clearing selectedCity and searchTask marks the search as finished before the page
            // closes.
            activity.selectedCity = null;
            activity.searchTask = null;
            // The page that opened the search learns the added city's id ("addCity").
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("cityId", task.result.cityData.cityId));
            activity.closeSearch();
        }
    }
}
