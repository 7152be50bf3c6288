// Stand-in for the promo SDK's button whose one-line label scrolls when it is too long.
package net.fenvaro.android.xmlparser.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class MarqueeButton extends AppCompatButton {
    public MarqueeButton(Context context) {
        super(context);
        init();
    }

    public MarqueeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    // Focused for the marquee to run.
    @Override
    public boolean isFocused() {
        return true;
    }
}
