/*
 * Holds a constraint-layout root with three buttons, four font-scaling text views and a custom
 * icon view. The constructor assigns each argument to the field of the same name, so every child
 * is reachable from the binding, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fenvaro.app.weather.weather_19.cos_view.LocationWizardIconView;
import fenvaro.lib.weather.ui_component.cos_view.text_view.FontScaleTextView;

public final class LocationWizardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LocationWizardIconView iconView;

    /**
     * The three buttons come in as left, center and right. Because they share one type, argument
     * order is the only thing that maps each view to its field.
     */
    @NonNull
    public final Button leftButton;

    @NonNull
    public final Button centerButton;

    @NonNull
    public final Button rightButton;

    @NonNull
    public final FontScaleTextView descText;

    @NonNull
    public final FontScaleTextView hintText;

    @NonNull
    public final FontScaleTextView nextText;

    @NonNull
    public final FontScaleTextView titleText;

    /**
     * The argument order differs from the field order: the buttons come first, then titleText,
     * descText, iconView, hintText and nextText. Call sites must follow this parameter order, not
     * the order in which the fields are declared.
     */
    public LocationWizardBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull Button leftButton,
                                 @NonNull Button centerButton,
                                 @NonNull Button rightButton,
                                 @NonNull FontScaleTextView titleText,
                                 @NonNull FontScaleTextView descText,
                                 @NonNull LocationWizardIconView iconView,
                                 @NonNull FontScaleTextView hintText,
                                 @NonNull FontScaleTextView nextText) {
        this.rootView = rootView;
        this.leftButton = leftButton;
        this.centerButton = centerButton;
        this.rightButton = rightButton;
        this.titleText = titleText;
        this.descText = descText;
        this.iconView = iconView;
        this.hintText = hintText;
        this.nextText = nextText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
