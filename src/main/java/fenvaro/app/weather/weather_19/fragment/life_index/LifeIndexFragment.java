/*
 * Inflates the life-index screen, checks that its toolbar, scene container and banner-ad view are
 * present, then fills the scene and puts the city name in the toolbar title. The checks run in a
 * fixed order, and the first view found missing raises a NullPointerException naming its resource
 * ID. If setupScene throws DataNotAvailableException, the method returns null instead of a view
 * and the toolbar is never set up.
 */
package fenvaro.app.weather.weather_19.fragment.life_index;

import weather.util.WeatherUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.binding.ToolbarBinding;

import fenvaro.lib.weather.base.base_activity.LifeIndexFragmentBase;
import fenvaro.lib.weather.base.base_view.ads.BannerAdsLayout;
import fenvaro.lib.weather.ui_component.activity.DataNotAvailableException;

import weather.solar.weatherchannel.live.R;

public class LifeIndexFragment extends LifeIndexFragmentBase {
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the inflated layout comes back unattached and the caller adds
        // it to parent.
        View rootView = inflater.inflate(R.layout.fragment_life_index, parent, false);
        final int id_div_toolbar = R.id.div_toolbar;
        View div_toolbar = rootView.findViewById(id_div_toolbar);
        if (div_toolbar != null) {
            ToolbarBinding d_toolbar = ToolbarBinding.bind(div_toolbar);
            final int id_fg_life_index_div_scene = R.id.fg_life_index_div_scene;
            ConstraintLayout fg_life_index_div_scene = rootView.findViewById(id_fg_life_index_div_scene);
            if (fg_life_index_div_scene != null) {
                final int id_layout_banner_ads = R.id.layout_banner_ads;
                BannerAdsLayout layout_banner_ads = rootView.findViewById(id_layout_banner_ads);
                if (layout_banner_ads != null) {
                    // The cast requires the layout's root to be a ConstraintLayout; any other root
                    // type throws ClassCastException here.
                    ConstraintLayout storyBoard = (ConstraintLayout) rootView;
                    try {
                        // The scene is filled before the toolbar, so a data failure returns null
                        // before any toolbar setup. That null is the only sign of the failure that
                        // callers receive.
                        setupScene(inflater, fg_life_index_div_scene);
                    } catch (DataNotAvailableException e) {
                        return null;
                    }
                    // The title joins the resource string and the city name with a middle dot, so
                    // the city "Oslo" gives "<title>·Oslo". mWeatherData and its cityData must be
                    // non-null by this point.
                    WeatherUtils.setupToolbar(storyBoard,
                            mActivity, mActivity.getString(R.string.w_LifeIndex_title) + "·" + mWeatherData.cityData.cityName);
                    return storyBoard;
                } else {
                    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_layout_banner_ads));
                }
            } else {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_fg_life_index_div_scene));
            }
        } else {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_div_toolbar));
        }
    }
}
