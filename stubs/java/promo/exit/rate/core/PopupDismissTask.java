// Stand-in for the promo SDK's task that closes its "you're leaving" popup.
package promo.exit.rate.core;

import android.widget.PopupWindow;

public class PopupDismissTask implements Runnable {
    public final PopupWindow popupWindow;

    public PopupDismissTask(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void run() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
