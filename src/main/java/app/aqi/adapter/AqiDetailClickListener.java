/*
 * Builds and shows a popup for one point of a daily trend when its row is tapped. onClick reads
 * the point's value, level and index plus the owning adapter's valueType, and fetches that type's
 * breakpoints. Only if they exist does it inflate the dialog layout, fill its text views, widen
 * the window to 85% of the display, label the pollutant, and animate the AqiDashLineView for one
 * second before showing the dialog. Any exception along the way is printed and swallowed, so a
 * failed build leaves no dialog.
 */
package app.aqi.adapter;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.aqi.res.AqiLayoutIds;
import app.aqi.res.IdRes;
import app.weather.data.StringIds;
import app.aqi.res.StyleIds;
import app.aqi.model.AqiTrend;
import app.air.dashboard.util.AirQualityHelper;
import app.air.dashboard.util.LineAnimatorUpdateListener;

import com.fenvaro.air.widget.AqiDashLineView;

import common.util.text.log.LogBuilder;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class AqiDetailClickListener implements View.OnClickListener {
    public final AqiDailyAdapter.DailyViewHolder holder;
    public final AqiTrend.TrendPoint item;
    /**
     * Date and time texts, joined with one space into the dialog title.
     */
    public final String date;
    public final String time;

    public AqiDetailClickListener(AqiDailyAdapter.DailyViewHolder dailyViewHolder, AqiTrend.TrendPoint trendPoint, String str, String str2) {
        this.holder = dailyViewHolder;
        this.item = trendPoint;
        this.date = str;
        this.time = str2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AqiDailyAdapter.DailyViewHolder dailyViewHolder = this.holder;
        AqiTrend.TrendPoint trendPoint = this.item;
        String dateText = this.date;
        String timeText = this.time;
        Objects.requireNonNull(dailyViewHolder);
        // Every later context lookup goes through this WeakReference rather than holding the
        // view's context directly.
        WeakReference weakReference = new WeakReference<>(dailyViewHolder.itemView.getContext());
        // valueType picks the pollutant label below: 0 PM2.5, 1 PM10, 2 SO2, 3 NO2, 4 O3, 5 CO, 6
        // wind level, 7 UV index; any other value keeps the layout's own text in the three name
        // views.
        int i = dailyViewHolder.adapter.valueType;
        // Each double is truncated with (int) for display: value goes to the average field, level
        // to max, index to min, so 41.9 shows as 41.
        double value = trendPoint.value;
        double level = trendPoint.level;
        double index = trendPoint.index;
        String title = LogBuilder.concat(dateText, " ", timeText);
        Paint paint = AirQualityHelper.labelPaint;
        try {
            // With no breakpoint table for this type, the click does nothing.
            int[] breakpoints = AirQualityHelper.getBreakpoints(i);
            if (breakpoints != null) {
                View inflate = LayoutInflater.from((Context) weakReference.get()).inflate(AqiLayoutIds.layout_daily_item_dialog, null, false);
                ((TextView) inflate.findViewById(IdRes.tv_date)).setText(title);
                ((TextView) inflate.findViewById(IdRes.tv_avg_value)).setText(String.valueOf((int) value));
                ((TextView) inflate.findViewById(IdRes.tv_max_value)).setText(String.valueOf((int) level));
                ((TextView) inflate.findViewById(IdRes.tv_min_value)).setText(String.valueOf((int) index));
                AlertDialog.Builder builder = new AlertDialog.Builder((Context) weakReference.get(), StyleIds.Air_Dialog_Tips);
                builder.setView(inflate);
                builder.setCancelable(true);
                Dialog dialog = builder.create();
                Window window = dialog.getWindow();
                if (window != null) {
                    // 1280 combines the platform's layout-stable and layout-fullscreen UI flags;
                    // Integer.MIN_VALUE is the flag for drawing system bar backgrounds, which lets
                    // the transparent status bar colour take effect.
                    window.getDecorView().setSystemUiVisibility(1280);
                    window.addFlags(Integer.MIN_VALUE);
                    window.setStatusBarColor(0);
                    window.setWindowAnimations(StyleIds.AppTheme_FullScreenDialogFragment_Anim);
                }
                Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Width is 85% of the display width, truncated, e.g. 1080 px gives 918.
                attributes.width = (int) (defaultDisplay.getWidth() * 0.85d);
                window.setAttributes(attributes);
                TextView textView = inflate.findViewById(IdRes.tv_name_1);
                TextView textView2 = inflate.findViewById(IdRes.tv_name_2);
                TextView textView3 = inflate.findViewById(IdRes.tv_name_3);
                if (i == 0) {
                    textView.setText("PM");
                    textView2.setText("2.5");
                    textView3.setText(((Context) weakReference.get()).getString(StringIds.co_pm_25_sub_title));
                } else if (i == 1) {
                    textView.setText("PM");
                    textView2.setText("10");
                    textView3.setText(((Context) weakReference.get()).getString(StringIds.co_pm_10_sub_title));
                } else if (i == 2) {
                    textView.setText("SO");
                    textView2.setText("2");
                    textView3.setText(((Context) weakReference.get()).getString(StringIds.co_so_2_sub_title));
                } else if (i == 3) {
                    textView.setText("NO");
                    textView2.setText("2");
                    textView3.setText(((Context) weakReference.get()).getString(StringIds.co_no_2_sub_title));
                } else if (i == 4) {
                    textView.setText("O");
                    textView2.setText("3");
                    textView3.setText(((Context) weakReference.get()).getString(StringIds.co_o_3_sub_title));
                } else if (i == 5) {
                    textView.setText("CO");
                    textView2.setText("");
                    textView3.setText(((Context) weakReference.get()).getString(StringIds.co_co_sub_title));
                } else if (i == 6) {
                    textView.setText(((Context) weakReference.get()).getString(StringIds.co_wind_level_title));
                    textView2.setText("");
                    textView3.setText("");
                } else if (i == 7) {
                    textView.setText(((Context) weakReference.get()).getString(StringIds.co_uv_index));
                    textView2.setText("");
                    textView3.setText("");
                }
                ((TextView) inflate.findViewById(IdRes.tv_desc)).setText(AirQualityHelper.getLevelTextRes((int) value, i));
                AqiDashLineView aqiDashLineView = inflate.findViewById(IdRes.level_line_view);
                // The line view is scaled to the same width as the dialog window.
                aqiDashLineView.setScaleWidth(attributes.width);
                // Type 7 uses the UV variant; every other type goes through setData with the same
                // value and breakpoints.
                if (i == 7) {
                    aqiDashLineView.setUVData(i, (int) value, breakpoints);
                } else {
                    aqiDashLineView.setData(i, (int) value, breakpoints);
                }
                // Runs 0 to 1 over 1000 ms, and LineAnimatorUpdateListener redraws the line view
                // on each frame; it starts just before the dialog is shown.
                ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                animator.setDuration(1000L);
                animator.addUpdateListener(new LineAnimatorUpdateListener(aqiDashLineView));
                animator.start();
                dialog.show();
                // Taps outside the dialog also dismiss it, on top of the back key allowed by
                // setCancelable.
                dialog.setCanceledOnTouchOutside(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
