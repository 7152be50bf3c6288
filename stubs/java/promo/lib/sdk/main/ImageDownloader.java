// Stand-in for the promo SDK's image downloader (promoted apps' icons and banners). Nothing is
// fetched: an image already saved at the path is handed to the callback, else nothing happens.
package promo.lib.sdk.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class ImageDownloader {
    public interface Callback {
        void onImageReady(Bitmap bitmap);
    }

    public static void download(String url, String path, Callback callback) {
        if (path == null || !new File(path).exists()) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            callback.onImageReady(bitmap);
        }
    }
}
