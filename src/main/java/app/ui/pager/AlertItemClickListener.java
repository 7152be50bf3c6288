/*
 * Handles taps on an alert list item, ignoring them while ViewUtils reports throttling. Otherwise
 * it stores the tapped alert on the host fragment, prepares the transition from the item's icon
 * view, loads that alert into the detail view and shows it.
 */
package app.ui.pager;

import app.lifeindex.cache.WeatherAlert;
import app.res.IdRes;
import app.ui.popup.list.PageViewHolder;

import fenvaro.lib.weather.base.base_activity.WeatherAlertFragmentBase;

import ui.pool.ViewUtils;

public class AlertItemClickListener implements PageViewHolder.ItemClickListener {
    public final WeatherAlertFragmentBase.AlertItemHost host;

    public AlertItemClickListener(WeatherAlertFragmentBase.AlertItemHost host) {
        this.host = host;
    }

    @Override
    public void onItemClick(PageViewHolder vh) {
        if(ViewUtils.isThrottled()){
            return;
        }
        // The absolute adapter position indexes the fragment's adapter directly. The alert is
        // stored on the fragment before the animation and detail steps run.
        int pos = vh.getAbsoluteAdapterPosition();
        host.fragment.mWeatherAlterData = (WeatherAlert) host.fragment.adapter.getItem(pos);
        host.fragment.prepareAnimation(vh.findView(IdRes.base_fg_alert_item_iv_icon));
        host.fragment.loadDetail((WeatherAlert) host.fragment.adapter.getItem(pos));
        host.fragment.showDetail();
    }
}
