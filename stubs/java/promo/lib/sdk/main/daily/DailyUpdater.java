// Stand-in for the promo SDK's daily refresh (its remote config, once a day), run on its own
// executor.
package promo.lib.sdk.main.daily;

import java.util.concurrent.Executor;

public class DailyUpdater {
    public final Executors executors = new Executors();

    public static class Executors {
        public final Executor executor = java.util.concurrent.Executors.newSingleThreadExecutor();
    }
}
