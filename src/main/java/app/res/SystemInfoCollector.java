/*
 * Reports a snapshot of device and system settings to the app's analytics as "SystemCollect"
 * events. The events cover locale language and country, system font scale keyed by screen
 * diagonal, pixel resolution, dark mode, layout direction and CPU core count. All the work happens
 * in run(). The only state it keeps is the screen diagonal cached in
 * WeatherAppBase.Analytics.sequence, which is measured only while that field is 0 and reused on
 * later runs.
 */
package app.res;

import weather.util.WeatherUtils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import fenvaro.lib.weather.base.WeatherAppBase;

import java.io.File;
import java.util.Locale;
import java.util.Objects;

public class SystemInfoCollector implements Runnable {
    @Override
    public void run() {
        Configuration systemConfig = Resources.getSystem().getConfiguration();
        Locale locale = WeatherUtils.getCurrentLocale();

        WeatherAppBase.Analytics.track("SystemCollect", "Language", locale.getLanguage());
        WeatherAppBase.Analytics.track("SystemCollect", "Country", locale.getCountry());

        // Locale.US keeps a dot as the decimal separator, so a scale of 1.0 is sent as "1.0" even
        // where the device locale would write "1,0".
        String fontScaleLabel = String.format(Locale.US, "%.1f", systemConfig.fontScale);

        Context context = WeatherAppBase.instance;
        int size = WeatherAppBase.Analytics.sequence;
        if (size == 0) {
            // 根据屏幕物理尺寸计算对角线英寸数并缓存
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            manager.getDefaultDisplay().getRealSize(point);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Diagonal in inches is sqrt((px/xdpi)^2 + (py/ydpi)^2), truncated. For example,
            // 1080x2400 at 400 dpi on both axes gives 2.7 and 6.0 inches, sqrt(7.29 + 36) ≈ 6.58,
            // stored as 6.
            size = (int) Math.sqrt(Math.pow(point.x / metrics.xdpi, 2) + Math.pow(point.y / metrics.ydpi, 2));
            WeatherAppBase.Analytics.sequence = size;
        }
        // Capping at 10 makes every screen of 10 inches or more share the key "FontSize-10inch".
        // Only this local copy is capped; the cached value is not.
        if (size > 10) {
            size = 10;
        }
        String fontKey = "FontSize-" + size + "inch";
        WeatherAppBase.Analytics.track("SystemCollect", fontKey, fontScaleLabel);

        // Sent as "width*height", for example "1080*2400". The values come from the app resources'
        // display metrics, not from the real size used for the diagonal above.
        String screenResolution = WeatherAppBase.instance.getResources().getDisplayMetrics().widthPixels +
                "*" + WeatherAppBase.instance.getResources().getDisplayMetrics().heightPixels;
        WeatherAppBase.Analytics.track("SystemCollect", "ScreenResolution", screenResolution);

        boolean isDarkMode = (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        WeatherAppBase.Analytics.track("SystemCollect", "DarkMode", isDarkMode + "");

        boolean isRtl = systemConfig.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        WeatherAppBase.Analytics.track("SystemCollect", "RtlMode", isRtl + "");

        String coreCount;
        try {
            File platformDir = new File("/sys/devices/system/cpu/");
            // listFiles returns null when the directory cannot be listed. requireNonNull turns
            // that into an exception, so the event reports "unknown:NullPointerException" instead
            // of a count.
            File[] platforms = platformDir.listFiles(new CpuCoreFilter());
            Objects.requireNonNull(platforms);
            coreCount = platforms.length + "";
        } catch (Exception e) {
            coreCount = "unknown:" + e.getClass().getSimpleName();
        }
        WeatherAppBase.Analytics.track("SystemCollect", "CpuCoreNum", coreCount);
    }
}
