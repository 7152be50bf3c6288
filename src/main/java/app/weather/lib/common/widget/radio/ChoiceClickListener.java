/*
 * One listener per row. It holds the group and the value that row stands for, and on a tap passes
 * that value to TickRadioGroup.check, which updates every button.
 */
package app.weather.lib.common.widget.radio;

import android.view.View;

/**
 * Checks one value of a group when its row is tapped. Nothing is applied here; the dialog's OK
 * button applies the checked value.
 */
public class ChoiceClickListener implements View.OnClickListener {
    public final TickRadioGroup group;
    public final int value;

    public ChoiceClickListener(TickRadioGroup group, int value) {
        this.group = group;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        // Tapping a row that is already checked runs check again with the same value and changes
        // nothing visible.
        group.check(value);
    }
}
