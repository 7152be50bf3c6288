// Stand-in for the promo SDK's exit-sheet task that adds a just-loaded banner to the sheet.
package promotion.library.core.common.widget.dialog;

import net.fenvaro.android.xmlparser.widget.dialog.ExitBottomDialog;

public class ShowAdTask implements Runnable {
    public final ExitBottomDialog dialog;

    public ShowAdTask(ExitBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.addAds();
    }
}
