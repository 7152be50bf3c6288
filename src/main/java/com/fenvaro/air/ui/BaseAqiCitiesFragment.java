/*
 * Lists every city known to WeatherDataModule in a vertical RecyclerView backed by CityAqiAdapter.
 * onCreateView first builds the list and adapter, then fills the adapter; if there are no cities
 * it pops the parent's back stack instead. From onAttach to onDestroy it listens through
 * ObserverRegistry and redraws the row whose city sent an onDeselected event. Each onResume
 * reinstalls a back-key listener on the root view.
 */
package com.fenvaro.air.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.aqi.res.AqiLayoutIds;
import app.aqi.res.IdRes;
import app.aqi.adapter.CityAqiAdapter;
import app.aqi.observer.ObserverRegistry;
import app.aqi.observer.SelectionListener;
import app.aqi.ui.CitiesBackKeyListener;

import app.lifeindex.cache.CityData;
import app.weather.data.WeatherData;
import app.weather.data.WeatherDataModule;

import java.util.ArrayList;

public class BaseAqiCitiesFragment extends Fragment {
    public static final String TAG = "BaseAqiCitiesFragment";
    // views
    public RecyclerView aqi_cities_rv;

    // adapter
    public CityAqiAdapter adapterAqiCities;

    public static BaseAqiCitiesFragment createFragment() {
        return new BaseAqiCitiesFragment();
    }

    // observers
    private final SelectionListener refreshListener = new SelectionListener() {
        @Override
        public void onDeselected(int cityId) {
            if (adapterAqiCities == null) {
                return;
            }

            for (int i = 0; i < adapterAqiCities.cities.size(); i++) {
                if (adapterAqiCities.cities.get(i).cityId == cityId) {
                    adapterAqiCities.notifyItemChanged(i);
                    return;
                }
            }
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        ObserverRegistry.register(refreshListener);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ObserverRegistry.listeners.remove(refreshListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        monitor();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AqiLayoutIds.fragment_aqi_cities_base, container, false);

        // initViews must come first, since initData writes into the adapter it creates.
        initViews(view);

        initData();

        return view;
    }

    private void initViews(View view) {
        aqi_cities_rv = view.findViewById(IdRes.aqi_cities_rv);

        aqi_cities_rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapterAqiCities = new CityAqiAdapter(new CitiesCallback());
        aqi_cities_rv.setAdapter(adapterAqiCities);
    }

    private void initData() {
        // Only each WeatherData's cityData is kept, in the module's order.
        ArrayList<WeatherData> list = WeatherDataModule.getCityList();
        ArrayList<CityData> citiesList = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            citiesList.add(list.get(i).cityData);
        }
        // With no cities, setup stops here: the parent fragment manager's popBackStack() is called and the
        // adapter stays empty.
        if (citiesList.size() == 0) {
            Log.d(TAG, "citiesList is null");
            getParentFragmentManager().popBackStack();
            return;
        }

        // Clearing first leaves the adapter holding exactly the module's cities, with no
        // leftovers.
        adapterAqiCities.cities.clear();
        adapterAqiCities.cities.addAll(citiesList);
        adapterAqiCities.notifyDataSetChanged();
    }

    private void monitor() {
        // Runs from onResume and returns if onCreateView has not produced a view.
        if (getView() == null) return;

        // A view's key listener only receives key events while that view has focus, so the root is
        // made focusable in touch mode and focused before CitiesBackKeyListener is attached.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new CitiesBackKeyListener(BaseAqiCitiesFragment.this));
    }

    /**
     * The adapter's callback. Its item listeners cast to it and reach this fragment through it.
     */
    public class CitiesCallback implements CityAqiAdapter.Callback {
        /**
         * Holds the outer fragment in a public field, so code that has only the callback can reach
         * the fragment.
         */
        public final BaseAqiCitiesFragment fragment = BaseAqiCitiesFragment.this;
    }

}
