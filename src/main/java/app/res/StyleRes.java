/*
 * Republishes the two dialog style ids of the generated R class as constants of this class.
 */
package app.res;

import weather.solar.weatherchannel.live.R;

/**
 * Style resource ids of the push dialogs: the dialog theme and its window animations.
 */
public final class StyleRes {
    private StyleRes() {
    }

    public static final int AlertDialogTheme = R.style.AlertDialogTheme;
    public static final int AlertDialogTheme_Anim = R.style.AlertDialogTheme_Anim;
}
