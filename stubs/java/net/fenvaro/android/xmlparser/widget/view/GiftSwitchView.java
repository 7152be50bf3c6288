// Stand-in for the promo SDK's gift view (cycles cross-promoted app icons): a plain, empty
// FrameLayout.
package net.fenvaro.android.xmlparser.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GiftSwitchView extends FrameLayout {
    public GiftSwitchView(Context context) {
        super(context);
    }

    public GiftSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void stop() {
    }
}
