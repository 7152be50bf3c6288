/*
 * Hosts the AQI screen for one city: a title bar with back and cities buttons, an optional gift
 * ad, and a child-fragment container. onCreateView reads the city id from the arguments. If the
 * city is known, it places a BaseAqiMainFragment in the container on the child back stack; the
 * cities button then stacks a BaseAqiCitiesFragment above it. The back button pops that child
 * stack while it holds more than one entry, and otherwise passes back to the activity. An
 * onSelected event from ObserverRegistry switches the title to the chosen city and returns the
 * buttons to their main-view state.
 */
package com.fenvaro.air.ui;

import weather.util.WeatherUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.res.AnimRes;
import app.aqi.res.AqiLayoutIds;
import app.aqi.res.IdRes;
import app.weather.data.StringIds;
import app.aqi.observer.ObserverRegistry;
import app.aqi.observer.SelectionListener;

import app.lifeindex.cache.CityData;
import app.weather.data.WeatherDataModule;

import promo.lib.ads.core.AdsConsent;

import java.util.Locale;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

public class BaseAqiFragment extends Fragment {
    private static final String TAG = "BaseAqiFragment";
    /**
     * Bundle key shared by createFragment and onCreateView.
     */
    public static final String CITY_ID = "CITY_ID";

    // views
    public View container_cities_view_id;

    public AppCompatImageButton base_aqi_back_btn;
    public TextView base_aqi_title_tv;
    public AppCompatImageButton base_aqi_cities_btn;

    public FrameLayout base_aqi_gift_ad_view;
    /**
     * Null when showUi ran without an activity; the visibility code below treats null as no ad.
     */
    public View giftAdView;

    // data fields
    public int cityId = -1;

    // observers
    private final SelectionListener refreshListener = new SelectionListener() {


        @Override
        public void onSelected(int cityId) {
            setCityId(cityId);
        }
    };

    public static BaseAqiFragment createFragment(int cityId) {
        BaseAqiFragment fragment = new BaseAqiFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CITY_ID, cityId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Every transaction built here uses the child fragment manager. The four AnimRes values are
     * passed to setCustomAnimations in open-enter, open-exit, close-enter, close-exit order.
     */
    private FragmentTransaction getTransaction() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();

        // fade transition
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.setCustomAnimations(
                AnimRes.ac_open_enter,
                AnimRes.ac_open_exit,
                AnimRes.ac_close_enter,
                AnimRes.ac_close_exit);

        return transaction;
    }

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
    public void onDestroyView() {
        // The gift view is handed to appConfigStore before super tears down the view.
        WeatherUtils.appConfigStore.releaseAdView(giftAdView);

        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AqiLayoutIds.fragment_aqi_base, container, false);

        container_cities_view_id = view.findViewById(IdRes.container_cities_view_id);

        base_aqi_back_btn = view.findViewById(IdRes.base_aqi_back_btn);
        base_aqi_title_tv = view.findViewById(IdRes.base_aqi_title_tv);
        base_aqi_cities_btn = view.findViewById(IdRes.base_aqi_cities_btn);

        base_aqi_gift_ad_view = view.findViewById(IdRes.base_aqi_gift_ad_view);

        //根据layout direction,对backBtn定制Rotation
        boolean isRTL = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        // Rotating by 180 degrees mirrors the back arrow for right-to-left locales.
        if (isRTL) {
            base_aqi_back_btn.setRotation(180);
        }

        // Listeners must be set before the null-city branch below, because that branch runs the
        // back button's click handler.
        initListener();

        if (getArguments() != null) {
            cityId = getArguments().getInt(CITY_ID, -1);
        }

        CityData cityData = WeatherUtils.appConfigStore.getCityData(cityId);
        if (cityData == null) {
            Log.d(TAG, "cityData is null");
            // callOnClick runs the back listener. With nothing on the child back stack yet, it
            // falls through to the activity's onBackPressed.
            base_aqi_back_btn.callOnClick();
        } else {
            showUi(cityData);
        }

        return view;
    }

    private void initListener() {
        base_aqi_back_btn.setOnClickListener(v -> {
            try {
                // Only when getBackStackEntryCount() exceeds 1 does this call popBackStack() and restore the title and main-view
                // buttons. Otherwise the activity handles back.
                if (getChildFragmentManager().getBackStackEntryCount() > 1) {
                    getChildFragmentManager().popBackStack();
                    setTitleName();
                    showMainView(true);
                } else {
                    if (getActivity() != null)
                        getActivity().onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        base_aqi_cities_btn.setOnClickListener(this::showCitiesList);
    }

    private void setTitleName() {
        // Reads the current cityId, so after setCityId it shows the newly selected city's name; an
        // unknown city leaves the title unchanged.
        CityData cityData = WeatherUtils.appConfigStore.getCityData(cityId);
        if (cityData != null) {
            base_aqi_title_tv.setText(cityData.cityName);
        }
    }

    private void showUi(CityData cityData) {
        base_aqi_title_tv.setText(cityData.cityName);

        FragmentActivity activity = getActivity();
        GiftSwitchView giftSwitchView;
        if (activity != null) {
            // The gift view needs an activity both to be built and to be bound for consent.
            giftSwitchView = new GiftSwitchView(activity);
            base_aqi_gift_ad_view.addView(giftSwitchView);
            AdsConsent.bindGiftSwitchView(activity, giftSwitchView);
        } else {
            giftSwitchView = null;
        }
        giftAdView = giftSwitchView;

        int cityCount = WeatherDataModule.getCityCount();
        // Example: with 3 cities the cities button is shown; with 1 city it is hidden, and the
        // gift ad takes its place only if a gift view exists.
        if (cityCount > 1) {
            base_aqi_cities_btn.setVisibility(View.VISIBLE);
        } else {
            base_aqi_cities_btn.setVisibility(View.GONE);

            base_aqi_gift_ad_view.setVisibility(giftAdView != null ? View.VISIBLE : View.GONE);
        }

        BaseAqiMainFragment baseAqiMainFragment = BaseAqiMainFragment.createFragment(cityId);

        // main
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // Tagged so showCitiesList can find it again; commitAllowingStateLoss does not throw if
        // state has already been saved.
        transaction.replace(IdRes.container_cities_view_id, baseAqiMainFragment, "BaseAqiMainFragment");
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public void showCitiesList(View view) {
        showMainView(false);

        // getString needs the fragment to be attached, so the title is set only then.
        if (isAdded()) {
            base_aqi_title_tv.setText(getString(StringIds.Accu_Locations));
        }

        Fragment baseAqiMainFragment = getChildFragmentManager().findFragmentByTag("BaseAqiMainFragment");
        // Hiding instead of replacing keeps the main fragment and its views alive under the cities
        // list, so popping the stack shows it again unchanged.
        if (baseAqiMainFragment != null) {
            FragmentTransaction transaction = getTransaction();
            // hide the main fragment, it must belong to this transaction's manager
            // A fragment owned by another manager cannot be hidden by this transaction. Such a
            // case throws IllegalStateException instead of being queued.
            transaction.hide(baseAqiMainFragment);
            transaction.add(IdRes.container_cities_view_id, BaseAqiCitiesFragment.createFragment());
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            FragmentTransaction transaction = getTransaction();
            // Without a main fragment, the list simply replaces whatever is in the container.
            transaction.replace(IdRes.container_cities_view_id, BaseAqiCitiesFragment.createFragment(), null);
            transaction.addToBackStack(null);
            transaction.commit();
        }

    }

    public void setCityId(int cityId) {
        // Storing the new id also makes later back presses restore this city's title through
        // setTitleName.
        this.cityId = cityId;

        setTitleName();
        // Forces the main-view state, whatever the city count: cities button shown, gift ad
        // hidden.
        base_aqi_cities_btn.setVisibility(View.VISIBLE);
        base_aqi_gift_ad_view.setVisibility(View.GONE);
    }

    /**
     * true is the state after returning to the main view. false is the cities list, where the gift
     * ad replaces the cities button only when a gift view exists.
     */
    public void showMainView(boolean isMainView) {
        if (isMainView) {
            base_aqi_cities_btn.setVisibility(View.VISIBLE);
            base_aqi_gift_ad_view.setVisibility(View.GONE);
        } else {
            base_aqi_cities_btn.setVisibility(View.GONE);

            if (giftAdView != null) {
                base_aqi_gift_ad_view.setVisibility(View.VISIBLE);
            } else {
                base_aqi_gift_ad_view.setVisibility(View.GONE);
            }
        }
    }

}
