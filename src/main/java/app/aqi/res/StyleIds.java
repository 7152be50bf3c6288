/*
 * Each constant equals the generated R.style value, so removing or renaming either style breaks
 * compilation here instead of failing when a dialog opens.
 */
package app.aqi.res;

import weather.solar.weatherchannel.live.R;

/**
 * Style resource ids of the air quality dialogs: the tips dialog theme and the window
 * animation of the full screen dialogs.
 */
public final class StyleIds {
    private StyleIds() {
    }

    public static final int Air_Dialog_Tips = R.style.Air_Dialog_Tips;
    public static final int AppTheme_FullScreenDialogFragment_Anim = R.style.AppTheme_FullScreenDialogFragment_Anim;
}
