package app.res;

/**
 * Resource ids of the base module grouped by type like a generated R class, each naming the
 * app's generated R field.
 */
public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int base_cloud_map_text_color = weather.solar.weatherchannel.live.R.color.base_cloud_map_text_color;
    }
}
