/*
 * Drives the dialog's show and hide animation from the animator's current fraction.
 */
package app.ui.popup.dialog;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

/**
 * 刷新背景透明度
 * AlphaUpdateListener
 */

public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BaseDialog dialog;

    public AlphaUpdateListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float value = animator.getAnimatedFraction();

        dialog.background.setAlpha(value);

        FrameLayout contentView = dialog.cardView;

        contentView.setAlpha(value);
        // At fraction 0 the card sits one full height below its place and is transparent; as the
        // fraction rises to 1 it slides up and fades in, and a reversed run plays this backwards.
        contentView.setTranslationY((contentView.getHeight()) * (1.0f - value));
    }
}
