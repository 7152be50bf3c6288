/*
 * Shows a list of AqiEntry values as pollutant tiles, each with a name, a reading and a background
 * chosen from the entry's level and code. style selects a circle or a line layout. It is returned
 * as the view type for every position, so one adapter builds one kind of row. Entries with a
 * non-negative level are clickable and get an AqiDailyClickListener, and the rest show "--".
 */
package app.aqi.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.aqi.res.AqiLayoutIds;
import app.aqi.res.IdRes;
import app.aqi.model.AqiEntry;
import app.air.dashboard.util.AirQualityHelper;

import java.util.ArrayList;
import java.util.List;

public class AqiDashAdapter extends RecyclerView.Adapter<AqiDashAdapter.DashViewHolder> {
    public int style = 0;
    public final List<AqiEntry> items;

    public AqiDashAdapter() {
        items = new ArrayList<>();
    }

    public AqiDashAdapter(int style) {
        this.style = style;
        items = new ArrayList<>();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen. A null list makes addAll throw a NullPointerException.
     */
    public void setItems(List<AqiEntry> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return style;
    }

    @Override
    public void onBindViewHolder(@NonNull DashViewHolder holder, int position) {
        try {
            if (items != null && position < items.size()) {
                AqiEntry item = items.get(position);
                if (item != null) {
                    if (style == 0)
                        holder.dashView.setBackgroundResource(AirQualityHelper.getCircleBackgroundRes(item.level, item.code));
                    else
                        holder.dashView.setBackgroundResource(AirQualityHelper.getLineBackgroundRes(item.level, item.code));

                    holder.nameText.setText(item.name);
                    // A negative level means no reading. The disabled branch keeps any listener
                    // set when this holder showed another entry, but a disabled, unclickable view
                    // does not deliver clicks.
                    if (item.level >= 0) {
                        holder.valueText.setText(String.valueOf(item.level));
                        holder.itemView.setEnabled(true);
                        holder.itemView.setClickable(true);
                        holder.itemView.setOnClickListener(new AqiDailyClickListener(holder, item));
                    } else {
                        holder.valueText.setText("--");
                        holder.itemView.setEnabled(false);
                        holder.itemView.setClickable(false);
                    }
                }
            }

        } catch (Exception e) {
            // Any failure while binding is printed and swallowed, which can leave the row partly
            // bound.
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public DashViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 0 gets the line layout.
        if (viewType == 0)
            return new DashViewHolder(LayoutInflater.from(parent.getContext()).inflate(AqiLayoutIds.layout_aqi_dash_item_style_circle, parent, false));
        else
            return new DashViewHolder(LayoutInflater.from(parent.getContext()).inflate(AqiLayoutIds.layout_aqi_dash_item_style_line, parent, false));
    }

    public class DashViewHolder extends RecyclerView.ViewHolder {
        public View dashView;
        public TextView valueText;
        public TextView nameText;
        public int itemWidth;

        public DashViewHolder(@NonNull View itemView) {
            super(itemView);
            dashView = itemView.findViewById(IdRes.item_dash);
            nameText = itemView.findViewById(IdRes.item_name);
            valueText = itemView.findViewById(IdRes.item_value);
            Context context = itemView.getContext();
            Paint paint = AirQualityHelper.labelPaint;
            // Sizes about 6.8 tiles per screen width. A 1080 px wide screen gives 1080 / 6.8 =
            // 158.8, truncated to 158.
            itemWidth = (int) (context.getResources().getDisplayMetrics().widthPixels / 6.8f);
        }
    }
}
