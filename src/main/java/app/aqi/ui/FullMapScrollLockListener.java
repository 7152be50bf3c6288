/*
 * Map touch callback that stops the enclosing NestedScrollView from intercepting touch events, so
 * a drag on the map moves the map instead of scrolling the page.
 */
package app.aqi.ui;

import androidx.core.widget.NestedScrollView;

import com.fenvaro.air.ui.AqiFullMapHolder;
import com.fenvaro.air.ui.AqiSupportMapFragment;

public final class FullMapScrollLockListener implements AqiSupportMapFragment.MapTouchListener {
    public final NestedScrollView scrollView;

    public FullMapScrollLockListener(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void onTouch() {
        int zero = AqiFullMapHolder.ZERO;
        scrollView.requestDisallowInterceptTouchEvent(true);
    }
}
