/*
 * Wraps a root view so it can be passed around as one holder.
 */
package app.ui.popup;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

    public final View view;

    public ViewHolder(View rootView) {
        new SparseArray<View>();
        this.view = rootView;
    }
}
