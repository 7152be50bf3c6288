/*
 * Turns a list of items into curve heights: getValue reads each item, setValues scales the numbers
 * into 0..1 fractions between maxValue and minValue, and then derives the control values for the
 * smooth path. setData takes the range from the data, while setDataRange fixes it first.
 */
package curve.helper;

import java.util.List;

/**
 * The data side of a curve: one value per item, kept as fractions of the plot height measured
 * from the top (0 is maxValue, 1 is minValue), plus two control values per item for the smooth
 * path between the items.
 */
public abstract class CurveBase<T> {
    /**
     * values[i] is item i's fraction; firstValue and lastValue stand for the items just before
     * the first and after the last, where the curve runs out to the view edges.
     */
    public float[] values = new float[0];
    /**
     * Both edge values stay at 0.5, the middle, until data is set, and for an empty list.
     */
    public float firstValue = 0.5f;
    public float lastValue = 0.5f;
    public double maxValue;
    public double minValue;
    /**
     * Index 2i is the control value on the left of item i, 2i+1 the one on its right. Both lie on
     * the tangent through item i, half an item away from it.
     */
    public float[] controlPointY = new float[0];

    /**
     * Supplied by subclasses. It is called once per item for each setValues call.
     */
    public abstract double getValue(T item);

    /**
     * The range is taken from the data itself.
     */
    public void setData(List<? extends T> data) {
        setValues(data, true);
    }

    /**
     * The curve spans maxValue at the top down to minValue at the bottom.
     */
    public void setDataRange(List<? extends T> data, double maxValue, double minValue) {
        this.maxValue = maxValue;
        this.minValue = minValue;
        setValues(data, false);
    }

    /**
     * Replaces values and controlPointY with new arrays on every call; it does not change the old
     * ones in place.
     */
    public void setValues(List<? extends T> data, boolean computeRange) {
        int count = data.size();
        double[] raw = new double[count];
        for (int i = 0; i < count; i++) {
            raw[i] = getValue(data.get(i));
        }
        if (computeRange) {
            // An empty list gives a range of 0 to 0.
            double max = count > 0 ? raw[0] : 0;
            double min = max;
            for (int i = 1; i < count; i++) {
                max = Math.max(max, raw[i]);
                min = Math.min(min, raw[i]);
            }
            maxValue = max;
            minValue = min;
        }
        double range = maxValue - minValue;
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            // A flat range puts every item in the middle.
            values[i] = range == 0 ? 0.5f : (float) ((maxValue - raw[i]) / range);
        }
        // The edge neighbours repeat the first and last item, so the slopes at the ends use only
        // one real neighbour.
        firstValue = count > 0 ? values[0] : 0.5f;
        lastValue = count > 0 ? values[count - 1] : 0.5f;

        float[] controls = new float[count * 2];
        for (int i = 0; i < count; i++) {
            float prev = i == 0 ? firstValue : values[i - 1];
            float next = i == count - 1 ? lastValue : values[i + 1];
            // Slope per item width, taken over the two neighbours.
            float slope = (next - prev) / 2f;
            controls[i * 2] = values[i] - slope * 0.5f;
            controls[i * 2 + 1] = values[i] + slope * 0.5f;
        }
        this.controlPointY = controls;
        this.values = values;
    }
}
