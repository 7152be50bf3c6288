/*
 * Handles a tap on a city row. It casts the adapter's callback to
 * BaseAqiCitiesFragment.CitiesCallback, passes the city id to the registered selection listeners,
 * and then pops the back stack of that callback fragment's parent manager.
 */
package app.aqi.adapter;

import android.view.View;

import com.fenvaro.air.ui.BaseAqiCitiesFragment;

import app.aqi.observer.ObserverRegistry;
import app.aqi.observer.SelectionListener;
import app.lifeindex.cache.CityData;

import java.util.Iterator;
import java.util.Objects;

public final class CityItemClickListener implements View.OnClickListener {
    public final CityAqiAdapter.CityViewHolder holder;
    public final CityData city;

    public CityItemClickListener(CityAqiAdapter.CityViewHolder cityViewHolder, CityData cityData) {
        this.holder = cityViewHolder;
        this.city = cityData;
    }

    /**
     * Tells every registered SelectionListener the city id, and only then calls popBackStack() on the parent
     * fragment manager, so the listeners see the selection first.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CityAqiAdapter.CityViewHolder cityViewHolder = this.holder;
        CityData cityData = this.city;
        CityAqiAdapter.Callback callback = cityViewHolder.adapter.callback;
        int i = cityData.cityId;
        // The cast throws ClassCastException for any other Callback type; a null callback passes
        // the cast and fails on requireNonNull.
        BaseAqiCitiesFragment.CitiesCallback citiesCallback = (BaseAqiCitiesFragment.CitiesCallback) callback;
        Objects.requireNonNull(citiesCallback);
        // A listener that throws ends the loop, and the back stack is then not popped.
        Iterator<SelectionListener> it = ObserverRegistry.listeners.iterator();
        while (it.hasNext()) {
            it.next().onSelected(i);
        }
        citiesCallback.fragment.getParentFragmentManager().popBackStack();
    }
}
