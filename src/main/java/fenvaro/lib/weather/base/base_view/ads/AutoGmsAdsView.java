/*
 * Ties ad creation and teardown to window attachment, with subclasses supplying createAds and
 * destroyAds. The guarded wrappers in the base class mean repeated attaches create at most one ad
 * until a detach destroys it.
 */
package fenvaro.lib.weather.base.base_view.ads;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AutoGmsAdsView extends BaseGmsAdsView {

    public AutoGmsAdsView(@NonNull Context context) {
        super(context);
    }

    public AutoGmsAdsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoGmsAdsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoGmsAdsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        createAdsInterval();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroyAdsInterval();
    }
}
