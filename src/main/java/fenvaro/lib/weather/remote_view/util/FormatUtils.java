/*
 * Turns a byte count into a short size label in bytes, kilobytes or megabytes, with 1024 between
 * units; sizes of a gigabyte and more stay in MB.
 */
package fenvaro.lib.weather.remote_view.util;

import java.util.Locale;

public final class FormatUtils {
    private FormatUtils() {
    }

    /**
     * A byte count in the largest unit that keeps it at 1 or more: 512 gives "512 B", 1536 gives
     * "1.5 KB" and 3,670,016 gives "3.5 MB". A size not known yet (0 or less) gives "--".
     */
    public static String formatSize(long size) {
        if (size <= 0) {
            return "--";
        }
        if (size < 1024) {
            return size + " B";
        }
        if (size < 1024 * 1024) {
            // Formatted with the default locale, so the decimal mark may be a comma, as in "1,5
            // KB".
            return String.format(Locale.getDefault(), "%.1f KB", size / 1024f);
        }
        return String.format(Locale.getDefault(), "%.1f MB", size / (1024f * 1024f));
    }
}
