// Stand-in for the promo SDK's exit-sheet icon callback: puts a loaded gift icon into its view.
package promotion.library.core.common.widget.dialog;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageLoadCallback {
    public final ImageView imageView;

    public ImageLoadCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    public void onImageLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
