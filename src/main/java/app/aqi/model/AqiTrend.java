package app.aqi.model;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

/**
 * Holds one trend series with its curve and color. points, curve and color are stored as given,
 * with no copy or null check.
 */
public class AqiTrend {
    public int color;

    public CurveData curve;

    public int aqi;

    public List<TrendPoint> points;

    public static class TrendPoint {
        public int value;
        public long timestamp;

        /**
         * Parameter order is value, level, index, timestamp, which differs from the field order.
         * value is the day's average, level its maximum and index its minimum.
         */
        public TrendPoint(int value, int level, int index, long timestamp) {
            this.value = value;
            this.level = level;
            this.index = index;
            this.timestamp = timestamp;
        }

        public int index;

        public int level;
    }

    public AqiTrend(int aqi, List<TrendPoint> points, CurveData curve, int color) {
        this.aqi = aqi;
        this.points = points;
        this.curve = curve;
        this.color = color;
    }

    public static class CurveData {
        public Path path;

        public boolean closed;

        public List<PointF> anchors;

        /**
         * closed is not set here, so it stays false until assigned.
         */
        public CurveData(Path path, List<PointF> anchors) {
            this.path = path;
            this.anchors = anchors;
        }
    }
}
