/*
 * Holds a card of a title, a subtitle and a value text, plus four nested wizard-dialog bindings.
 * Each nested binding exposes an icon, a radio track view and its start and end texts. Callers
 * reach a row's controls through its nested binding, for example secondItem.trackRadioView.
 * getRoot returns the card's root layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fenvaro.lib.weather.ui_component.cos_view.image_view.CachedImageView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;

public final class WeatherItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FontScaleTextView subtitleText;

    @NonNull
    public final WizardDialogBinding firstItem;

    @NonNull
    public final WizardDialogBinding thirdItem;

    @NonNull
    public final FontScaleTextView titleText;

    @NonNull
    public final WizardDialogBinding secondItem;

    @NonNull
    public final WizardDialogBinding fourthItem;

    @NonNull
    public final FontScaleTextView valueText;

    /**
     * The CachedImageView argument named secondItem is not the field secondItem. That field is
     * filled from secondItemDialog, a WizardDialogBinding, so a call site must keep the two apart
     * by position.
     */
    public WeatherItemBinding(@NonNull ConstraintLayout rootView, @NonNull FontScaleTextView subtitleText, @NonNull FontScaleTextView valueText,
        @NonNull FontScaleTextView titleText, @NonNull LinearLayout guideline, @NonNull CachedImageView secondItem , 
        @NonNull CachedImageView itemImageTwo, @NonNull WizardDialogBinding firstItem, @NonNull WizardDialogBinding 
        secondItemDialog, @NonNull WizardDialogBinding thirdItem, 
        @NonNull WizardDialogBinding fourthItem, @NonNull FontScaleTextView dialogWizardTvTitle) {
        this.rootView = rootView;
        this.subtitleText = subtitleText;
        this.firstItem = firstItem;
        this.thirdItem = thirdItem;
        this.titleText = titleText;
        // secondItem takes the second WizardDialogBinding argument, between firstItem and
        // thirdItem.
        this.secondItem = secondItemDialog;
        this.fourthItem = fourthItem;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout passed as rootView.
        return rootView;
    }

}
