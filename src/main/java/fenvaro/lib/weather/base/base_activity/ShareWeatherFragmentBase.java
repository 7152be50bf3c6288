/*
 * Shares a screenshot of a view: share draws the view into a bitmap on the calling thread, a
 * ScreenshotSaver on the WeatherAppBase.logger executor writes it as share.png in the cache
 * directory, and createScreenShotFinish, moved onto the main thread, sends it through a chooser.
 * When saving fails the share falls back to text with the store URL. reentrantLock makes a save
 * that starts while another is writing be dropped rather than queued.
 */
package fenvaro.lib.weather.base.base_activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import common.util.text.log.LogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.res.StringRes;

import fenvaro.lib.weather.base.WeatherAppBase;
import fenvaro.lib.weather.ui_component.activity.BaseLoadingFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

public abstract class ShareWeatherFragmentBase extends BaseLoadingFragment<WeatherActivityBase> {
    private static final String TAG = ShareWeatherFragmentBase.class.getSimpleName();

    private final ReentrantLock reentrantLock = new ReentrantLock();


    /**
     * Reposts itself to the main looper when called from a worker thread, so intents are started
     * on the UI thread; nothing is shown once the activity is finishing.
     */
    private void createScreenShotFinish(final File file) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    createScreenShotFinish(file);
                }
            });
            return;
        }

        if (mActivity.isFinishing()) {
            return;
        }
        if (file != null && file.exists()) {
            // The authority passed is the package name, so the app's declared FileProvider must
            // use that authority or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName(), file);
            Intent shareScreenShotIntent = new Intent();
            shareScreenShotIntent.setAction(Intent.ACTION_SEND);
            shareScreenShotIntent.setType("image/png");
            shareScreenShotIntent.putExtra(Intent.EXTRA_TEXT, WeatherAppBase.storeUrl);
            shareScreenShotIntent.putExtra(Intent.EXTRA_SUBJECT, WeatherAppBase.storeUrl);
            shareScreenShotIntent.putExtra(Intent.EXTRA_STREAM, uri);
            mActivity.startActivity(Intent.createChooser(shareScreenShotIntent, mActivity.getResources().getString(StringRes.w_Settings_share)));
        } else if (!TextUtils.isEmpty(WeatherAppBase.storeUrl)) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, WeatherAppBase.storeUrl);
            mActivity.startActivity(Intent.createChooser(shareIntent, mActivity.getResources().getString(StringRes.w_Settings_share)));
        }
    }

    public static class ScreenshotSaver implements Runnable {
        public final ShareWeatherFragmentBase owner;
        public final Bitmap bitmap;

        public ScreenshotSaver(ShareWeatherFragmentBase owner,  Bitmap bitmap) {
            this.owner = owner;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            FileOutputStream fos = null;
            // tryLock does not wait: a share started while another save holds the lock produces
            // nothing. The lock covers writing the file and posting the result, not the later
            // chooser.
            if (owner.reentrantLock.tryLock()) {
                boolean success = false;
                try {

                    // The same cache file is reused and overwritten on every share.
                    File file = new File(owner.mActivity.getCacheDir().getAbsolutePath() + File.separator + "share.png");
                    try {
                        if (!file.exists())
                            file.createNewFile();
                        fos = new FileOutputStream(file);
                        // PNG is lossless, so the quality argument of 100 has no effect.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        success = true;
                    } catch (Exception e) {
                        Log.e(TAG, "saveScreenShotRunnable: ", e);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                            }
                        }
                    }

                    if (success) {
                        owner.createScreenShotFinish(file);
                    } else {
                        owner.createScreenShotFinish(null);
                    }
                } finally {
                    owner.reentrantLock.unlock();
                }
            }
        }
    }

    public void share(View rootView) {
        if (rootView != null) {
            final int viewHeight = rootView.getHeight();
            final int viewWidth = rootView.getWidth();
            // A view not yet laid out has a zero side and is skipped, since createBitmap rejects
            // zero dimensions.
            if (viewHeight * viewWidth != 0) {

                Log.d(TAG, "share.createScreenShot: " + viewWidth + "*" + viewHeight);
                long nanoTime = System.nanoTime();
                // 对 rootView 进行截屏
                Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                rootView.draw(canvas);
                StringBuilder sb = new StringBuilder();
                LogBuilder.appendElapsedMillis(System.nanoTime() - nanoTime, 1E06F, sb.append("share.createScreenShot 1: "), TAG);

                // Only the drawing happens on this thread; encoding and file writing run on the
                // executor.
                WeatherAppBase.logger.execute(new ScreenshotSaver(this, bitmap));
            }
        }
    }
}
