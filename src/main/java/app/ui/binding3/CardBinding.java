/*
 * Wraps a caller-supplied CardView and the LinearLayout inside it as a view binding whose root is
 * the card.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class CardBinding implements ViewBinding {
    public final CardView card;

    public final LinearLayout container;

    public CardBinding(CardView card, LinearLayout container) {
        this.card = card;
        this.container = container;
    }

    @NonNull
    @Override
    public View getRoot() {
        return card;
    }

}
