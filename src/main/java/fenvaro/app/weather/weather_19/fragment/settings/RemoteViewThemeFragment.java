/*
 * Inflates a tabbed settings screen titled with the theme-settings string. It checks that the
 * toolbar, TabLayout, ViewPager and banner-ad view exist, then wraps them in a TabPagerBinding
 * kept in mViewBinding. The lookups run in that order, and the first missing view raises a
 * NullPointerException naming its resource ID, so later views are never checked. Once the binding
 * exists, the toolbar is titled, setupViewPager links the pager to the tab strip, and the
 * binding's root view is returned as the content.
 */
package fenvaro.app.weather.weather_19.fragment.settings;

import weather.util.WeatherUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import app.ui.binding.ToolbarBinding;
import app.ui.binding.TabPagerBinding;

import com.google.android.material.tabs.TabLayout;

import fenvaro.lib.weather.base.base_activity.RemoteThemeFragmentBase;
import fenvaro.lib.weather.base.base_view.ads.BannerAdsLayout;

import weather.solar.weatherchannel.live.R;

public class RemoteViewThemeFragment extends RemoteThemeFragmentBase {
    /**
     * Holds the views found by onCreateContentView. It stays null until every check there passes,
     * and it is assigned before setupViewPager runs, so it is already set during that call.
     */
    public TabPagerBinding mViewBinding;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without attaching to parent; the caller attaches the returned view.
        View rootView = inflater.inflate(R.layout.fragment_remote_view_theme, parent, false);
        final int id_div_toolbar = R.id.div_toolbar;
        View div_toolbar = rootView.findViewById(id_div_toolbar);
        if (div_toolbar != null) {
            // The toolbar view is wrapped right away because the TabPagerBinding constructor takes
            // a ToolbarBinding, not the raw view.
            ToolbarBinding d_toolbar = ToolbarBinding.bind(div_toolbar);
            final int id_fg_remote_TabLayout = R.id.fg_remote_TabLayout;
            TabLayout fg_remote_TabLayout = rootView.findViewById(id_fg_remote_TabLayout);
            if (fg_remote_TabLayout != null) {
                final int id_fg_remote_ViewPager = R.id.fg_remote_ViewPager;
                ViewPager fg_remote_ViewPager = rootView.findViewById(id_fg_remote_ViewPager);
                if (fg_remote_ViewPager != null) {
                    final int id_layout_banner_ads = R.id.layout_banner_ads;
                    BannerAdsLayout layout_banner_ads = rootView.findViewById(id_layout_banner_ads);
                    if (layout_banner_ads != null) {
                        // The same root view is cast here and again for the binding, so a root
                        // that is not a ConstraintLayout throws ClassCastException before
                        // mViewBinding is assigned.
                        ConstraintLayout storyBoard = (ConstraintLayout) rootView;
                        mViewBinding = new TabPagerBinding((ConstraintLayout) rootView,
                                d_toolbar,
                                fg_remote_TabLayout,
                                fg_remote_ViewPager,
                                layout_banner_ads);
                        WeatherUtils.setupToolbar(storyBoard,
                                mActivity, mActivity.getString(R.string.w_Settings_theme_title));
                        // Reads the pager and tab layout back from the binding, so this call
                        // depends on mViewBinding having just been assigned.
                        setupViewPager(mViewBinding.pager, mViewBinding.tabLayout);
                        return mViewBinding.rootView;
                    } else {
                        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_layout_banner_ads));
                    }
                } else {
                    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_fg_remote_ViewPager));
                }
            } else {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_fg_remote_TabLayout));
            }
        } else {
            // getResourceName turns the integer ID into its package:type/entry form, which gives
            // the message a readable view name.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_div_toolbar));
        }
    }

}
