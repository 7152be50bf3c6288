/*
 * Feeds hourly weather items to a curve. getValue plots precipitationProbability and getItemLabel
 * formats each item's timestamp with the given date format. formatCursorLabel prints the value
 * with one decimal and a percent sign, so 37.26 becomes 37.3%.
 */
package pelterio;

import android.content.Context;

import app.lifeindex.cache.HourlyWeather;
import curve.helper.CurveDecoration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Curve decoration labelling items by their formatted date and values as percentages */
public class DateAxisFormatter extends CurveDecoration {

	public final SimpleDateFormat dateFormat;
	/**
	 * One Date is reused for every label; each getItemLabel call resets its time before
	 * formatting.
	 */
	public final Date scratchDate = new Date();

	public DateAxisFormatter(Context context, SimpleDateFormat dateFormat) {
		super(context);
		this.dateFormat = dateFormat;
	}

	@Override
	public double getValue(Object item) {
		// The item must be an HourlyWeather; any other type throws ClassCastException.
		return ((HourlyWeather)item).precipitationProbability;
	}

	@Override
	public String getItemLabel(Object item) {
		HourlyWeather data = (HourlyWeather)item;
		scratchDate.setTime(data.timestamp);
		return dateFormat.format(scratchDate);
	}

	@Override
	public String formatCursorLabel( int index, float progress, double value ) { return String.format(Locale.US, "%.1f%%", value);}
}
