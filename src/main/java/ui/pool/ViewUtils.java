/*
 * Static view helpers: a time-based throttle that every caller shares through one timestamp, and a
 * layout inflation wrapper that logs how long each inflate takes.
 */
package ui.pool;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.drawable.AppConfig;

public class ViewUtils {

  public static final String TAG = "d";

  /**
   * 节流
   *
   * @param duration 节流间隔(毫秒)
   * @return true 表示可以节流
   */
  public static boolean isThrottled(int duration) {
    long now = System.currentTimeMillis();
    long timeInterval = now - lastThrottleTime;
    // With a duration of 300 and a last allowed call at 1000, a call at 1200 is throttled and
    // leaves the timestamp alone, while a call at 1300 passes and moves it. A zero or negative
    // interval also passes, and the first call always passes because the timestamp starts at 0.
    if (timeInterval < duration && timeInterval > 0) {
      return true;
    }
    lastThrottleTime = now;
    return false;
  }

  /**
   * 节流
   *
   * @return true 表示可以节流
   */
  public static boolean isThrottled() {
    return isThrottled(300);
  }

  public static long lastThrottleTime;


  /**
   * @return inflate出新的view
   */
  public static View inflate(LayoutInflater inflater, ViewGroup parent, int layoutRes) {
    // The RecyclerView check runs before inflating, so such a parent fails at once.
    if (parent instanceof RecyclerView && ((RecyclerView) parent).getLayoutManager() == null) {
      throw new IllegalStateException("RecyclerView必须先设置LayoutManager再缓存item");
    }
    long start = System.nanoTime();
    if (AppConfig.DEBUG) {
      String parentClassName = parent == null ? "null" : parent.getClass().getSimpleName();
      String layout = inflater.getContext().getResources().getResourceEntryName(layoutRes);
      Log.d(TAG, "UiUtils.inflate." + start + ":parent=" + parentClassName + ", layout=" + layout);
    }
    // attachToRoot is false, so parent only supplies layout params.
    View ret = inflater.inflate(layoutRes, parent, false);
    long end = System.nanoTime();
    // Converts nanoseconds to milliseconds, e.g. 2,500,000 ns becomes 2.5.
    float useTime = (end - start) / 1E6f;//使用的毫秒时间
    Log.d(TAG, "UiUtils.inflate." + start + ":useTime=" + useTime);
    return ret;
  }

}
