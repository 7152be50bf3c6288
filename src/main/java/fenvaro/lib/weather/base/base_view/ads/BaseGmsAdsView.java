/*
 * Base for ad containers. A static set records which instances currently hold an ad, and the
 * Interval wrappers around the subclass hooks use it so that each instance creates an ad at most
 * once until it is destroyed. Creation is skipped in the layout editor or when AdManager refuses
 * ads, while destruction ignores the AdManager check. The static counters only feed debug logs.
 */
package fenvaro.lib.weather.base.base_view.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.AdManager;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class BaseGmsAdsView extends FrameLayout {

    /**
     * The set is shared by all instances and keeps strong references; an entry leaves it only
     * through destroyAdsInterval.
     */
    public static final HashSet<BaseGmsAdsView> ATTACHED_SET = new HashSet<>(); // 记录已经显示了广告的广告View

    private static final String TAG = BaseGmsAdsView.class.getSimpleName();

    public static int createCount = 0;
    public static int destroyCount = 0;

    public BaseGmsAdsView(@NonNull Context context) {
        super(context);
    }

    public BaseGmsAdsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGmsAdsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseGmsAdsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static void destroyAllAds() {
        // Iterate over a copy, destroyAdsInterval() removes the view from the set
        for (BaseGmsAdsView ads : new ArrayList<>(ATTACHED_SET)) {
            ads.destroyAdsInterval();
        }
    }

    public abstract void createAds();

    public abstract void destroyAds();

    public void createAdsInterval() {
        if (super.isInEditMode()) return;
        if (!AdManager.canShowAd()) return;

        // The membership check makes repeated calls no-ops while an ad exists.
        if (!ATTACHED_SET.contains(this)) {
            createCount++;
            Log.d(TAG, "createAds: " + getClass().getSimpleName() + " " + createCount);

            createAds();
            // The view is registered only after createAds returns, so if createAds throws, the
            // view stays unregistered and a later call tries again.
            ATTACHED_SET.add(this);
        }
    }

    public void destroyAdsInterval() {
        if (super.isInEditMode()) return;

        if (ATTACHED_SET.contains(this)) {
            destroyCount++;
            Log.d(TAG, "destroyAds: " + getClass().getSimpleName() + " " + destroyCount);

            destroyAds();
            // The view is unregistered after destroyAds, so destroyAds still runs while
            // isCreatedAds reports true.
            ATTACHED_SET.remove(this);
        }
    }

    /**
     * This reports set membership, not whether the ad has finished loading.
     */
    public boolean isCreatedAds() {
        return ATTACHED_SET.contains(this);
    }
}
