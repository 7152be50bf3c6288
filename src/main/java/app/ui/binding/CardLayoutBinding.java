package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a CardView root. contentLayout must be non-null, but only the card is exposed.
 */
public final class CardLayoutBinding implements ViewBinding {
    @NonNull
    public final CardView rootView;

    public CardLayoutBinding(@NonNull CardView rootView,
                             @NonNull ConstraintLayout contentLayout) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
