/*
 * Provides a BaseLoadingFragment bound to WeatherActivityBase whose UI attach and detach hooks do
 * nothing.
 */
package fenvaro.lib.weather.base.base_activity;

import fenvaro.lib.weather.ui_component.activity.BaseLoadingFragment;

/**
 * 当前城市天气界面
 */
public abstract class CurrentWeatherFragmentBase extends BaseLoadingFragment<WeatherActivityBase> {
    @Override
    public void onAttachedToUi() {

    }

    @Override
    public void onDetachedFromUi() {

    }
}
