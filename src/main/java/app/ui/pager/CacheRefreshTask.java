/*
 * Starts the weather service and then refreshes the CacheManager cache. The constructor argument
 * is ignored, so every instance does the same work.
 */
package app.ui.pager;

import c.b.a.b.widget.base.CacheManager;

import fenvaro.lib.weather.base.base_activity.WeatherPagerFragmentBase;
import fenvaro.lib.weather.base.base_service.WeatherServiceBase;

public class CacheRefreshTask implements Runnable {
    public CacheRefreshTask(WeatherPagerFragmentBase.RefreshHandler recyclerView) {
    }

    @Override
    public void run() {
        //开启WeatherService服务
        WeatherServiceBase.start();
        CacheManager.update();
    }
}
