/*
 * Stand-in for the weather servers that can't be reached here: AccuWeather, WorldWeatherOnline,
 * WeatherBit and WAQI (air-quality feed and station map bounds). It answers on loopback the paths
 * that the stand-in native library stubs/native/WEATHER_DATA.c builds, in the JSON shapes of the
 * beans in fenvaro.lib.weather.weather_data_api.bean, and the widget theme packages that the
 * app's DownloadManager fetches (wrv/themes/<name>.zip). Every value is computed from the request:
 * a smooth weather model of latitude, longitude and time (time zone = longitude / 15 hours), city
 * names from the query text or the coordinates. AccuWeather city keys are "lat_lon".
 */
package weather.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import javax.imageio.ImageIO;

/**
 * Serves invented weather, air-quality and theme data over HTTP on loopback, so the native client
 * can run without the real services. start binds a free port, publishes the base URL through a
 * system property, and sends every request to handle. handle passes image and zip paths to their
 * builders and everything else to answer, which picks a JSON producer by path. Each producer
 * samples the same deterministic model (at, sun, dayStats, aqi) at times taken from the current
 * clock, and builds ordered maps with o so field order is stable. stop frees the port and clears
 * the property only while it still holds this server's URL.
 */
public class WeatherServer {
    /** The setting the native library reads its base URL from. */
    public static final String BASE_URL_PROPERTY = "weather.data.baseUrl";

    private static final long H = 3600_000L, D = 24 * H;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] TEXT = {"Clear", "Partly cloudy", "Cloudy", "Rain", "Snow", "Thunderstorms"};
    private static final int[] ACCU_DAY = {1, 3, 7, 18, 22, 15}, ACCU_NIGHT = {33, 35, 38, 18, 22, 15};
    private static final int[] WWO = {113, 116, 119, 302, 332, 389};
    private static final int[] WB = {800, 802, 804, 501, 601, 201};
    private static final String[] WB_ICON = {"c01", "c02", "c04", "r02", "s02", "t02"};
    private static final String[] DIRS = "N NNE NE ENE E ESE SE SSE S SSW SW WSW W WNW NW NNW".split(" ");

    private HttpServer server;
    public String baseUrl;

    /** Starts on a free loopback port, sets {@link #BASE_URL_PROPERTY} and returns the base URL. */
    public String start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/", this::handle);
        server.start();
        String host = loopback.getHostAddress();
        baseUrl = "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + server.getAddress().getPort() + "/";
        System.setProperty(BASE_URL_PROPERTY, baseUrl);
        return baseUrl;
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
        if (baseUrl != null && baseUrl.equals(System.getProperty(BASE_URL_PROPERTY))) System.clearProperty(BASE_URL_PROPERTY);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            // Only the parameters each route reads are looked at. API keys, tokens, language and
            // unit options are ignored, whereas the real services reject requests without a valid
            // key and localize or convert their answers by those options.
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/accu/maps/image/")) {
                body = cloudImage(path.substring(17));
                type = "image/png";
            } else if (path.startsWith("/wrv/themes/") && path.endsWith(".zip")) {
                body = themePackage(path.substring(12, path.length() - 4));
                type = "application/zip";
            } else {
                Object answer = answer(path, q);
                if (answer != null) body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            // Any bad key or parameter gets an empty 404 here. The real services answer bad
            // requests with their own error responses and messages.
            body = null; // malformed key or parameter: answered as not found
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private Object answer(String path, Map<String, String> q) {
        String key = path.substring(path.lastIndexOf('/') + 1);
        if (path.equals("/accu/locations/geoposition")) return city(new Place(num(q, "lat"), num(q, "lon"), null));
        // The real AccuWeather text search returns matching real places, possibly several. Here a
        // query containing a letter always yields exactly one invented city, and a query without
        // letters yields an empty list.
        if (path.equals("/accu/locations/search")) return search(q.getOrDefault("q", ""));
        if (path.equals("/accu/locations/topcities")) return topCities();
        if (path.startsWith("/accu/locations/key/")) return city(Place.of(key));
        if (path.startsWith("/accu/forecasts/72hour/")) return accuHourly(Place.of(key));
        if (path.startsWith("/accu/forecasts/10day/")) return accuDaily(Place.of(key));
        if (path.startsWith("/accu/currentconditions/")) return accuCurrent(Place.of(key));
        if (path.startsWith("/accu/alerts/")) return accuAlerts(Place.of(key));
        if (path.startsWith("/accu/alarms/5day/")) return accuAlarms(Place.of(key));
        if (path.startsWith("/accu/indices/5day/")) return accuIndices(Place.of(key));
        if (path.startsWith("/accu/maps/satellite/")) return cloudMap(Place.of(key));
        if (path.equals("/wwo/weather")) {
            // The real WorldWeatherOnline q parameter also accepts city names, postcodes and other
            // forms. Here only "lat,lon" is understood, and anything else ends in a 404.
            String[] ll = q.get("q").split(",");
            return wwo(new Place(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]), null));
        }
        // The real WeatherBit forecasts take a count parameter for hours or days. Here the counts
        // are fixed at 120 hours and 16 days.
        if (path.equals("/weatherbit/hourly")) return weatherBit(new Place(num(q, "lat"), num(q, "lon"), null), false);
        if (path.equals("/weatherbit/daily")) return weatherBit(new Place(num(q, "lat"), num(q, "lon"), null), true);
        if (path.equals("/waqi/feed")) return waqi(num(q, "lat"), num(q, "lon"));
        if (path.equals("/map/bounds/") || path.equals("/map/bounds")) return mapBounds(q.get("latlng"));
        return null;
    }

    // ---- the model ----

    /** A place: AccuWeather keys carry its coordinates, names come from the query or coordinates. */
    static class Place {
        final double lat, lon;
        final String name;

        Place(double lat, double lon, String name) {
            this.lat = lat;
            this.lon = lon;
            this.name = name != null ? name : String.format(Locale.US, "Place %.2f%s %.2f%s",
                    Math.abs(lat), lat >= 0 ? "N" : "S", Math.abs(lon), lon >= 0 ? "E" : "W");
        }

        static Place of(String key) {
            String[] p = key.split("_");
            return new Place(Double.parseDouble(p[0]), Double.parseDouble(p[1]), null);
        }

        String key() { return WeatherServer.key(lat, lon); }
    }

    /** The weather at one place and moment. */
    static class W {
        double temp, feels, hum, pop, cloud, wind, gust, dir, pres, vis, dew, uv, rain;
        int cond;
        boolean day;
    }

    /** The key of the place at those coordinates, as the AccuWeather answers give it. */
    public static String key(double lat, double lon) { return String.format(Locale.US, "%.2f_%.2f", lat, lon); }

    public static int zone(double lon) { return (int) Math.max(-12, Math.min(14, Math.round(lon / 15))); }
    static long midnight(long t, double lon) { return Math.floorDiv(t + zone(lon) * H, D) * D - zone(lon) * H; }
    static double localHour(long t, double lon) { return Math.floorMod(t + zone(lon) * H, D) / (double) H; }

    /** Sunrise and sunset of the local day starting at midnight (polar days/nights clamp). */
    static long[] sun(double lat, double lon, long midnight) {
        double decl = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (midnight / (double) D - 79.5) / 365.2422);
        double cosH = -Math.tan(Math.toRadians(lat)) * Math.tan(decl);
        double half = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH)))) / 15;
        double noon = 12 + zone(lon) - lon / 15;
        return new long[]{midnight + (long) ((noon - half) * H), midnight + (long) ((noon + half) * H)};
    }

    /** Moon age in days since the new moon of 2000-01-06 18:14 UTC. */
    static double moonAge(long t) { return ((t - 947182440000L) / (double) D % 29.530588 + 29.530588) % 29.530588; }

    static W at(double lat, double lon, long t) {
        W w = new W();
        double days = t / (double) D, h = t / (double) H, hour = localHour(t, lon);
        double season = Math.cos(2 * Math.PI * (days - 196) / 365.2422) * lat / 90 * 14;
        w.temp = 28 - 0.45 * Math.abs(lat) + season + 5 * Math.cos(2 * Math.PI * (hour - 15) / 24)
                + 2.5 * Math.sin(2 * Math.PI * days / 6 + lon / 10);
        w.pop = Math.round(clamp(50 + 55 * Math.sin(h / 29 + lat / 7) * Math.cos(h / 71 + lon / 11), 0, 100));
        w.hum = clamp(40 + 0.45 * w.pop + 10 * Math.cos(2 * Math.PI * (hour - 5) / 24), 5, 100);
        w.cloud = clamp(w.pop * 1.1 - 5, 0, 100);
        w.wind = 12 + 8 * Math.sin(h / 13 + lon / 5);
        w.gust = w.wind * 1.5;
        w.dir = Math.floorMod(Math.round(lon * 7 + h * 3), 360);
        w.pres = 1013 + 8 * Math.sin(h / 40 + lat / 9) - w.pop * 0.05;
        w.vis = 16 - w.pop / 10;
        w.dew = w.temp - (100 - w.hum) / 5;
        w.feels = w.temp + (w.temp > 26 ? (w.hum - 40) / 10 : 0) - (w.temp < 10 ? w.wind / 8 : 0);
        w.rain = w.pop >= 55 ? (w.pop - 50) / 40 : 0;
        long[] sun = sun(lat, lon, midnight(t, lon));
        w.day = t >= sun[0] && t < sun[1];
        w.uv = w.day ? Math.round(Math.sin(Math.PI * (t - sun[0]) / (sun[1] - sun[0])) * Math.max(0, 12 - Math.abs(lat) / 9) * (1 - w.cloud / 150)) : 0;
        w.cond = w.pop >= 75 ? (w.temp <= 0 ? 4 : w.temp >= 24 ? 5 : 3) : w.pop >= 55 ? (w.temp <= 0 ? 4 : 3) : w.pop >= 35 ? 2 : w.pop >= 15 ? 1 : 0;
        return w;
    }

    /** Min/max temperature, max precipitation chance, rain total, sun hours and max UV of a local day. */
    static double[] dayStats(Place p, long midnight) {
        double min = 99, max = -99, pop = 0, rain = 0, sunHours = 0, uv = 0;
        for (int i = 0; i < 24; i++) {
            W w = at(p.lat, p.lon, midnight + i * H + H / 2);
            min = Math.min(min, w.temp);
            max = Math.max(max, w.temp);
            pop = Math.max(pop, w.pop);
            rain += w.rain;
            sunHours += w.day ? 1 - w.cloud / 100 : 0;
            uv = Math.max(uv, w.uv);
        }
        return new double[]{r1(min), r1(max), pop, r1(rain), r1(sunHours), uv};
    }

    // ---- AccuWeather ----

    private Object city(Place p) {
        int z = zone(p.lon);
        String region = (p.lat >= 0 ? "North" : "South") + (p.lon >= 0 ? "east" : "west");
        String band = (int) Math.abs(p.lat) / 10 * 10 + (p.lat >= 0 ? "N" : "S");
        return o("Key", p.key(), "LocalizedName", p.name, "EnglishName", p.name,
                "GeoPosition", o("Latitude", p.lat, "Longitude", p.lon),
                "Region", o("ID", region.substring(0, 1) + region.substring(5, 6).toUpperCase(), "LocalizedName", region, "EnglishName", region),
                "Country", o("ID", "UTC" + sign(z), "LocalizedName", "UTC" + sign(z) + " zone", "EnglishName", "UTC" + sign(z) + " zone"),
                "AdministrativeArea", o("ID", band, "LocalizedName", "Band " + band, "EnglishName", "Band " + band),
                "TimeZone", o("Code", "UTC" + sign(z), "Name", "Etc/GMT" + sign(-z), "GmtOffset", z, "IsDaylightSaving", false));
    }

    /** One city per query with a letter in it, placed by the query's hash. */
    private Object search(String q) {
        List<Object> list = new ArrayList<>();
        if (q.matches(".*\\p{L}.*")) {
            int h = q.toLowerCase(Locale.ROOT).hashCode();
            double lat = Math.round(((h & 0xffff) / 65535.0 * 120 - 60) * 100) / 100.0;
            double lon = Math.round((((h >>> 16) & 0xffff) / 65535.0 * 360 - 180) * 100) / 100.0;
            list.add(city(new Place(lat, lon, q.substring(0, 1).toUpperCase(Locale.ROOT) + q.substring(1))));
        }
        return list;
    }

    private Object topCities() {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < 8; i++) list.add(city(new Place(-40 + i * 12.5, -150 + i * 40, null)));
        return list;
    }

    private Object accuHourly(Place p) {
        List<Object> list = new ArrayList<>();
        long start = (System.currentTimeMillis() / H + 1) * H;
        for (int i = 0; i < 72; i++) {
            long t = start + i * H;
            W w = at(p.lat, p.lon, t);
            // Every measurement is given in metric units only, whatever is requested. The real
            // AccuWeather forecasts return imperial units unless metric=true is passed.
            list.add(o("DateTime", iso(t, p.lon), "EpochDateTime", t / 1000,
                    "WeatherIcon", (w.day ? ACCU_DAY : ACCU_NIGHT)[w.cond], "IconPhrase", text(w), "IsDaylight", w.day,
                    "Temperature", m(w.temp, "C"), "RealFeelTemperature", m(w.feels, "C"), "WetBulbTemperature", m((w.temp + w.dew) / 2, "C"),
                    "DewPoint", m(w.dew, "C"), "Wind", wind(w.wind, w.dir), "WindGust", wind(w.gust, w.dir),
                    "RelativeHumidity", Math.round(w.hum), "Visibility", m(w.vis, "km"), "Ceiling", m(12000 - w.cloud * 100, "m"),
                    "UVIndex", (int) w.uv, "UVIndexText", uvText(w.uv), "PrecipitationProbability", w.pop,
                    "RainProbability", w.temp > 0 ? w.pop : 0, "SnowProbability", w.temp > 0 ? 0 : w.pop, "IceProbability", 0,
                    "TotalLiquid", m(w.rain, "mm"), "Rain", m(w.temp > 0 ? w.rain : 0, "mm"), "Snow", m(w.temp > 0 ? 0 : w.rain, "cm"),
                    "Ice", m(0, "mm"), "CloudCover", Math.round(w.cloud)));
        }
        return list;
    }

    private Object accuDaily(Place p) {
        List<Map<String, Object>> days = new ArrayList<>();
        long today = midnight(System.currentTimeMillis(), p.lon);
        for (int i = 0; i < 10; i++) {
            long mid = today + i * D;
            long[] sun = sun(p.lat, p.lon, mid);
            double age = moonAge(mid + 12 * H);
            long moonRise = sun[0] + (long) (age / 29.530588 * D), moonSet = moonRise + (long) (12.4 * H);
            double[] s = dayStats(p, mid);
            W day = at(p.lat, p.lon, mid + 14 * H), night = at(p.lat, p.lon, mid + 26 * H);
            double air = aqi(p.lat, p.lon, mid + 14 * H)[0];
            days.add(o("Date", iso(mid + 7 * H, p.lon), "EpochDate", (mid + 7 * H) / 1000,
                    "Sun", o("Rise", iso(sun[0], p.lon), "EpochRise", sun[0] / 1000,
                            "Set", iso(sun[1], p.lon), "EpochSet", sun[1] / 1000),
                    "Moon", o("Rise", iso(moonRise, p.lon), "EpochRise", moonRise / 1000,
                            "Set", iso(moonSet, p.lon), "EpochSet", moonSet / 1000,
                            "Phase", moonPhase(age), "Age", (int) age),
                    "HoursOfSun", s[4],
                    "DegreeDaySummary", o("Heating", m(Math.max(0, 18 - (s[0] + s[1]) / 2), "C"), "Cooling", m(Math.max(0, (s[0] + s[1]) / 2 - 18), "C")),
                    "Temperature", o("Minimum", m(s[0], "C"), "Maximum", m(s[1], "C")),
                    "RealFeelTemperature", o("Minimum", m(s[0] - 2, "C"), "Maximum", m(s[1] + 1, "C")),
                    "RealFeelTemperatureShade", o("Minimum", m(s[0] - 2, "C"), "Maximum", m(s[1] - 1, "C")),
                    "Day", half(day, true), "Night", half(night, false),
                    "AirAndPollen", Arrays.asList(o("Name", "AirQuality", "Value", air, "Category", level(4 - air / 50), "CategoryValue", (int) air / 50 + 1),
                            o("Name", "UVIndex", "Value", s[5], "Category", uvText(s[5]), "CategoryValue", (int) s[5] / 3 + 1))));
        }
        return o("Headline", o("EffectiveDate", days.get(0).get("Date"), "EffectiveEpochDate", days.get(0).get("EpochDate"), "Severity", 4,
                        "Text", TEXT[at(p.lat, p.lon, today + 14 * H).cond] + " today", "Category", "weather",
                        "EndDate", iso(today + D + 7 * H, p.lon), "EndEpochDate", (today + D + 7 * H) / 1000),
                "DailyForecasts", days);
    }

    private static Object half(W w, boolean day) {
        double rainHours = w.rain > 0 ? Math.round(w.pop / 10) : 0;
        return o("HoursOfPrecipitation", rainHours, "HoursOfRain", w.temp > 0 ? rainHours : 0, "HoursOfSnow", w.temp > 0 ? 0 : rainHours,
                "HoursOfIce", 0, "PrecipitationProbability", w.pop, "ThunderstormProbability", w.cond == 5 ? w.pop : 0,
                "RainProbability", w.temp > 0 ? w.pop : 0, "SnowProbability", w.temp > 0 ? 0 : w.pop, "IceProbability", 0,
                "Icon", (day ? ACCU_DAY : ACCU_NIGHT)[w.cond], "IconPhrase", TEXT[w.cond], "ShortPhrase", TEXT[w.cond],
                "LongPhrase", TEXT[w.cond] + ", " + Math.round(w.temp) + "°C", "TotalLiquid", m(w.rain * rainHours, "mm"),
                "Rain", m(w.temp > 0 ? w.rain * rainHours : 0, "mm"), "Snow", m(w.temp > 0 ? 0 : w.rain * rainHours, "cm"), "Ice", m(0, "mm"),
                "Wind", wind(w.wind, w.dir), "WindGust", wind(w.gust, w.dir), "CloudCover", Math.round(w.cloud));
    }

    private Object accuCurrent(Place p) {
        long now = System.currentTimeMillis();
        W w = at(p.lat, p.lon, now), past = at(p.lat, p.lon, now - 24 * H);
        Map<String, Object> summary = new LinkedHashMap<>(), precip = new LinkedHashMap<>();
        for (int hours : new int[]{6, 12, 24}) {
            double min = 99, max = -99;
            for (int i = 0; i < hours; i++) {
                double t = at(p.lat, p.lon, now - i * H).temp;
                min = Math.min(min, t);
                max = Math.max(max, t);
            }
            summary.put("Past" + hours + "HourRange", o("Maximum", mc(max, "C"), "Minimum", mc(min, "C")));
        }
        for (int hours : new int[]{1, 3, 6, 9, 12, 18, 24}) {
            double sum = 0;
            for (int i = 0; i < hours; i++) sum += at(p.lat, p.lon, now - i * H).rain;
            precip.put(hours == 1 ? "PastHour" : "Past" + hours + "Hours", mc(sum, "mm"));
        }
        precip.put("Precipitation", mc(w.rain, "mm"));
        // The real AccuWeather current conditions give each measurement as both Metric and
        // Imperial, and add summaries such as TemperatureSummary only when details are requested.
        // Here only Metric is given, and the full detail set is always included.
        return Arrays.asList(o("LocalObservationDateTime", iso(now, p.lon), "EpochTime", now / 1000,
                "WeatherText", text(w), "WeatherIcon", (w.day ? ACCU_DAY : ACCU_NIGHT)[w.cond], "IsDayTime", w.day,
                "Temperature", mc(w.temp, "C"), "RealFeelTemperature", mc(w.feels, "C"), "RealFeelTemperatureShade", mc(w.feels - 1, "C"),
                "ApparentTemperature", mc(w.feels, "C"), "WetBulbTemperature", mc((w.temp + w.dew) / 2, "C"), "Precip1hr", mc(w.rain, "mm"),
                "UVIndex", (int) w.uv, "UVIndexText", uvText(w.uv), "Visibility", mc(w.vis, "km"), "Ceiling", mc(12000 - w.cloud * 100, "m"),
                "CloudCover", Math.round(w.cloud), "Past24HourTemperatureDeparture", mc(w.temp - past.temp, "C"), "DewPoint", mc(w.dew, "C"),
                "Wind", o("Speed", mc(w.wind, "km/h"), "Direction", dir(w.dir)), "WindGust", o("Speed", mc(w.gust, "km/h")),
                "RelativeHumidity", Math.round(w.hum), "WindChillTemperature", mc(w.temp < 10 ? w.temp - w.wind / 8 : w.temp, "C"),
                "PressureTendency", o("LocalizedText", w.pres >= past.pres ? "Rising" : "Falling"), "Pressure", mc(w.pres, "mb"),
                "TemperatureSummary", summary, "PrecipitationSummary", precip));
    }

    /** Heat, frost and thunderstorm alerts for the next 48 hours, each over the hours it holds. */
    private Object accuAlerts(Place p) {
        List<Object> list = new ArrayList<>();
        long start = (System.currentTimeMillis() / H) * H;
        String[][] kinds = {{"HEA", "Heat Advisory", "Orange", "255", "165", "0"},
                {"FRO", "Frost Warning", "Blue", "0", "0", "255"}, {"TSW", "Thunderstorm Warning", "Red", "255", "0", "0"}};
        for (int k = 0; k < kinds.length; k++) {
            long from = -1, to = -1;
            for (int i = 0; i < 48; i++) {
                W w = at(p.lat, p.lon, start + i * H);
                if (k == 0 ? w.temp >= 32 : k == 1 ? w.temp <= -2 : w.cond == 5) {
                    if (from < 0) from = start + i * H;
                    to = start + (i + 1) * H;
                }
            }
            if (from < 0) continue;
            String[] a = kinds[k];
            int r = Integer.parseInt(a[3]), g = Integer.parseInt(a[4]), b = Integer.parseInt(a[5]);
            String summary = a[1] + " in effect until " + fmt("MMM d, h:mm a", to, p.lon);
            list.add(o("AlertID", Math.abs((long) (p.key() + a[0] + from).hashCode()), "SourceId", 1, "Source", "Stand-in weather service",
                    "Class", "Meteorological", "Type", a[1], "Category", a[1].split(" ")[0], "Level", a[1].split(" ")[1], "Priority", k + 1,
                    "Description", o("English", a[1], "Localized", a[1]),
                    "Color", o("Name", a[2], "Red", r, "Green", g, "Blue", b, "Hex", String.format("#%02X%02X%02X", r, g, b)),
                    "CountryCode", "UTC" + sign(zone(p.lon)), "Disclaimer", "Computed by the stand-in weather server", "TypeID", a[0], "HaveReadyStatements", false,
                    "Area", Arrays.asList(o("Name", p.name, "Summary", summary, "Text", summary + " for " + p.name + ".",
                            "StartTime", iso(from, p.lon), "EpochStartTime", from / 1000,
                            "EndTime", iso(to, p.lon), "EpochEndTime", to / 1000,
                            "LanguageCode", "en-us", "LastAction", o("English", "New", "Localized", "New")))));
        }
        return list;
    }

    private Object accuAlarms(Place p) {
        List<Object> list = new ArrayList<>();
        long today = midnight(System.currentTimeMillis(), p.lon);
        for (int i = 0; i < 5; i++) {
            double[] s = dayStats(p, today + i * D);
            List<Object> alarms = new ArrayList<>();
            if (s[1] >= 32) alarms.add(o("AlarmType", "Heat", "Value", o("Metric", m(s[1], "C"))));
            if (s[0] <= -10) alarms.add(o("AlarmType", "Cold", "Value", o("Metric", m(s[0], "C"))));
            if (s[3] >= 10) alarms.add(o("AlarmType", "Rain", "Value", o("Metric", m(s[3], "mm"))));
            if (!alarms.isEmpty()) list.add(o("Date", iso(today + i * D + 7 * H, p.lon),
                    "EpochDate", (today + i * D + 7 * H) / 1000, "Alarms", alarms));
        }
        return list;
    }

    /** Activity indices for five days, scored 0..10 from the afternoon weather. */
    private Object accuIndices(Place p) {
        List<Object> list = new ArrayList<>();
        long today = midnight(System.currentTimeMillis(), p.lon);
        Object[][] kinds = {{1, "Running Forecast", 16.0}, {4, "Hiking Forecast", 20.0}, {5, "Beach & Pool Forecast", 30.0},
                {24, "Outdoor Barbecue", 24.0}, {17, "Mosquito Activity Forecast", 28.0}};
        for (int i = 0; i < 5; i++) {
            long t = today + i * D + 7 * H;
            W w = at(p.lat, p.lon, today + i * D + 15 * H);
            for (Object[] k : kinds) {
                double value = r1(clamp(10 - Math.abs(w.temp - (double) k[2]) / 2.5 - w.pop / 25, 0, 10));
                list.add(o("ID", k[0], "Name", k[1], "LocalDateTime", iso(t, p.lon), "EpochDateTime", t / 1000,
                        "Value", value, "Category", level(value / 2), "CategoryValue", (int) Math.min(5, value / 2 + 1), "Ascending", true,
                        "Text", k[1].toString().replace(" Forecast", "") + " conditions are " + level(value / 2).toLowerCase(Locale.ROOT)));
            }
        }
        return list;
    }

    /** Five satellite frames of the last two hours; each image URL is answered by cloudImage. */
    private Object cloudMap(Place p) {
        List<Object> images = new ArrayList<>();
        long last = System.currentTimeMillis() / (H / 2) * (H / 2);
        for (int i = 4; i >= 0; i--) {
            long t = last - i * H / 2;
            // The image URLs point back to this server and are answered by cloudImage with a flat
            // grey 64x64 PNG, not satellite imagery.
            images.add(o("Date", iso(t, p.lon), "Url", baseUrl + "accu/maps/image/" + p.key() + "/" + t / 1000 + ".png"));
        }
        return o("Satellite", o("Images", images));
    }

    /** A small grey frame whose brightness is the cloud cover at that place and time. */
    private static byte[] cloudImage(String keyAndTime) {
        String[] parts = keyAndTime.split("/");
        Place p = Place.of(parts[0]);
        W w = at(p.lat, p.lon, Long.parseLong(parts[1].replace(".png", "")) * 1000);
        int grey = 40 + (int) (w.cloud * 2);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, grey << 16 | grey << 8 | grey);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    /**
     * A widget theme package (the app's DownloadManager): a zip holding theme.properties, whose
     * background colour takes its hue from the theme name and whose text colour contrasts with it.
     */
    private static byte[] themePackage(String name) {
        float hue = (name.hashCode() & 0x7fffffff) % 360;
        int background = java.awt.Color.HSBtoRGB(hue / 360f, 0.55f, 0.45f) & 0xffffff;
        String properties = "name=" + name + "\nbackground=#FF" + String.format(Locale.US, "%06X", background)
                + "\ntext=#FFFFFFFF\n";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("theme.properties"));
            zip.write(properties.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    // ---- WorldWeatherOnline ----

    private Object wwo(Place p) {
        long now = System.currentTimeMillis(), today = midnight(now, p.lon);
        W c = at(p.lat, p.lon, now);
        // The real WorldWeatherOnline API reads num_of_days and tp. Here they are ignored: there
        // are always 10 days, each with 24 hourly entries, whose time values run "0", "100" …
        // "2300".
        Map<String, Object> current = o("observation_time", fmt("hh:mm a", now, 0), "temp_C", s(c.temp), "temp_F", s(c.temp * 1.8 + 32),
                "weatherCode", String.valueOf(WWO[c.cond]), "weatherDesc", Arrays.asList(o("value", text(c))));
        List<Object> weather = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            long mid = today + i * D;
            long[] sun = sun(p.lat, p.lon, mid);
            double age = moonAge(mid + 12 * H);
            long moonRise = sun[0] + (long) (age / 29.530588 * D);
            double[] st = dayStats(p, mid);
            List<Object> hourly = new ArrayList<>();
            for (int h = 0; h < 24; h++) {
                Map<String, Object> hour = wwoHour(at(p.lat, p.lon, mid + h * H));
                hour.put("time", String.valueOf(h * 100));
                hourly.add(hour);
            }
            weather.add(o("date", fmt("yyyy-MM-dd", mid, p.lon), "astronomy", Arrays.asList(o(
                            "sunrise", fmt("hh:mm a", sun[0], p.lon), "sunset", fmt("hh:mm a", sun[1], p.lon),
                            "moonrise", fmt("hh:mm a", moonRise, p.lon), "moonset", fmt("hh:mm a", moonRise + (long) (12.4 * H), p.lon),
                            "moon_phase", moonPhase(age), "moon_illumination", s(50 - 50 * Math.cos(2 * Math.PI * age / 29.530588)))),
                    "maxtempC", s(st[1]), "maxtempF", s(st[1] * 1.8 + 32), "mintempC", s(st[0]), "mintempF", s(st[0] * 1.8 + 32),
                    "sunHour", String.valueOf(st[4]), "uvIndex", s(st[5]), "hourly", hourly));
        }
        String band = (int) Math.abs(p.lat) / 10 * 10 + (p.lat >= 0 ? "N" : "S");
        return o("data", o("current_condition", Arrays.asList(current),
                "nearest_area", Arrays.asList(o("areaName", Arrays.asList(o("value", p.name)),
                        "country", Arrays.asList(o("value", "UTC" + sign(zone(p.lon)) + " zone")),
                        "region", Arrays.asList(o("value", "Band " + band)),
                        "latitude", String.valueOf(p.lat), "longitude", String.valueOf(p.lon))),
                "weather", weather, "time_zone", Arrays.asList(o("localtime", fmt("yyyy-MM-dd HH:mm", now, p.lon), "utcOffset", zone(p.lon) + ".0"))));
    }

    private static Map<String, Object> wwoHour(W w) {
        return o("tempC", s(w.temp), "tempF", s(w.temp * 1.8 + 32), "windspeedMiles", s(w.wind / 1.609), "windspeedKmph", s(w.wind),
                "winddirDegree", s(w.dir), "winddir16Point", dir16(w.dir), "weatherCode", String.valueOf(WWO[w.cond]),
                "weatherDesc", Arrays.asList(o("value", text(w))), "precipMM", String.valueOf(r1(w.rain)), "humidity", s(w.hum),
                "visibility", s(w.vis), "pressure", s(w.pres), "cloudcover", s(w.cloud),
                "HeatIndexC", s(Math.max(w.temp, w.feels)), "HeatIndexF", s(Math.max(w.temp, w.feels) * 1.8 + 32),
                "DewPointC", s(w.dew), "DewPointF", s(w.dew * 1.8 + 32),
                "WindChillC", s(Math.min(w.temp, w.feels)), "WindChillF", s(Math.min(w.temp, w.feels) * 1.8 + 32),
                "WindGustMiles", s(w.gust / 1.609), "WindGustKmph", s(w.gust), "FeelsLikeC", s(w.feels), "FeelsLikeF", s(w.feels * 1.8 + 32),
                "chanceoffog", s(w.hum > 90 ? w.hum - 80 : 0), "chanceoffrost", s(w.temp <= 0 ? 80 : 0), "chanceofovercast", s(w.cloud),
                "chanceofrain", s(w.temp > 0 ? w.pop : 0), "chanceofsnow", s(w.temp > 0 ? 0 : w.pop), "chanceofsunshine", s(100 - w.cloud),
                "chanceofthunder", s(w.cond == 5 ? w.pop : 0), "chanceofwindy", s(w.gust > 25 ? w.gust : 0), "uvIndex", s(w.uv),
                "chanceofremdry", s(100 - w.pop), "chanceofhightemp", s(w.temp >= 30 ? 70 : 0));
    }

    // ---- WeatherBit ----

    private Object weatherBit(Place p, boolean daily) {
        List<Object> data = new ArrayList<>();
        long now = System.currentTimeMillis();
        if (daily) {
            long today = midnight(now, p.lon);
            for (int i = 0; i < 16; i++) {
                long mid = today + i * D;
                long[] sun = sun(p.lat, p.lon, mid);
                double age = moonAge(mid + 12 * H);
                long moonRise = sun[0] + (long) (age / 29.530588 * D);
                double[] st = dayStats(p, mid);
                W w = at(p.lat, p.lon, mid + 14 * H);
                Map<String, Object> day = wbCommon(w, true);
                day.putAll(o("valid_date", fmt("yyyy-MM-dd", mid, p.lon), "ts", mid / 1000, "temp", r1((st[0] + st[1]) / 2),
                        "max_temp", st[1], "min_temp", st[0], "app_max_temp", r1(st[1] + 1), "app_min_temp", r1(st[0] - 2),
                        "uv", st[5], "precip", st[3], "pop", st[2], "sunrise_ts", sun[0] / 1000, "sunset_ts", sun[1] / 1000,
                        "moonrise_ts", moonRise / 1000, "moonset_ts", (moonRise + (long) (12.4 * H)) / 1000,
                        "moon_phase", r2(0.5 - 0.5 * Math.cos(2 * Math.PI * age / 29.530588)), "moon_phase_lunation", r2(age / 29.530588)));
                data.add(day);
            }
        } else {
            long start = (now / H + 1) * H;
            for (int i = 0; i < 120; i++) {
                long t = start + i * H;
                W w = at(p.lat, p.lon, t);
                Map<String, Object> hour = wbCommon(w, w.day);
                hour.putAll(o("datetime", fmt("yyyy-MM-dd:HH", t, 0), "ts", t / 1000, "timestamp_local", fmt("yyyy-MM-dd'T'HH:mm:ss", t, p.lon),
                        "timestamp_utc", fmt("yyyy-MM-dd'T'HH:mm:ss", t, 0), "temp", r1(w.temp), "app_temp", r1(w.feels), "uv", w.uv,
                        "dhi", r1(w.uv * 10), "dni", r1(w.uv * 60), "ozone", r1(280 + 20 * Math.sin(t / (double) D)), "precip", r1(w.rain),
                        "pop", w.pop, "solar_rad", r1(w.uv * 80)));
                data.add(hour);
            }
        }
        int z = zone(p.lon);
        return o("lat", p.lat, "lon", p.lon, "timezone", "Etc/GMT" + sign(-z), "country_code", "UTC" + sign(z),
                "state_code", String.valueOf((int) Math.abs(p.lat) / 10), "city_name", p.name, "data", data);
    }

    private static Map<String, Object> wbCommon(W w, boolean day) {
        String dir = dir16(w.dir);
        return o("dewpt", r1(w.dew), "rh", Math.round(w.hum), "pres", r1(w.pres), "slp", r1(w.pres + 2), "pod", day ? "d" : "n",
                "clouds", Math.round(w.cloud), "clouds_hi", Math.round(w.cloud * 0.3), "clouds_mid", Math.round(w.cloud * 0.5),
                "clouds_low", Math.round(w.cloud * 0.8), "vis", r1(w.vis), "snow", w.temp > 0 ? 0 : r1(w.rain * 10), "snow_depth", 0,
                "wind_spd", r1(w.wind / 3.6), "wind_gust_spd", r1(w.gust / 3.6), "wind_dir", (int) w.dir, "wind_cdir", dir,
                "wind_cdir_full", dirFull(dir),
                "weather", o("code", WB[w.cond], "icon", WB_ICON[w.cond] + (day ? "d" : "n"), "description", text(w)));
    }

    // ---- WAQI ----

    /** AQI, PM2.5, PM10, O3, NO2, SO2, CO at a place and time. */
    static double[] aqi(double lat, double lon, long t) {
        double base = 30 + 60 * (0.5 + 0.5 * Math.sin(lat * 0.31 + lon * 0.17));
        double pm25 = base * (1.1 - at(lat, lon, t).pop / 200) * (1 + 0.15 * Math.sin(t / (double) D * 2 * Math.PI));
        double pm10 = pm25 * 0.8, o3 = 20 + base / 3;
        return new double[]{Math.round(Math.max(pm25, Math.max(pm10, o3))), r1(pm25), r1(pm10), r1(o3), r1(base / 6), r1(base / 12), r1(base / 40)};
    }

    private Object waqi(double lat, double lon) {
        long now = System.currentTimeMillis(), hour = now / H * H, today = midnight(now, lon);
        double[] a = aqi(lat, lon, hour);
        Map<String, List<Object>> daily = new LinkedHashMap<>();
        for (String name : new String[]{"o3", "pm10", "pm25"}) {
            List<Object> days = new ArrayList<>();
            for (int i = -1; i < 6; i++) {
                double min = 999, max = 0, sum = 0;
                for (int h = 0; h < 24; h += 3) {
                    double v = aqi(lat, lon, today + i * D + h * H)[name.equals("o3") ? 3 : name.equals("pm10") ? 2 : 1];
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                    sum += v;
                }
                days.add(o("avg", Math.round(sum / 8), "day", fmt("yyyy-MM-dd", today + i * D, lon), "max", Math.round(max), "min", Math.round(min)));
            }
            daily.put(name, days);
        }
        // The real WAQI feed reports a measuring station's own readings and index. Here the idx
        // comes from station(), a hash of the coordinates, and every coordinate gets status "ok".
        return o("status", "ok", "data", o("aqi", (int) a[0], "idx", station(lat, lon),
                "city", o("name", new Place(lat, lon, null).name, "geo", Arrays.asList(lat, lon)),
                "iaqi", o("pm25", o("v", a[1]), "pm10", o("v", a[2]), "o3", o("v", a[3]), "no2", o("v", a[4]), "so2", o("v", a[5]), "co", o("v", a[6])),
                "time", o("s", fmt("yyyy-MM-dd HH:mm:ss", hour, lon), "tz", offset(zone(lon)), "v", hour / 1000,
                        "iso", fmt("yyyy-MM-dd'T'HH:mm:ssZ", hour, lon)),
                "forecast", o("daily", daily)));
    }

    /** Stations on a lattice inside "lat1,lon1,lat2,lon2" whose step grows with the box. */
    private Object mapBounds(String latlng) {
        String[] b = latlng.split(",");
        double lat1 = Math.max(-90, Math.min(num(b[0]), num(b[2]))), lat2 = Math.min(90, Math.max(num(b[0]), num(b[2])));
        double lon1 = Math.max(-180, Math.min(num(b[1]), num(b[3]))), lon2 = Math.min(180, Math.max(num(b[1]), num(b[3])));
        double step = Math.pow(2, Math.ceil(Math.log(Math.max(Math.max(lat2 - lat1, lon2 - lon1), 1e-3) / 5) / Math.log(2)));
        long hour = System.currentTimeMillis() / H * H;
        List<Object> data = new ArrayList<>();
        // However large the box, at most 100 lattice points are returned. Real WAQI map bounds
        // list stations at their actual positions.
        for (double lat = Math.ceil(lat1 / step) * step; lat <= lat2 && data.size() < 100; lat += step) {
            for (double lon = Math.ceil(lon1 / step) * step; lon <= lon2 && data.size() < 100; lon += step) {
                int uid = station(lat, lon);
                data.add(o("lat", lat, "lon", lon, "uid", uid, "aqi", uid % 17 == 0 ? "-" : String.valueOf((int) aqi(lat, lon, hour)[0]),
                        "station", o("name", "Station " + new Place(lat, lon, null).name.substring(6), "time", iso(hour, lon))));
            }
        }
        return o("status", "ok", "data", data);
    }

    static int station(double lat, double lon) { return Math.abs(String.format(Locale.US, "%.4f,%.4f", lat, lon).hashCode() % 100000); }

    // ---- helpers ----

    static Map<String, Object> o(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Object m(double value, String unit) { return o("Value", r1(value), "Unit", unit); }
    static Object mc(double value, String unit) { return o("Metric", m(value, unit)); }
    static Object wind(double speed, double deg) { return o("Speed", m(speed, "km/h"), "Direction", dir(deg)); }
    static Object dir(double deg) { return o("Degrees", (int) deg, "English", dir16(deg), "Localized", dir16(deg)); }
    static String dir16(double deg) { return DIRS[(int) Math.round(deg / 22.5) % 16]; }

    /** "NNE" -> "north-northeast", "NE" -> "northeast". */
    static String dirFull(String dir) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < dir.length(); i++) {
            if (dir.length() == 3 && i == 1) b.append('-');
            char c = dir.charAt(i);
            b.append(c == 'N' ? "north" : c == 'S' ? "south" : c == 'E' ? "east" : "west");
        }
        return b.toString();
    }

    static String text(W w) { return w.cond == 0 && w.day ? "Sunny" : TEXT[w.cond]; }
    static String uvText(double uv) { return uv < 3 ? "Low" : uv < 6 ? "Moderate" : uv < 8 ? "High" : uv < 11 ? "Very High" : "Extreme"; }
    static String level(double v) { return new String[]{"Poor", "Fair", "Good", "Very Good", "Excellent"}[(int) clamp(v, 0, 4)]; }

    static String moonPhase(double age) {
        String[] names = {"New", "WaxingCrescent", "First", "WaxingGibbous", "Full", "WaningGibbous", "Last", "WaningCrescent"};
        return names[(int) Math.round(age / 29.530588 * 8) % 8];
    }

    static String sign(int z) { return (z >= 0 ? "+" : "-") + Math.abs(z); }

    static String fmt(String pattern, long t, double lon) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT" + offset(zone(lon))));
        return f.format(new Date(t));
    }

    /** Local ISO 8601 time with a "+08:00" style offset (also "+00:00", never "Z"). */
    static String iso(long t, double lon) { return fmt("yyyy-MM-dd'T'HH:mm:ss", t, lon) + offset(zone(lon)); }
    static String offset(int z) { return String.format(Locale.US, "%s%02d:00", z >= 0 ? "+" : "-", Math.abs(z)); }
    static String s(double v) { return String.valueOf(Math.round(v)); }
    static double r1(double v) { return Math.round(v * 10) / 10.0; }
    static double r2(double v) { return Math.round(v * 100) / 100.0; }
    static double clamp(double v, double min, double max) { return Math.max(min, Math.min(max, v)); }
    static double num(String s) { return Double.parseDouble(s.trim()); }
    static double num(Map<String, String> q, String name) { return num(q.get(name)); }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
