/*
 * Works out where the current time falls within a day's sun or moon span and exposes it as a
 * progress from 0 to 1, with start and end labels, for a subclass to draw. updateState fills in
 * missing rise and set times, picks the sun or the moon according to mode, and sets progress,
 * labels and the animator's duration, then calls invalidate. range and dateFormat must be set
 * before updateState has any effect. Each animator tick also calls invalidate, so the subclass
 * redraws on every frame.
 */
package app.radar.timeline;

import android.animation.ValueAnimator;

import app.lifeindex.cache.DailyWeather;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class TimelineProgress {
    public float progress = 0.75f;
    public int mode = MODE_AUTO;
    public boolean isCurrent;

    public String startLabel;
    public String endLabel;

    public SimpleDateFormat dateFormat;
    public DailyWeather range;

    /**
     * Runs from 0 to 1; this class never reads its value, and only its update ticks matter here.
     */
    public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    {
        animator.setDuration(1000L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
    }

    public abstract void invalidate();

    public final void updateState() {
        // Without day data the previous progress and labels are kept.
        if (range == null) {
            return;
        }

        long sunrise = range.sunrise;
        long sunset = range.sunset;

        long moonrise = range.moonrise;
        long moonset = range.moonset;


        // A zero time counts as missing. If both are missing, the span is the 24 hours starting at
        // range.timestamp; if one is missing, it is placed 24 hours from the other. Example:
        // sunrise 06:00 with sunset 0 gives a sunset at 06:00 the next day.
        if (sunrise + sunset == 0L) {
            sunrise = range.timestamp;
            sunset = sunrise + 24 * 3600 * 1000L;
        } else if (sunrise == 0L) {
            sunrise = sunset - 24 * 3600 * 1000L;
        } else if (sunset == 0L) {
            sunset = sunrise + 24 * 3600 * 1000L;
        }

        if (moonrise + moonset == 0L) {
            moonrise = range.timestamp;
            moonset = moonrise + 24 * 3600 * 1000L;
        } else if (moonrise == 0L) {
            moonrise = moonset - 24 * 3600 * 1000L;
        } else if (moonset == 0L) {
            moonset = moonrise + 24 * 3600 * 1000L;
        }

        float current = System.currentTimeMillis();

        //太阳位置
        float sunProgress;
        if (sunrise > current) {
            sunProgress = 0;
        } else if (sunset < current) {
            sunProgress = 1f;
        } else if (sunrise != sunset) {
            // Example: sunrise 06:00, sunset 18:00 and now 15:00 give 9 h / 12 h = 0.75.
            sunProgress = (current - sunrise) / (sunset - sunrise);
        } else {
            // Reached only when rise, set and now all coincide; the sun is then placed at mid-span
            // if the day has any sun hours.
            sunProgress = range.sunHours > 0 ? .5f : 0;
        }

        float moonProgress;
        if (moonrise > current) {
            moonProgress = 0;
        } else if (moonset < current) {
            moonProgress = 1f;
        } else if (moonrise != moonset) {
            moonProgress = (current - moonrise) / (moonset - moonrise);
        } else {
            moonProgress = 0;
        }

        if (mode == MODE_SUN) {
            isCurrent = true;
        } else if (mode == MODE_MOON) {
            isCurrent = false;
        } else {
            // the moon is shown only while it is up and the sun is not
            isCurrent = (sunProgress > 0 && sunProgress < 1f)
                    || !(moonProgress > 0 && moonProgress < 1f);
        }

        // isCurrent true selects the sun. Example: in auto mode, with the sun already set
        // (progress 1) and the moon at 0.4, the moon is shown.
        if (isCurrent) {
            progress = sunProgress;
            startLabel = dateFormat.format(new Date(sunrise));
            endLabel = dateFormat.format(new Date(sunset));
        } else {
            progress = moonProgress;
            startLabel = dateFormat.format(new Date(moonrise));
            endLabel = dateFormat.format(new Date(moonset));
        }

        // Longer progress gives a longer animation: 0.75 gives 1750 ms and 0 gives 1000 ms.
        animator.setDuration((long) (progress * 1000 + 1000));

        invalidate();
    }

    /**
     * Values for mode: auto chooses between sun and moon, while the other two force one of them.
     */
    public static final int MODE_AUTO = 0;
    public static final int MODE_SUN = 1;
    public static final int MODE_MOON = 2;


}
