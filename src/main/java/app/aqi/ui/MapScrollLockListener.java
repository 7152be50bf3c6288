/*
 * Map touch callback that stops the enclosing NestedScrollView from intercepting touch events, so
 * a drag on the embedded map moves the map instead of scrolling the page.
 */
package app.aqi.ui;

import androidx.core.widget.NestedScrollView;

import com.fenvaro.air.ui.AqiMapHolder;
import com.fenvaro.air.ui.AqiSupportMapFragment;

public final class MapScrollLockListener implements AqiSupportMapFragment.MapTouchListener {
    public final NestedScrollView scrollView;

    public MapScrollLockListener(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void onTouch() {
        int noValue = AqiMapHolder.NO_VALUE;
        scrollView.requestDisallowInterceptTouchEvent(true);
    }
}
