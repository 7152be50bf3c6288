/*
 * Drives the entrance animation of a radio dialog's choice icons. On each frame, AnimationDriver
 * passes a progress value, and every icon takes it as alpha and as a scale between half and full
 * size.
 */
package app.weather.lib.base.settings;

import android.view.View;

import fenvaro.lib.weather.base.base_settings.RadioDialogEntranceSettingsItem;
import ui.pool.AnimationDriver;

/**
 * Fades and grows the choice icons of a radio settings dialog in, once the dialog itself is shown.
 */
public class RadioDialogAnimationTarget extends AnimationDriver.AnimationTarget {
    public final RadioDialogEntranceSettingsItem.RadioDialog dialog;

    public RadioDialogAnimationTarget(RadioDialogEntranceSettingsItem.RadioDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void apply(float percent) {
        // Scale runs linearly from 0.5 to 1. For example, a percent of 0 gives 0.5, 0.5 gives 0.75
        // and 1 gives 1.0.
        float scale = 0.5f + 0.5f * percent;
        for (View icon : dialog.iconViews) {
            icon.setAlpha(percent);
            icon.setScaleX(scale);
            icon.setScaleY(scale);
        }
    }
}
