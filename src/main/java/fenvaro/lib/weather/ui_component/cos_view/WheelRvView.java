/*
 * Adds no behaviour to RecyclerView; it gives the wheel pickers a view type of their own that
 * layouts can name, and its three constructors pass straight through.
 */
package fenvaro.lib.weather.ui_component.cos_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One wheel of a wheel picker (WheelPickerBinding, TwoWheelBinding): a list that scrolls
 * vertically.
 */
public class WheelRvView extends RecyclerView {
    public WheelRvView(Context context) {
        super(context);
    }

    public WheelRvView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelRvView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
