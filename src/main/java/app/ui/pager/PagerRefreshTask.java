/*
 * Runnable that asks the weather pager adapter, fixed at construction, to prepare its page.
 */
package app.ui.pager;

import fenvaro.lib.weather.base.base_activity.WeatherPagerFragmentBase;

public class PagerRefreshTask implements Runnable {
    public final WeatherPagerFragmentBase.WeatherPagerAdapter adapter;

    public PagerRefreshTask(WeatherPagerFragmentBase.WeatherPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        //更新 viewPager页面
        adapter.preparePage();
    }
}
