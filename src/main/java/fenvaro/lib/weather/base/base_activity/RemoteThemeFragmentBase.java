/*
 * Hosts a two-page pager with tabs, one page for app widget themes and one for notification
 * themes. initNow stores the widget page position in the fragment arguments, setupViewPager reads
 * it back and links the tabs, and onAttachedToUi installs the adapter once, so setupViewPager must
 * run first.
 */
package fenvaro.lib.weather.base.base_activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import app.res.StringRes;

import fenvaro.lib.weather.remote_view.ui.settings.AppWidgetThemeFragment;
import fenvaro.lib.weather.remote_view.ui.settings.NotificationThemeFragment;
import fenvaro.lib.weather.ui_component.activity.BaseLoadingFragment;

public abstract class RemoteThemeFragmentBase extends BaseLoadingFragment<WeatherActivityBase> {
    /**
     * The index given here is the position that holds the widget page; the other position holds
     * the notification page.
     */
    public void initNow(WeatherActivityBase activity, int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        super.initNow(activity,bundle);
    }

    @Override
    public void onAttachedToUi() {
        // Reattaching keeps the existing adapter instead of rebuilding the pages.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(new ThemePagerAdapter(this));
        }
    }

    private int index = 0;

    @Override
    public void onDetachedFromUi() {

    }

    public void setupViewPager(ViewPager viewPager, TabLayout tabLayout) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt("index", 0);
        }
        this.viewPager = viewPager;
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
    }

    private ViewPager viewPager;

    public static class ThemePagerAdapter extends FragmentStatePagerAdapter {
        public RemoteThemeFragmentBase fragment;
        public ThemePagerAdapter(RemoteThemeFragmentBase fragment) {
            // behavior 1: only the current page's fragment is resumed
            super(fragment.getChildFragmentManager(), 1);
            this.fragment = fragment;
        }

        // page title
        @Override
        public CharSequence getPageTitle(int position) {

            // Example: with index 1, position 0 is titled and built as the notification page and
            // position 1 as the widget page; getItem uses the same test, so titles and pages
            // match.
            if (position == fragment.index)
                return fragment.getString(StringRes.w_Widget_title);
            else
                return fragment.getString(StringRes.w_Settings_notification);
        }

        // page fragment
        @Override
        public Fragment getItem(int position) {
            if (position == fragment.index)
                return new AppWidgetThemeFragment();
            else
                return new NotificationThemeFragment();
        }

        // page count
        @Override
        public int getCount() {
            return 2;
        }
    }
}
