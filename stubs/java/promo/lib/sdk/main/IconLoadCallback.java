// Stand-in for the promo SDK's start-dialog icon callback: shows the app icon in the dialog.
package promo.lib.sdk.main;

import android.graphics.Bitmap;
import android.widget.ImageView;

import promo.lib.sdk.main.dialog.PromotionDialog;

public class IconLoadCallback implements ImageDownloader.Callback {
    public final PromotionDialog dialog;

    public IconLoadCallback(PromotionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onImageReady(Bitmap bitmap) {
        ImageView icon = dialog.rootView.findViewById(promotion.library.resources.R.id.iv_icon);
        if (icon != null) {
            icon.setImageBitmap(bitmap);
        }
    }
}
