/*
 * Turns a click on a tab row into selecting the pager page at that row's adapter position.
 */
package app.ui.link;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.popup.list.PageViewHolder;

import fenvaro.lib.weather.ui_component.cos_view.tab_view.TabRecyclerView;

/**
 * A tapped tab selects the pager page of the same position.
 */
public class TabClickListener implements PageViewHolder.ItemClickListener {

    public final TabRecyclerView tabView;

    public TabClickListener(TabRecyclerView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onItemClick(PageViewHolder holder) {
        int position = holder.getAbsoluteAdapterPosition();
        // NO_POSITION means the row is no longer bound to an item; without a pager there is
        // nothing to select.
        if (position != RecyclerView.NO_POSITION && tabView.mViewPager != null) {
            tabView.mViewPager.setCurrentItem(position);
        }
    }
}
