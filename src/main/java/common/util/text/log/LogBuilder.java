/*
 * Builds debug log lines from a prefix StringBuilder. Most of the methods are aliases that forward
 * to start, log, appendAndLog or logDivided, and every one ends in a single Log.d call.
 */
package common.util.text.log;

import android.util.Log;
import android.view.View;

/**
 * Small helpers for debug log lines: a builder is started with a prefix, a value is appended and
 * the line goes to Log.d under the given tag. Times are passed as nanoseconds with a divisor, e.g.
 * 1E06F for milliseconds.
 */
public class LogBuilder {

    /**
     * newBuilder and of forward here, so all three return a new builder with the same prefix.
     */
    public static StringBuilder start(String prefix) {
        return new StringBuilder(prefix);
    }

    public static StringBuilder newBuilder(String prefix) {
        return start(prefix);
    }

    public static StringBuilder of(String prefix) {
        return start(prefix);
    }

    /**
     * Appends to the caller's builder, so logging twice with one builder repeats the text that
     * came before.
     */
    public static void log(StringBuilder builder, String text, String tag) {
        Log.d(tag, builder.append(text).toString());
    }

    public static void appendAndLog(StringBuilder builder, String text, String tag) {
        log(builder, text, tag);
    }

    /**
     * Same as log, but with an int appended.
     */
    public static void appendAndLog(StringBuilder builder, int value, String tag) {
        Log.d(tag, builder.append(value).toString());
    }

    public static void logWithInt(String prefix, int value, String tag) {
        appendAndLog(start(prefix), value, tag);
    }

    /**
     * Appends value / divisor and logs the line.
     */
    public static void logDivided(float value, float divisor, StringBuilder builder, String tag) {
        // Example: a value of 2,500,000 ns with a divisor of 1E06F appends 2.5.
        Log.d(tag, builder.append(value / divisor).toString());
    }

    /**
     * This method and the three after it all forward to logDivided; the long is widened to float
     * on the way.
     */
    public static void appendAndLog(long value, float divisor, StringBuilder builder, String tag) {
        logDivided(value, divisor, builder, tag);
    }

    public static void logUseTime(long value, float divisor, StringBuilder builder, String tag) {
        logDivided(value, divisor, builder, tag);
    }

    public static void appendRatioAndLog(long value, float divisor, StringBuilder builder, String tag) {
        logDivided(value, divisor, builder, tag);
    }

    public static void appendElapsedMillis(long value, float divisor, StringBuilder builder, String tag) {
        logDivided(value, divisor, builder, tag);
    }

    /**
     * concat forwards here, and no null check is made, so a null part is written as "null".
     */
    public static String join(String first, String separator, String second) {
        return first + separator + second;
    }

    public static String concat(String first, String separator, String second) {
        return join(first, separator, second);
    }

    /**
     * Returns (end - start) * fraction + base; with base equal to start this is a linear
     * interpolation from start to end.
     */
    public static float interpolate(float end, float start, float fraction, float base) {
        // Example: end 10, start 0, fraction 0.25 and base 0 give 2.5.
        return (end - start) * fraction + base;
    }

    /**
     * Rotates view to degrees over duration milliseconds.
     */
    public static void D(View view, float degrees, long duration) {
        // Animates to an absolute rotation, not by a relative amount, and the animation starts at
        // once.
        view.animate().rotation(degrees).setDuration(duration).start();
    }
}
