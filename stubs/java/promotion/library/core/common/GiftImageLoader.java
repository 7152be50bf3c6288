// Stand-in for the promo SDK's gift icon loader (downloads and caches promoted apps' icons). No
// icon is fetched: nothing is cached, so no bitmap is returned and the callback is never called.
package promotion.library.core.common;

import android.content.Context;
import android.graphics.Bitmap;

import promotion.library.core.common.widget.dialog.ImageLoadCallback;

public class GiftImageLoader {
    public Bitmap loadBitmap(Context context, GiftEntity gift, ImageLoadCallback callback) {
        return null;
    }
}
