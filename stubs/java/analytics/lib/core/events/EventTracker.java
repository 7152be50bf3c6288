// Stand-in for the analytics service's event logger: records nothing.
package analytics.lib.core.events;

import android.content.Context;

import androidx.core.util.Pair;

public class EventTracker {
    public static void logEvent(Context context, String event, Pair<String, String> param) {
    }
}
