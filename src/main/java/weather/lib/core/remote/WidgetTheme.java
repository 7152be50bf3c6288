/*
 * Fixed catalogue of widget and notification themes. THEMES lists every theme grouped by type,
 * with DEFAULT, AUTO and STYLE_5X2 heading their groups. getThemeList filters the catalogue by
 * widgetType and refreshes each downloadable theme's DownloadStatus from disk while holding
 * DownloadManager.queue's lock. findByName, fromId and getTitle turn stored names, ids and types
 * back into themes and titles. Each theme is a single shared instance, so a DownloadStatus written
 * by one caller is seen by every other.
 */
package weather.lib.core.remote;

import androidx.annotation.Nullable;

import app.res.LayoutRes;
import app.weather.data.StringIds;
import fenvaro.lib.weather.remote_view.util.DownloadManager;

import weather.solar.weatherchannel.live.R;

import java.util.ArrayList;

/**
 * One look of a home-screen widget or of the weather notification: the layout that is rendered,
 * its name and preview, and for themes whose package is downloaded first, the download status.
 * widgetType 1 is the auto-size widget, 2 the 5x2 widget and -1 the notification. Themes are equal
 * when their ids are.
 */
public class WidgetTheme {

    /**
     * The constructor sets this to the same string as name and style; equals and hashCode use only
     * this field.
     */
    public final String id;
    /**
     * Carried by the pin-widget callback and the analytics events; findByName resolves it.
     */
    public final String name;
    public final int nameRes;
    public final int titleRes;
    /**
     * The style name shown as the notification setting's value.
     */
    public final int themeStyle;
    public final int iconRes;
    /**
     * A preview on the network; null when only iconRes exists.
     */
    public final String iconUrl;
    public final int layoutId;
    /**
     * WidgetViews.bindStyle applies the downloaded package of this name, if there is one.
     */
    public final String style;
    public final int widgetType;
    /**
     * Null for themes that come with the app; the others are usable once their package is
     * downloaded (state 2).
     */
    public final DownloadStatus downloadStatus;

    /**
     * Derives id, name and style from the one name string, and titleRes and themeStyle from
     * nameRes; iconUrl is always null here. For example, the Metal theme gets id, name and style
     * "widget_5x2_metal". A downloadable theme starts with a fresh status whose fields are all 0:
     * not downloaded, size unknown, no progress.
     */
    public WidgetTheme(String name, int nameRes, int iconRes, int layoutId, int widgetType, boolean downloadable) {
        this.id = name;
        this.name = name;
        this.nameRes = nameRes;
        this.titleRes = nameRes;
        this.themeStyle = nameRes;
        this.iconRes = iconRes;
        this.iconUrl = null;
        this.layoutId = layoutId;
        this.style = name;
        this.widgetType = widgetType;
        this.downloadStatus = downloadable ? new DownloadStatus() : null;
    }

    /**
     * state: -3 bad package, -1 failed, -2 low storage, 0 not downloaded, 1 downloading (progress
     * in percent), 2 ready, 3 cancelling, 4 queued. size is the package size in bytes, 0 while
     * unknown.
     */
    public static class DownloadStatus {
        /**
         * Volatile, so a write on one thread is seen by readers on others without a lock. The
         * three fields are written separately, so a reader can see a new state paired with an old
         * progress or size.
         */
        public volatile int state;
        public volatile long size;
        public volatile int progress;
    }

    /**
     * The fallback of fromId and the first notification theme; widgetType -1 keeps it out of the
     * widget lists.
     */
    public static final WidgetTheme DEFAULT = new WidgetTheme("notification_system_daily", StringIds.co_name_notification_1,
            R.drawable.wrv_preview_notification_system_daily, LayoutRes.notification_theme_system_daily, -1, false);

    public static final WidgetTheme STYLE_5X2 = new WidgetTheme("widget_5x2_metal", R.string.wrv_theme_metal,
            R.drawable.wrv_preview_widget_5x2_metal, LayoutRes.widget_5x2_metal, 2, false);

    public static final WidgetTheme AUTO = new WidgetTheme("widget_auto_base", StringIds.co_style_simple,
            R.drawable.wrv_preview_widget_auto_base, LayoutRes.widget_auto_base, 1, false);

    /**
     * The order here is the order getThemeList returns. Ids must stay unique, because findByName
     * and fromId return the first match and equals compares ids. Only the later 5x2 entries, from
     * cute_3d on, pass true for downloadable.
     */
    public static final WidgetTheme[] THEMES = {
            DEFAULT,
            new WidgetTheme("notification_system_hourly", StringIds.co_name_notification_2,
                    R.drawable.wrv_preview_notification_system_hourly, LayoutRes.notification_theme_system_hourly, -1, false),
            new WidgetTheme("notification_background_daily", StringIds.co_name_notification_3,
                    R.drawable.wrv_preview_notification_background_daily, LayoutRes.notification_theme_background_daily, -1, false),
            new WidgetTheme("notification_background_hourly", StringIds.co_name_notification_4,
                    R.drawable.wrv_preview_notification_background_hourly, LayoutRes.notification_theme_background_hourly, -1, false),
            new WidgetTheme("notification_system_list_daily", StringIds.co_name_daily_list,
                    R.drawable.wrv_preview_notification_system_list_daily, LayoutRes.notification_theme_system_list_daily, -1, false),
            new WidgetTheme("notification_system_list_hourly", StringIds.co_name_hourly_list,
                    R.drawable.wrv_preview_notification_system_list_hourly, LayoutRes.notification_theme_system_list_hourly, -1, false),

            AUTO,
            new WidgetTheme("widget_auto_transparent", R.string.wrv_theme_auto_transparent,
                    R.drawable.wrv_preview_widget_auto_transparent, LayoutRes.widget_auto_transparent, 1, false),
            new WidgetTheme("widget_auto_background", R.string.wrv_theme_auto_background,
                    R.drawable.wrv_preview_widget_auto_background, LayoutRes.widget_auto_background, 1, false),

            STYLE_5X2,
            new WidgetTheme("widget_5x2_black_calendar", R.string.wrv_theme_black_calendar,
                    R.drawable.wrv_preview_widget_5x2_black_calendar, LayoutRes.widget_5x2_black_calendar, 2, false),
            new WidgetTheme("widget_5x2_colorful_calendar_1", R.string.wrv_theme_colorful_calendar_1,
                    R.drawable.wrv_preview_widget_5x2_colorful_calendar_1, LayoutRes.widget_5x2_colorful_calendar_1, 2, false),
            new WidgetTheme("widget_5x2_colorful_calendar_2", R.string.wrv_theme_colorful_calendar_2,
                    R.drawable.wrv_preview_widget_5x2_colorful_calendar_2, LayoutRes.widget_5x2_colorful_calendar_2, 2, false),
            new WidgetTheme("widget_5x2_colorful_calendar_3", R.string.wrv_theme_colorful_calendar_3,
                    R.drawable.wrv_preview_widget_5x2_colorful_calendar_3, LayoutRes.widget_5x2_colorful_calendar_3, 2, false),
            new WidgetTheme("widget_5x2_stamp", R.string.wrv_theme_stamp,
                    R.drawable.wrv_preview_widget_5x2_stamp, LayoutRes.widget_5x2_stamp, 2, false),
            new WidgetTheme("widget_5x2_tech", R.string.wrv_theme_tech,
                    R.drawable.wrv_preview_widget_5x2_tech, LayoutRes.widget_5x2_tech, 2, false),
            new WidgetTheme("widget_5x2_cute_3d", StringIds.co_style_cute_3d,
                    R.drawable.wrv_preview_widget_5x2_cute_3d, LayoutRes.widget_5x2_cute_3d, 2, true),
            new WidgetTheme("widget_5x2_flat_landscape", StringIds.co_style_flat_landscape,
                    R.drawable.wrv_preview_widget_5x2_flat_landscape, LayoutRes.widget_5x2_flat_landscape, 2, true),
            new WidgetTheme("widget_5x2_green_city", R.string.wrv_theme_green_city,
                    R.drawable.wrv_preview_widget_5x2_green_city, LayoutRes.widget_5x2_green_city, 2, true),
            new WidgetTheme("widget_5x2_illustration", R.string.wrv_theme_illustration,
                    R.drawable.wrv_preview_widget_5x2_illustration, LayoutRes.widget_5x2_illustration, 2, true),
            new WidgetTheme("widget_5x2_nature", R.string.wrv_theme_nature,
                    R.drawable.wrv_preview_widget_5x2_nature, LayoutRes.widget_5x2_nature, 2, true),
            new WidgetTheme("widget_5x2_summer", R.string.wrv_theme_summer,
                    R.drawable.wrv_preview_widget_5x2_summer, LayoutRes.widget_5x2_summer, 2, true),
            new WidgetTheme("widget_5x2_wafu", R.string.wrv_theme_wafu,
                    R.drawable.wrv_preview_widget_5x2_wafu, LayoutRes.widget_5x2_wafu, 2, true),
            new WidgetTheme("widget_5x2_warm_cabin", R.string.wrv_theme_warm_cabin,
                    R.drawable.wrv_preview_widget_5x2_warm_cabin, LayoutRes.widget_5x2_warm_cabin, 2, true),
    };

    /**
     * The themes of one widget type, in catalogue order. The state of each downloadable theme that
     * is not in the download queue is read again from the disk.
     */
    public static ArrayList<WidgetTheme> getThemeList(int widgetType) {
        ArrayList<WidgetTheme> list = new ArrayList<>();
        for (WidgetTheme theme : THEMES) {
            // With type 2, for example, this keeps STYLE_5X2 through widget_5x2_warm_cabin,
            // fifteen themes in catalogue order.
            if (theme.widgetType == widgetType) {
                if (theme.downloadStatus != null) {
                    // Holding the queue's lock keeps its contents from changing between contains
                    // and updateState, so a queued theme's status is not overwritten from disk.
                    // contains matches by id through equals.
                    synchronized (DownloadManager.queue) {
                        if (!DownloadManager.queue.contains(theme)) {
                            DownloadManager.updateState(theme);
                        }
                    }
                }
                list.add(theme);
            }
        }
        return list;
    }

    /**
     * The section title of a widget type.
     */
    public static String getTitle(int widgetType) {
        // Throws IllegalStateException when called before onCreate set the application.
        AppConfig.ensureInitialized();
        switch (widgetType) {
            case 1:
                return AppConfig.application.getString(StringIds.co_widget_auto);
            case 2:
                return AppConfig.application.getString(StringIds.co_widget_style);
            // Every other type, -1 included, gets the notification title.
            default:
                return AppConfig.application.getString(StringIds.co_notification_style);
        }
    }

    @Nullable
    public static WidgetTheme findByName(String name) {
        // A linear scan. Because name equals id for every theme, this finds the same theme as
        // fromId, but it answers null instead of DEFAULT when nothing matches. A null name also
        // finds nothing.
        for (WidgetTheme theme : THEMES) {
            if (theme.name.equals(name)) {
                return theme;
            }
        }
        return null;
    }

    /**
     * An unknown id, e.g. of a theme that a later version dropped, gives DEFAULT.
     */
    public static WidgetTheme fromId(String id) {
        // theme.id.equals(id) lets a null id fall through to DEFAULT rather than throw.
        for (WidgetTheme theme : THEMES) {
            if (theme.id.equals(id)) {
                return theme;
            }
        }
        return DEFAULT;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison rather than instanceof, so a subclass instance never equals a
        // plain WidgetTheme, even when the ids match.
        if (o == null || WidgetTheme.class != o.getClass()) {
            return false;
        }
        return id.equals(((WidgetTheme) o).id);
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since both use only id, so themes behave correctly as keys and
        // in the download queue's contains check.
        return id.hashCode();
    }
}
