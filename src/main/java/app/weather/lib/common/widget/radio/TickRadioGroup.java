/*
 * Keeps the checked value and a map from value to button. check stores the value, then ticks the
 * matching button and unticks all the others.
 */
package app.weather.lib.common.widget.radio;

import android.util.SparseArray;

import fenvaro.lib.weather.ui_component.cos_view.radio.TickRadioButton;

/**
 * Single choice among tick radio buttons, keyed by the value each button stands for. checkedValue
 * may be set before any button is added; a button added later is checked by its owner when its
 * value matches.
 */
public abstract class TickRadioGroup {
    /**
     * Keyed by the value each button stands for. If a value has no button, check leaves every
     * button unticked.
     */
    public final SparseArray<TickRadioButton> buttons = new SparseArray<>();
    /**
     * Holds 0 until check or an owner sets it.
     */
    public int checkedValue;

    public void check(int value) {
        checkedValue = value;
        for (int i = 0; i < buttons.size(); i++) {
            // Example: with buttons for 1, 2 and 3, check(2) ticks only the button keyed 2.
            buttons.valueAt(i).setChecked(buttons.keyAt(i) == value);
        }
    }
}
