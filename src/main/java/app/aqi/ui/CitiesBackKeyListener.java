/*
 * Key listener for the city-list fragment: a back key press pops the parent fragment manager's
 * back stack and asks the parent fragment to show its main view again.
 */
package app.aqi.ui;

import android.view.KeyEvent;
import android.view.View;

import com.fenvaro.air.ui.BaseAqiCitiesFragment;
import com.fenvaro.air.ui.BaseAqiFragment;

public final class CitiesBackKeyListener implements View.OnKeyListener {
    public final BaseAqiCitiesFragment fragment;

    public CitiesBackKeyListener(BaseAqiCitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // back press leaves the city list and shows the main view again
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.getParentFragmentManager().popBackStack();
            // The parent fragment may be null; when present it is cast to BaseAqiFragment, so a
            // parent of any other type throws ClassCastException.
            if (fragment.getParentFragment() != null) {
                ((BaseAqiFragment) fragment.getParentFragment()).showMainView(true);
            }
            // Only ACTION_DOWN of the back key is consumed; the matching ACTION_UP and all other
            // keys return false and pass on.
            return true;
        }
        return false;
    }
}
