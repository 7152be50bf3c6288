/*
 * Shows the current time as text, formatted by one SimpleDateFormat and refreshed on each
 * whole-second boundary while the view is attached. Attaching formats the time at once and starts
 * a runnable that reformats, sets the text only when the string changed, and schedules itself
 * again. Detaching removes pending runs. Pattern and time-zone changes take effect on the next
 * tick.
 */
package fenvaro.lib.weather.ui_component.cos_view.text_view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ClockTextView extends FontScaleTextView {
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private String currentText;
    /**
     * Comparing with currentText skips redundant setText calls: with a pattern like "HH:mm" the
     * runnable still runs every second, but the text changes once a minute.
     */
    private final Runnable updateTextRunnable = new Runnable() {
        @Override
        public void run() {
            String newText = simpleDateFormat.format(new Date());
            if (!TextUtils.equals(currentText, newText)) {
                setText(newText);
                currentText = newText;
            }

            postUpdateTextRunnable();
        }
    };

    public ClockTextView(Context context) {
        super(context);
    }

    public ClockTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClockTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {

    }

    // Schedules the next update at the start of the next full second
    private void postUpdateTextRunnable() {
        // At a clock reading ending in 250 ms the delay is 1000 - 250 = 750, so the update lands
        // on the next .000; an exact boundary gives 1000, never 0.
        long delayMillis = 1000 - System.currentTimeMillis() % 1000;
        postDelayed(updateTextRunnable, delayMillis);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateTextRunnable.run();
        postUpdateTextRunnable();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this the self-posting runnable would keep running after detach.
        removeCallbacks(updateTextRunnable);
    }

    public void setFormat(String format) {
        simpleDateFormat.applyPattern(format);
    }

    public void setTimeZone(TimeZone tz) {
        simpleDateFormat.setTimeZone(tz);
    }
}
