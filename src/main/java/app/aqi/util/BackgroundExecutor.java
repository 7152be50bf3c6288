/*
 * Tasks given to the executor run one at a time, in the order they were submitted, on its single
 * thread.
 */
package app.aqi.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread shared by the AQI cards for work kept off the UI thread (the daily
 * curves). Callers create the single instance under lock the first time they need it.
 */
public class BackgroundExecutor {
    /**
     * Being volatile lets a caller that reads a non-null instance outside the lock see it fully
     * built.
     */
    public static volatile BackgroundExecutor instance;
    public static final Object lock = new Object();

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
}
