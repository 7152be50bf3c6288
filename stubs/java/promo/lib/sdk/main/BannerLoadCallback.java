// Stand-in for the promo SDK's start-dialog banner callback: shows the banner in the dialog.
package promo.lib.sdk.main;

import android.graphics.Bitmap;
import android.widget.ImageView;

import promo.lib.res.PromoIds;
import promo.lib.sdk.main.dialog.PromotionDialog;

public class BannerLoadCallback implements ImageDownloader.Callback {
    public final PromotionDialog dialog;

    public BannerLoadCallback(PromotionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onImageReady(Bitmap bitmap) {
        ImageView cover = dialog.rootView.findViewById(PromoIds.iv_cover);
        if (cover != null) {
            cover.setImageBitmap(bitmap);
        }
    }
}
