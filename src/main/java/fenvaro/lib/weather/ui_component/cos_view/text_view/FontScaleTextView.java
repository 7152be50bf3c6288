/*
 * Scales its text size by a font-scale level read from app settings, with per-view factors for
 * levels L, XL and XXL and a level that follows the system font scale capped at XXL. setTextSize
 * stores the requested size as originTextSize, keeping sp sizes as dp. convertScaledTextSize
 * multiplies that by the current factor and sets pixels on the superclass; non-sp sizes are not
 * scaled. While attached, the view sits in the shared TextScaleBroadcaster.listeners set, so
 * onTextScaleSettingChange reapplies the size. Auto-size views are left to the superclass.
 */
package fenvaro.lib.weather.ui_component.cos_view.text_view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.weather.lib.ui.Styleable;

import app.settings.SettingsStore;

import app.ui.textscale.TextScaleBroadcaster;
import app.ui.textscale.TextScaleListener;

import java.util.HashSet;

public class FontScaleTextView extends AppCompatTextView implements TextScaleListener {
    private static final String TAG = FontScaleTextView.class.getSimpleName();
    // n,l,xl,xxl
    // n: 正常大小
    public float scaleN = 1.0f;
    // l: 大号字体
    public float scaleL;
    // xl: 超大号字体
    public float scaleXL;
    // xxl: 特大号字体
    public float scaleXXL;
    public float originTextSize;
    public boolean isSp = true;
    public float realTextSize;
    private boolean debugMsg = false;

    public FontScaleTextView(Context context) {
        super(context);
        init(context, null);
    }

    public FontScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FontScaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Level 1 and any unrecognised level give scaleN, and 2 to 4 give L, XL and XXL. Level 0,
     * which edit mode always uses, gives the system fontScale capped by scaleXXL: fontScale 1.3
     * with scaleXXL 1.2 returns 1.2, while 0.85 returns 0.85.
     */
    private float getTextScale() {
        int level;
        if (isInEditMode()) {
            level = 0;
        } else {
            HashSet<TextScaleListener> listeners = TextScaleBroadcaster.listeners;
            level = SettingsStore.DisplaySettings.getFontScaleLevel();
        }
        switch (level) {
            default:
            case 1:
                return scaleN;
            case 2:
                return scaleL;
            case 3:
                return scaleXL;
            case 4:
                return scaleXXL;
            case 0:
                return Math.min(Resources.getSystem().getConfiguration().fontScale, scaleXXL);
        }
    }

    /**
     * Without attributes the factors default to 1.10, 1.15 and 1.20; with attributes, each unset
     * factor defaults to the previous one plus 0.05.
     */
    private void init(Context context, AttributeSet attrs) {
        float l;
        float xl;
        float xxl;
        String textSizeStr = "15sp";
        if (attrs == null) {
            l = 1.10f;
            xl = l + 0.05f;
            xxl = xl + 0.05f;
        } else {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.FontScaleTextView);
            l = typedArray.getFloat(Styleable.FontScaleTextView_textSizeL, 1.10f);
            xl = typedArray.getFloat(Styleable.FontScaleTextView_textSizeXL, l + 0.05f);
            xxl = typedArray.getFloat(Styleable.FontScaleTextView_textSizeXXL, xl + 0.05f);
            String tmp = typedArray.getString(Styleable.FontScaleTextView_android_textSize);
            if (tmp != null && !TextUtils.isEmpty(tmp)) {
                textSizeStr = tmp;
            }
            debugMsg = typedArray.getBoolean(Styleable.FontScaleTextView_debugMsg, false);
            typedArray.recycle();
        }
        // An sp value such as "15sp" becomes 15 and goes through the overridden setTextSize so it
        // is stored unscaled; a string that does not parse after removing "sp" makes
        // Float.parseFloat throw NumberFormatException.
        if (textSizeStr.endsWith("sp")) {
            float textSize = Float.parseFloat(textSizeStr.replace("sp", ""));
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        } else {
            // getTextSize is in pixels, so a 20dp size at density 2 is kept as 40 for both origin
            // and real size and never scaled.
            originTextSize = getTextSize();
            realTextSize = originTextSize;
            isSp = false;
        }
        // In the non-sp branch this is the first call that applies a size through
        // convertScaledTextSize.
        setFontScale(l, xl, xxl);
        setTextDirection(View.TEXT_DIRECTION_LOCALE);
    }

    private boolean isAutoSizeEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            return getAutoSizeTextType() != AUTO_SIZE_TEXT_TYPE_NONE;
        } else {
            return getAutoSizeTextType() != AUTO_SIZE_TEXT_TYPE_NONE;
        }
    }

    /**
     * With 15sp stored as 30 px at density 2 and factor 1.15, the result is 34.5 px; a non-sp size
     * is returned unchanged.
     */
    public float computeRealTextSize(float textScale, float originTextSize) {
        return isSp ? originTextSize * textScale : originTextSize;
    }

    /**
     * 计算出真实字体大小
     */
    private void convertScaledTextSize() {
        // With auto-size on, the superclass sizes the text, so no scaled size is applied and
        // realTextSize keeps its last value.
        if (isAutoSizeEnabled()) {
            return;
        }
        float textScale = getTextScale();
        float scaledTextSize = computeRealTextSize(textScale, originTextSize);
        // Calling super bypasses the override below, which would otherwise overwrite
        // originTextSize with the scaled value and compound the scaling on each update.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledTextSize);
        realTextSize = getTextSize();
        if (debugMsg) {
            Log.d(TAG, new StringBuilder("TextSize: origin=")
                    .append(originTextSize).append(",real=")
                    .append(realTextSize).append(",isSp=")
                    .append(isSp).toString());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and removing on detach keeps detached views out of the shared
        // static set; the immediate call picks up any level change made while detached.
        TextScaleBroadcaster.listeners.add(this);
        onTextScaleSettingChange();
    }

    @Override
    public void onDetachedFromWindow() {
        TextScaleBroadcaster.listeners.remove(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onTextScaleSettingChange() {
        convertScaledTextSize();
    }

    /**
     * Clamps the factors into non-decreasing order scaleN ≤ L ≤ XL ≤ XXL: (0.9, 1.3, 1.2) becomes
     * L=1.0, XL=1.3, XXL=1.3.
     */
    public void setFontScale(float l, float xl, float xxl) {
        if (l < scaleN) l = scaleN;
        if (xl < l) xl = l;
        if (xxl < xl) xxl = xl;
        this.scaleL = l;
        this.scaleXL = xl;
        this.scaleXXL = xxl;
        convertScaledTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        // An sp size is stored as dp so the system font scale is not applied on top of the level
        // factor: 15sp at density 2 is stored as 30 px whatever the system scale.
        isSp = unit == TypedValue.COMPLEX_UNIT_SP;
        // sp sizes are stored as dp; the font scale is applied in computeRealTextSize
        originTextSize = TypedValue.applyDimension(isSp ? TypedValue.COMPLEX_UNIT_DIP : unit, size, getResources().getDisplayMetrics());
        if (isAutoSizeEnabled()) {
            super.setTextSize(unit, size);
            realTextSize = getTextSize();
        } else {
            convertScaledTextSize();
        }
    }
}
