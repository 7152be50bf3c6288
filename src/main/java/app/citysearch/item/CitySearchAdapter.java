/*
 * Shows city search results in a RecyclerView and builds each row from a pool of pre-inflated item
 * layouts. Each row is labelled with the city's English name, region and local name. A tap that
 * the shared throttle lets through hands the row's CityInfo to the activity, which requests
 * weather for it. Entries come from the base class's items list and are cast to CityInfo, so every
 * entry must be one.
 */
package app.citysearch.item;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.lifeindex.cache.CityInfo;
import app.ui.popup.list.BaseListAdapter;
import app.ui.popup.list.PageViewHolder;
import ui.pool.LayoutInflatePool;
import ui.pool.ViewUtils;

import fenvaro.app.weather.weather_19.fragment.city_search.CitySearchActivity;

import weather.solar.weatherchannel.live.R;

/**
 * 城市搜索列表 Adapter
 */
public class CitySearchAdapter extends BaseListAdapter {

    public final CitySearchActivity activity;
    public final LayoutInflatePool viewFactory;

    public CitySearchAdapter(CitySearchActivity fragment, RecyclerView recyclerView, int itemCacheSize) {
        this.activity = fragment;
        // The pool inflates the search item layout against the given RecyclerView and receives
        // itemCacheSize as its cache size.
        viewFactory = new LayoutInflatePool(R.layout.fragment_city_search_item, recyclerView, itemCacheSize);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows come from the pool rather than being inflated against parent. The holder is told
        // about the name TextView, and every holder shares the single clickListener below.
        PageViewHolder holder = new PageViewHolder(viewFactory.get(), R.id.tv_search_item_name);
        holder.setItemClickListener(clickListener);
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PageViewHolder holder = (PageViewHolder) viewHolder;
        // The cast throws ClassCastException for any non-CityInfo entry. Storing the item on the
        // holder is how the click listener later knows which city was tapped.
        CityInfo cityInfo = (CityInfo) items.get(position);
        holder.item = cityInfo;
        AppCompatTextView textView = holder.findView(R.id.tv_search_item_name);
        // Plain string concatenation joins the parts with commas, for example nameEn "Paris",
        // region "IDF" and localName "巴黎" give "Paris,IDF,巴黎". A null field appears as the text
        // "null".
        textView.setText(cityInfo.nameEn + "," + cityInfo.region + "," + cityInfo.localName);
    }

    public final PageViewHolder.ItemClickListener clickListener = new PageViewHolder.ItemClickListener() {
        @Override
        public void onItemClick(PageViewHolder viewHolder) {
            // 快速连续点击屏蔽
            if (ViewUtils.isThrottled()) {
                return;
            }

            Object item = viewHolder.item;
            // The type check also ignores a holder that has not been bound yet, because its item
            // is still null.
            if (item instanceof CityInfo) {
                viewHolder.getAbsoluteAdapterPosition();
                activity.requestWeather((CityInfo) item);
            }
        }
    };
}
