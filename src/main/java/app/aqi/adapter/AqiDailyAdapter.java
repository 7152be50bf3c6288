/*
 * Binds one row per day of an AqiTrend: the day's date and weekday, two columnar views given the
 * point's level and index, and a curve view drawn from the trend's shared anchors and path. The
 * public mode flag picks whether the curve or the columns show. A full bind sets that state at
 * once, while a partial bind with the payload "curve" animates between the two. The full bind also
 * writes data.curve.closed, which the partial bind reads, so a row must be fully bound before a
 * "curve" payload reaches it.
 */
package app.aqi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.aqi.res.AqiLayoutIds;
import app.aqi.res.IdRes;
import app.aqi.model.AqiTrend;
import app.air.dashboard.util.AirQualityHelper;

import com.fenvaro.air.widget.SingleColumnarView;
import com.fenvaro.air.widget.SingleCurveView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AqiDailyAdapter extends RecyclerView.Adapter<AqiDailyAdapter.DailyViewHolder> {
    public int valueType;
    public AqiTrend data;
    /**
     * Both formatters use the default locale: "MM/dd" gives a zero-padded month and day, and "E"
     * the short weekday name.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
    public final SimpleDateFormat weekFormat = new SimpleDateFormat("E", Locale.getDefault());
    /**
     * When true and the trend's curve is closed, rows show the curve and collapse the columns.
     */
    public boolean mode;

    /**
     * Skips when both the type and the trend are unchanged, as when the selected pollutant is
     * picked again. A new trend or a type change rebinds everything.
     */
    public void update(int valueType, AqiTrend data) {
        // Compared by reference, so a new AqiTrend object with equal contents still rebinds every
        // row.
        if (valueType == this.valueType && data == this.data)
            return;
        this.valueType = valueType;
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null trend means no rows, so onBindViewHolder, which reads data without a null check,
        // is not called until update supplies one.
        return (data != null) ? data.points.size() : 0;
    }

    @NonNull
    @Override
    public DailyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DailyViewHolder(LayoutInflater.from(parent.getContext()).inflate(AqiLayoutIds.layout_aqi_daily_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DailyViewHolder holder, int position) {
        // Only more than two anchors count as a drawable curve. With two or fewer, closed is
        // cleared and the curve view hidden. The flag lives on the shared trend, so every row's
        // bind rewrites it with the same result.
        if (data.curve.anchors != null && data.curve.anchors.size() > 2) {
            data.curve.closed = true;
            holder.curveView.setPosition(position);
            holder.curveView.setItemData(data.points.get(position).value);
            holder.curveView.setLinePaint((int) AirQualityHelper.dpToPx(2), data.color);
            holder.curveView.setPoints(data.curve.anchors);
            holder.curveView.setLinePath(data.curve.path);
        } else {
            data.curve.closed = false;
            holder.curveView.setVisibility(View.GONE);
        }
        // Scales and translations are reset because a recycled holder may still hold the end state
        // of a "curve" animation, such as columns moved down 100 px and scaled to 0.
        if (mode && data.curve.closed) {
            holder.curveView.setVisibility(View.VISIBLE);
            holder.curveView.setScaleY(1);
            holder.curveView.setTranslationY(0);
            holder.maxView.setScaleY(0);
            holder.minView.setScaleY(0);
        } else {
            holder.curveView.setVisibility(View.GONE);
            holder.maxView.setTranslationY(0);
            holder.maxView.setScaleY(1);
            holder.minView.setTranslationY(0);
            holder.minView.setScaleY(1);
        }
        AqiTrend.TrendPoint t = data.points.get(position);
        holder.maxView.setValue(valueType, t.level, data.aqi, position);
        holder.minView.setValue(valueType, t.index, data.aqi, position);
        String date = dateFormat.format(new Date(t.timestamp));
        holder.dateText.setText(date);
        String w = weekFormat.format(new Date(t.timestamp));
        holder.weekText.setText(w);
        // A new listener per bind carries this row's holder and point, plus the same date and
        // weekday strings shown on screen.
        holder.dailyLayout.setOnClickListener(new AqiDetailClickListener(holder, t, date, w));
    }

    @Override
    public void onBindViewHolder(@NonNull DailyViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is examined, and a payload other than "curve" leaves the row as
        // it is. An empty list falls back to the full bind through super.
        if (payloads.size() > 0) {
            Object payload = payloads.get(0);
            if ("curve".equals(payload)) {
                // Uses the closed flag left by the last full bind. Showing grows the curve from
                // scale 0 at 50 px up while the columns shrink and drop 100 px, all over 300 ms.
                // Hiding runs the reverse but leaves the curve view VISIBLE at scale 0.
                if (mode && data.curve.closed) {
                    holder.curveView.setScaleY(0f);
                    holder.curveView.setTranslationY(-50f);
                    holder.curveView.setVisibility(View.VISIBLE);
                    holder.curveView.animate().scaleY(1f).translationY(0f).setDuration(300).start();
                    holder.maxView.animate().scaleY(0f).translationY(100f).setDuration(300).start();
                    holder.minView.animate().scaleY(0f).translationY(100f).setDuration(300).start();
                } else {
                    holder.curveView.animate().scaleY(0f).translationY(-50f).setDuration(300).start();
                    holder.maxView.animate().scaleY(1f).translationY(0f).setDuration(300).start();
                    holder.minView.animate().scaleY(1f).translationY(0f).setDuration(300).start();
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    public class DailyViewHolder extends RecyclerView.ViewHolder {
        public SingleCurveView curveView;
        public ConstraintLayout dailyLayout;
        public TextView weekText;
        public TextView dateText;
        public SingleColumnarView maxView;
        public SingleColumnarView minView;
        // Owning adapter, read by the day click listener
        public final AqiDailyAdapter adapter = AqiDailyAdapter.this;

        public DailyViewHolder(@NonNull View itemView) {
            super(itemView);
            curveView = itemView.findViewById(IdRes.item_bezier);
            dailyLayout = itemView.findViewById(IdRes.item_daily);
            weekText = itemView.findViewById(IdRes.tv_week);
            dateText = itemView.findViewById(IdRes.tv_date);
            maxView = itemView.findViewById(IdRes.columnar_max_view);
            minView = itemView.findViewById(IdRes.columnar_min_view);
        }
    }
}
