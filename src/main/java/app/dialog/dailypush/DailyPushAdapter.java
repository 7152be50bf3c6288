/*
 * Shows a list of WeatherParam items as rows of a RecyclerView. onCreateViewHolder inflates
 * dialog_daily_push_item with the inflater given to the constructor and wraps the view in a
 * PageViewHolder. onBindViewHolder then fills that row's icon, key and value from the item at the
 * bound position in the items list kept by BaseListAdapter.
 */
package app.dialog.dailypush;

import weather.util.WeatherUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.popup.list.BaseListAdapter;
import app.ui.popup.list.PageViewHolder;
import app.lifeindex.cache.WeatherParam;
import ui.pool.ViewUtils;

import weather.solar.weatherchannel.live.R;

public class DailyPushAdapter extends BaseListAdapter<WeatherParam> {

    public final LayoutInflater inflater;

    public DailyPushAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder in this class only ever returns a
        // PageViewHolder.
        PageViewHolder viewHolder = ((PageViewHolder) holder);

        AppCompatImageView icon = viewHolder.findView(R.id.dialog_daily_push_item_iv_icon);
        TextView key = (AppCompatTextView) viewHolder.findView(R.id.dialog_daily_push_item_tv_key);
        TextView value = (AppCompatTextView) viewHolder.findView(R.id.dialog_daily_push_item_tv_value);

        WeatherParam param = items.get(position);
        // sourceType0 is used as a drawable resource id; the next line tints that drawable with
        // base_dialog_text_color on each bind.
        icon.setImageResource(param.sourceType0);
        icon.setColorFilter(viewHolder.itemView.getResources().getColor(R.color.base_dialog_text_color));
        key.setText(param.sourceType1);
        value.setText(WeatherUtils.formatItemValue(param));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate(inflater, parent, R.layout.dialog_daily_push_item);
        return new PageViewHolder(view);
    }
}
