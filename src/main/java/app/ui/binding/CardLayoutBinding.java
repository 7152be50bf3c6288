/*
 * Holds a card root and the constraint layout inside it, and returns the card from getRoot so
 * callers can attach the whole card.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a CardView root and the cloud-map layout inside it.
 */
public final class CardLayoutBinding implements ViewBinding {
    @NonNull
    public final CardView rootView;

    @NonNull
    public final ConstraintLayout cloudMapCard;

    public CardLayoutBinding(@NonNull CardView rootView,
                             @NonNull ConstraintLayout contentLayout) {
        this.rootView = rootView;
        // The constructor's contentLayout argument is the view the cloudMapCard field exposes; the
        // two names refer to the same layout.
        this.cloudMapCard = contentLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
